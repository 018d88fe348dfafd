// Stand-in for the player library's player view (com.google.android.exoplayer2.ui.SimpleExoPlayerView), on FrameLayout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.w;

/**
 * Shows the player; the stand-in draws nothing and has no real controls.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private w player;
    private a_2.c controllerVisibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(w player) {
        this.player = player;
    }

    /**
     * Returns the player set; for the stand-in (tests read it).
     */
    public w getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(a_2.c listener) {
        controllerVisibilityListener = listener;
    }

    /**
     * Shows the controls: tells the listener View.VISIBLE.
     */
    public void a() {
        if (controllerVisibilityListener != null) {
            controllerVisibilityListener.b(View.VISIBLE);
        }
    }
}
