// Stand-in for the player library's metadata renderer (com.google.android.exoplayer2.metadata.MetadataRenderer), holding its output.
package com.google.android.exoplayer2.metadata;

/**
 * Renders nothing here and holds only the Output type.
 */
public final class MetadataRenderer {

    /**
     * Metadata output; the stand-in player decodes nothing, so it reports none.
     */
    public interface Output {
    }
}
