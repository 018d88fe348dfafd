// Stand-in for the player library's HLS source (shrunk name com.google.android.exoplayer2.g.b.h).
package com.google.android.exoplayer2.g.b;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.g.a;
import com.google.android.exoplayer2.j.f;

/**
 * HLS media source; the stand-in loads nothing and only keeps its Uri.
 */
public final class h implements com.google.android.exoplayer2.g.h {

    private final Uri uri;

    public h(Uri uri, f.a_2 dataSourceFactory, Handler eventHandler, a eventListener) {
        this.uri = uri;
    }

    /**
     * Returns the playlist Uri; for the stand-in (tests read it).
     */
    public Uri getUri() {
        return uri;
    }
}
