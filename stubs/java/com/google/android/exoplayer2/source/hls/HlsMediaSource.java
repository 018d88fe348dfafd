// Stand-in for the player library's HLS source (com.google.android.exoplayer2.source.hls.HlsMediaSource).
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

/**
 * HLS media source; the stand-in loads nothing and only keeps its Uri.
 */
public final class HlsMediaSource implements MediaSource {

    private final Uri uri;

    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, Handler eventHandler,
            AdaptiveMediaSourceEventListener eventListener) {
        // The data source factory, handler and listener are ignored; the library loads the
        // playlist through them.
        this.uri = uri;
    }

    /**
     * Returns the playlist Uri; for the stand-in (tests read it).
     */
    public Uri getUri() {
        return uri;
    }
}
