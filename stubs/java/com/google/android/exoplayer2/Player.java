// Stand-in for the player library's player interface (com.google.android.exoplayer2.Player), holding its listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Only the listener is declared here; the library's Player also declares the playback methods that
 * its SimpleExoPlayer implements.
 */
public interface Player {

    /**
     * Player event listener.
     */
    interface EventListener {

        /** Timeline changed. */
        void onTimelineChanged(Timeline timeline, Object manifest);

        /** Tracks changed. */
        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        /** Loading changed. */
        void onLoadingChanged(boolean isLoading);

        /** Play state changed; state 1 idle, 2 buffering, 3 ready, 4 ended. */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        /** Repeat mode changed. */
        void onRepeatModeChanged(int repeatMode);

        /** Playback failed. */
        void onPlayerError(ExoPlaybackException error);

        /** Position discontinuity. */
        void onPositionDiscontinuity();

        /** Playback parameters changed. */
        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
