// Stand-in for the player library's adaptive track selection (shrunk name com.google.android.exoplayer2.i.a_2), holding its factory.
package com.google.android.exoplayer2.i;

import com.google.android.exoplayer2.j.k;

public final class a_2 {

    /**
     * Adaptive track selection factory.
     */
    public static final class a_3 {

        public a_3(k bandwidthMeter) {
        }
    }
}
