// Stand-in for the player library's playback controls (com.google.android.exoplayer2.ui.PlaybackControlView), holding its listener.
package com.google.android.exoplayer2.ui;

/**
 * Not a view here, only the listener type; the library's class is a FrameLayout.
 */
public final class PlaybackControlView {

    /**
     * Hears the controls being shown or hidden.
     */
    public interface VisibilityListener {

        /** The controls' visibility changed to View.VISIBLE or View.GONE. */
        void onVisibilityChange(int visibility);
    }
}
