/*
 * Shows a splash layout and, the first time it resumes, asks the host to move to position 1 a
 * second later.
 */
package com.galsavik.media.stb.jiotv.fragments;

import android.os.Bundle;
import android.os.Handler;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.base.BaseFragment;

public class SplashFragment extends BaseFragment {

    private boolean started;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.fragment_splash);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag keeps later resumes from scheduling a second navigation.
        if (!started) {
            started = true;
            scheduleNavigation();
        }
    }

    // Moves on to the next screen after a one second delay
    private void scheduleNavigation() {
        // The no-argument Handler binds to the calling thread's looper, which is the main thread
        // here since onResume runs there.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                host.setPosition(1);
            }
        }, 1000);
    }
}
