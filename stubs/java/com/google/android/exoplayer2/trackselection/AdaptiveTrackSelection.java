// Stand-in for the player library's adaptive track selection (com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection), holding its factory.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    /**
     * Adaptive track selection factory.
     */
    public static final class Factory {

        /**
         * The meter is ignored here; the library reads its bitrate estimate to pick tracks.
         */
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
