/*
 * Empty marker type with no fields; only its class carries meaning.
 */
package com.cylavio.world.Objects.Bus;

public class PurchaseMadeEvent {
}
