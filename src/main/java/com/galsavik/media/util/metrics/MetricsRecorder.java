/*
 * Takes one record as begin, a series of keyed put calls, then commit.
 */
package com.galsavik.media.util.metrics;

public interface MetricsRecorder {
    void begin();
    void put(String key, boolean value);
    void put(String key, int value);
    void put(String key, long value);
    void put(String key, String value);
    void commit();
}
