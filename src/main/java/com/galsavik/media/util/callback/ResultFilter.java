/*
 * The abstract accept method takes a KeyValueCallback and returns whatever boolean the subclass
 * decides.
 */
package com.galsavik.media.util.callback;

public abstract class ResultFilter {
    public abstract boolean accept(KeyValueCallback callback);
}
