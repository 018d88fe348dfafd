// Stand-in for the player library's default data source factory (shrunk name com.google.android.exoplayer2.j.m).
package com.google.android.exoplayer2.j;

import android.content.Context;

public final class m implements f.a_2 {

    public m(Context context, k bandwidthMeter, q.b baseFactory) {
    }
}
