package com.galsavik.media.stb.jiotv.player;

import android.util.Log;

import com.google.android.exoplayer2.a.e;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.g.o;
import com.google.android.exoplayer2.i.c;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.r;
import com.google.android.exoplayer2.x;

/**
 * Logs the player's events; the fragment registers it as each listener type the player and the
 * HLS source take.
 */
public class PlayerEventLogger implements r.a_2, com.google.android.exoplayer2.f.f.a_2, e,
        com.google.android.exoplayer2.l.g, com.google.android.exoplayer2.g.a {

    private static final String TAG = "PlayerEventLogger";

    private final c trackSelector;

    public PlayerEventLogger(c trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void a(x timeline, Object manifest) {
        Log.d(TAG, "timelineChanged");
    }

    @Override
    public void a(o trackGroups, g trackSelections) {
        Log.d(TAG, "tracksChanged, mapped: " + (trackSelector.a() != null));
    }

    @Override
    public void a(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void a(boolean playWhenReady, int playbackState) {
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void c_(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void a(e_2 error) {
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void e_() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void a(q playbackParameters) {
        Log.d(TAG, "playbackParameters");
    }
}
