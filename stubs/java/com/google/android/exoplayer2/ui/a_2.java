// Stand-in for the player library's playback controls (shrunk name com.google.android.exoplayer2.ui.a_2), holding its listener.
package com.google.android.exoplayer2.ui;

public final class a_2 {

    /**
     * Hears the controls being shown or hidden.
     */
    public interface c {

        /** The controls' visibility changed to View.VISIBLE or View.GONE. */
        void b(int visibility);
    }
}
