// Stand-in for the player library's mapping track selector (com.google.android.exoplayer2.trackselection.MappingTrackSelector), holding its track info.
package com.google.android.exoplayer2.trackselection;

public final class MappingTrackSelector {

    /**
     * Tracks mapped to renderers.
     */
    public static final class MappedTrackInfo {

        /**
         * Returns how well the renderers of a track type (2 video, 1 audio) support their tracks
         * (1: unsupported only); 0, no tracks.
         */
        public int getTrackTypeRendererSupport(int trackType) {
            // Every track type gives 0 here; the library answers from the renderers' mapped
            // tracks.
            return 0;
        }
    }
}
