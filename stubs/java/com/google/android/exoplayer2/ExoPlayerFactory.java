// Stand-in for the player library's player factory (com.google.android.exoplayer2.ExoPlayerFactory).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /**
     * Makes a new player; the stand-in ignores the context and the track selector.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context,
            DefaultTrackSelector trackSelector) {
        return new SimpleExoPlayer();
    }
}
