// Stand-in for the player library's player interface (shrunk name com.google.android.exoplayer2.r), holding its listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.g.o;
import com.google.android.exoplayer2.i.g;

public interface r {

    /**
     * Player event listener.
     */
    interface a_2 {

        /** Timeline changed. */
        void a(x timeline, Object manifest);

        /** Tracks changed. */
        void a(o trackGroups, g trackSelections);

        /** Loading changed. */
        void a(boolean isLoading);

        /** Play state changed; state 1 idle, 2 buffering, 3 ready, 4 ended. */
        void a(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. */
        void c_(int repeatMode);

        /** Playback failed. */
        void a(e_2 error);

        /** Position discontinuity. */
        void e_();

        /** Playback parameters changed. */
        void a(q playbackParameters);
    }
}
