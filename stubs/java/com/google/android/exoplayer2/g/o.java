// Stand-in for the player library's track group array (shrunk name com.google.android.exoplayer2.g.o).
package com.google.android.exoplayer2.g;

public final class o {
}
