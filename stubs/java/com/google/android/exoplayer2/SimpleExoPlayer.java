// Stand-in for the player library's player (com.google.android.exoplayer2.SimpleExoPlayer); it decodes nothing.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private MediaSource source;

    /**
     * Reports buffering (2) then ready (3) to the listeners while play-when-ready is set.
     */
    private final Runnable reportReady = new Runnable() {
        @Override
        public void run() {
            // Nothing is reported while play-when-ready is false; the library reports its state
            // changes either way.
            if (!playWhenReady) {
                return;
            }
            // Buffering and ready go out in the same main-thread message, with nothing loaded
            // between them; the library reports ready only once the source has buffered.
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(true, 2);
            }
            for (Player.EventListener listener : listeners) {
                listener.onPlayerStateChanged(true, 3);
            }
        }
    };

    SimpleExoPlayer() {
    }

    /**
     * Adds a player event listener.
     */
    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Sets the metadata output; the stand-in decodes nothing, so it hears nothing.
     */
    public void setMetadataOutput(MetadataRenderer.Output output) {
    }

    /**
     * Sets the audio listener; the stand-in decodes nothing, so it hears nothing.
     */
    public void setAudioDebugListener(AudioRendererEventListener listener) {
    }

    /**
     * Sets the video listener; the stand-in decodes nothing, so it hears nothing.
     */
    public void setVideoDebugListener(VideoRendererEventListener listener) {
    }

    /**
     * Sets play-when-ready.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        // No listener hears this here; the library calls onPlayerStateChanged with the new value.
        this.playWhenReady = playWhenReady;
    }

    /**
     * Returns play-when-ready.
     */
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Seeks: records the window index and position.
     */
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        this.positionMs = positionMs;
    }

    /**
     * Prepares the source: records it and posts buffering then ready on the main looper.
     *
     * @param resetPosition true to start from window 0, position 0
     * @param resetState    unused by the stand-in
     */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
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
    public void release() {
        handler.removeCallbacks(reportReady);
        listeners.clear();
    }

    /**
     * Returns the current window index.
     */
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    /**
     * Returns the position in ms; the stand-in's position does not advance.
     */
    public long getCurrentPosition() {
        return positionMs;
    }

    /**
     * Returns the last prepared source, or null; for the stand-in (tests read it).
     */
    public MediaSource getMediaSource() {
        return source;
    }
}
