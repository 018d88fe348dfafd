// Stand-in for the player library's default HTTP data source factory (shrunk name com.google.android.exoplayer2.j.o).
package com.google.android.exoplayer2.j;

public final class o implements q.b {

    public o(String userAgent, k bandwidthMeter) {
    }
}
