/*
 * Sets up process-wide state when the app starts and builds ExoPlayer data source factories on
 * request. onCreate computes the user agent string, stores the API and base URLs in the
 * SessionManager singleton, and initializes RequestManager with a LoginCookieHandler bound to this
 * application. Both factory methods read userAgent, so they must be called only after onCreate has
 * run.
 */
package com.galsavik.media.stb.jiotv;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.login.LoginCookieHandler;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.util.RequestManager;

public class JioTvApplication extends Application {
    protected String userAgent;

    private void initLibraries() {

    }
    /**
     * Wraps the HTTP factory in a DefaultDataSourceFactory so that non-HTTP URIs such as local
     * files and assets are handled too, with the same bandwidth meter observing transfers.
     */
    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Util.getUserAgent combines the given app name with platform and library details; it is
        // set first because both factory methods depend on it.
        userAgent = Util.getUserAgent(this, getString(R.string.app_name));

        SessionManager.getInstance().setApiBase("https://tv.media.example/apis/v1.3/");
        SessionManager.getInstance().setBaseUrl(ApiUrls.baseUrl);


        RequestManager.initialize(getApplicationContext(), new LoginCookieHandler(this));
        initLibraries();
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
    }


}
