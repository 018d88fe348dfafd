package com.galsavik.media.stb.jiotv;

import android.app.Application;

import com.google.android.exoplayer2.j.f;
import com.google.android.exoplayer2.j.k;
import com.google.android.exoplayer2.j.m;
import com.google.android.exoplayer2.j.o;
import com.google.android.exoplayer2.j.q;
import com.google.android.exoplayer2.k.u;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.login.LoginCookieHandler;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.util.RequestManager;

/**
 * Process-wide setup that runs in onCreate, before any activity starts.
 */
public class JioTvApplication extends Application {
    protected String userAgent;

    private void initLibraries() {

    }
    public f.a_2 buildDataSourceFactory(k bandwidthMeter) {
        return new m(this, bandwidthMeter,
                buildHttpDataSourceFactory(bandwidthMeter));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // userAgent is null until this line runs, so factories built earlier receive null.
        userAgent = u.a(this, getString(R.string.app_name));

        SessionManager.getInstance().setApiBase("https://tv.media.example/apis/v1.3/");
        SessionManager.getInstance().setBaseUrl(ApiUrls.baseUrl);


        // Uses the application context, so RequestManager does not hold on to any activity.
        RequestManager.initialize(getApplicationContext(), new LoginCookieHandler(this));
        initLibraries();
    }

    public q.b buildHttpDataSourceFactory(k bandwidthMeter) {
        return new o(userAgent, bandwidthMeter);
    }


}
