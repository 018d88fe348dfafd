// Stand-in for the player library's bandwidth meter (com.google.android.exoplayer2.upstream.DefaultBandwidthMeter).
package com.google.android.exoplayer2.upstream;

/**
 * Measures nothing here.
 */
public final class DefaultBandwidthMeter {
}
