/*
 * Turns player and renderer callbacks into log lines under one tag: errors go to the error level
 * with their stack trace, and every other event goes to debug. The only state it holds is the
 * track selector passed in, which it queries when tracks change. None of the methods act on the
 * player, so registering or removing this listener does not alter playback.
 */
package com.galsavik.media.stb.jiotv.player;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

/**
 * Logs the player's events; the fragment registers it as each listener type the player and the
 * HLS source take.
 */
public class PlayerEventLogger implements Player.EventListener, MetadataRenderer.Output,
        AudioRendererEventListener, VideoRendererEventListener, AdaptiveMediaSourceEventListener {

    private static final String TAG = "PlayerEventLogger";

    /**
     * Kept only so that onTracksChanged can ask for mapped track info; this class never changes
     * the selector.
     */
    private final DefaultTrackSelector trackSelector;

    public PlayerEventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.d(TAG, "timelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Logs only whether the selector currently reports mapped track info, not the tracks
        // themselves, so the line stays short whatever the stream holds.
        Log.d(TAG, "tracksChanged, mapped: " + (trackSelector.getCurrentMappedTrackInfo() != null));
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.d(TAG, "loading [" + isLoading + "]");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // playbackState is logged as the player's raw integer constant, not as its name.
        Log.d(TAG, "state [" + playWhenReady + ", " + playbackState + "]");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Log.d(TAG, "repeatMode [" + repeatMode + "]");
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Logged at error level with the throwable, so the full stack trace appears in the log.
        Log.e(TAG, "playerFailed", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        Log.d(TAG, "positionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Log.d(TAG, "playbackParameters");
    }
}
