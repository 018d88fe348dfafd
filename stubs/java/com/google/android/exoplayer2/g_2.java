// Stand-in for the player library's player factory (shrunk name com.google.android.exoplayer2.g_2).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.i.c;

public final class g_2 {

    private g_2() {
    }

    /**
     * Makes a new player; the stand-in ignores the context and the track selector.
     */
    public static w a(Context context, c trackSelector) {
        return new w();
    }
}
