// Stand-in for the player library's adaptive (HLS) source listener (com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener).
package com.google.android.exoplayer2.source;

/**
 * HLS source load listener; the stand-in source loads nothing, so it reports none.
 */
public interface AdaptiveMediaSourceEventListener {
}
