// Stand-in for the player library's bandwidth meter (shrunk name com.google.android.exoplayer2.j.k).
package com.google.android.exoplayer2.j;

public final class k {
}
