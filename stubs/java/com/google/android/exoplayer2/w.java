// Stand-in for the player library's player (shrunk name com.google.android.exoplayer2.w); it decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.a.e;
import com.google.android.exoplayer2.g.h;
import com.google.android.exoplayer2.l.g;

import java.util.ArrayList;
import java.util.List;

public class w {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<r.a_2> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private h source;

    /**
     * Reports buffering (2) then ready (3) to the listeners while play-when-ready is set.
     */
    private final Runnable reportReady = new Runnable() {
        @Override
        public void run() {
            if (!playWhenReady) {
                return;
            }
            for (r.a_2 listener : listeners) {
                listener.a(true, 2);
            }
            for (r.a_2 listener : listeners) {
                listener.a(true, 3);
            }
        }
    };

    w() {
    }

    /**
     * Adds a player event listener.
     */
    public void a(r.a_2 listener) {
        listeners.add(listener);
    }

    /**
     * Sets the metadata output; the stand-in decodes nothing, so it hears nothing.
     */
    public void a(com.google.android.exoplayer2.f.f.a_2 output) {
    }

    /**
     * Sets the audio listener; the stand-in decodes nothing, so it hears nothing.
     */
    public void a(e listener) {
    }

    /**
     * Sets the video listener; the stand-in decodes nothing, so it hears nothing.
     */
    public void a(g listener) {
    }

    /**
     * Sets play-when-ready.
     */
    public void a(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    /**
     * Returns play-when-ready.
     */
    public boolean b() {
        return playWhenReady;
    }

    /**
     * Seeks: records the window index and position.
     */
    public void a(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    /**
     * Prepares the source: records it and posts buffering then ready on the main looper.
     *
     * @param resetPosition true to start from window 0, position 0
     * @param resetState    unused by the stand-in
     */
    public void a(h source, boolean resetPosition, boolean resetState) {
        this.source = source;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        handler.removeCallbacks(reportReady);
        handler.post(reportReady);
    }

    /**
     * Releases the player: pending reports are dropped and the listeners removed.
     */
    public void d() {
        handler.removeCallbacks(reportReady);
        listeners.clear();
    }

    /**
     * Returns the current window index.
     */
    public int e() {
        return windowIndex;
    }

    /**
     * Returns the position in ms; the stand-in's position does not advance.
     */
    public long j() {
        return positionMs;
    }

    /**
     * Returns the last prepared source, or null; for the stand-in (tests read it).
     */
    public h getMediaSource() {
        return source;
    }
}
