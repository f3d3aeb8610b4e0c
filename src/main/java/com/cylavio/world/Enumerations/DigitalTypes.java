/*
 * Three digital states: none, digital and not_digital.
 */
package com.cylavio.world.Enumerations;

public enum DigitalTypes {
    none,
    digital,
    not_digital
}
