// Stand-in for the player library's timeline (shrunk name com.google.android.exoplayer2.x).
package com.google.android.exoplayer2;

public final class x {
}
