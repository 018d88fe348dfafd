// Stand-in for the player library's video listener (com.google.android.exoplayer2.video.VideoRendererEventListener).
package com.google.android.exoplayer2.video;

/**
 * Video event listener; the stand-in player decodes nothing, so it reports none.
 */
public interface VideoRendererEventListener {
}
