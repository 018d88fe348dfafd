// Stand-in for the player library's default track selector (com.google.android.exoplayer2.trackselection.DefaultTrackSelector).
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {

    /**
     * The factory is ignored, and no tracks are ever selected.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
    }

    /**
     * Returns the mapped track info; the stand-in maps no tracks, so null.
     */
    public MappingTrackSelector.MappedTrackInfo getCurrentMappedTrackInfo() {
        return null;
    }
}
