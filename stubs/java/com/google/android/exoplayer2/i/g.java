// Stand-in for the player library's track selection array (shrunk name com.google.android.exoplayer2.i.g).
package com.google.android.exoplayer2.i;

public final class g {
}
