/*
 * Plain holder of a public key and value; the value may be any object, including null.
 */
package com.cylavio.world._common.Objects;

/**
 * A column name and the value it must hold, for Repository queries.
 */
public class Pair {
    public String key;
    public Object value;

    public Pair(String key, Object value) {
        this.key = key;
        this.value = value;
    }
}
