/*
 * Four save options; the last constant joins the names of the middle two.
 */
package com.cylavio.world.Enumerations;

public enum SaveOptions {
    None,
    ShowToast,
    PostEvents,
    ShowToast_PostEvents
}
