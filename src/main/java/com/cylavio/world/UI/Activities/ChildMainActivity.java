/*
 * Adds nothing to MainActivity; it is a distinct activity class with identical behaviour.
 */
package com.cylavio.world.UI.Activities;

public class ChildMainActivity extends MainActivity {
}
