// Stand-in for the player library's audio listener (com.google.android.exoplayer2.audio.AudioRendererEventListener).
package com.google.android.exoplayer2.audio;

/**
 * Audio event listener; the stand-in player decodes nothing, so it reports none.
 */
public interface AudioRendererEventListener {
}
