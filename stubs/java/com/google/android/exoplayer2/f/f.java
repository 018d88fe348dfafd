// Stand-in for the player library's metadata renderer (shrunk name com.google.android.exoplayer2.f.f), holding its output.
package com.google.android.exoplayer2.f;

public final class f {

    /**
     * Metadata output; the stand-in player decodes nothing, so it reports none.
     */
    public interface a_2 {
    }
}
