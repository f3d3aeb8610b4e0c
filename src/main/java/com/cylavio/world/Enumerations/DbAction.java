/*
 * Six actions: update, insert and delete, each in a single and a bulk form.
 */
package com.cylavio.world.Enumerations;

public enum DbAction {
    Update,
    UpdateBulk,
    Insert,
    InsertBulk,
    Delete,
    DeleteBulk
}
