// Stand-in for the player library's HTTP data source (com.google.android.exoplayer2.upstream.HttpDataSource), holding its factory.
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource {

    /**
     * Makes HTTP data sources.
     */
    interface Factory {
    }
}
