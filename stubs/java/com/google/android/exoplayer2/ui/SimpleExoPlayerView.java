// Stand-in for the player library's player view (com.google.android.exoplayer2.ui.SimpleExoPlayerView), on FrameLayout.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * Shows the player; the stand-in draws nothing and has no real controls.
 */
public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;
    private PlaybackControlView.VisibilityListener controllerVisibilityListener;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /**
     * Returns the player set; for the stand-in (tests read it).
     */
    public SimpleExoPlayer getPlayer() {
        return player;
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controllerVisibilityListener = listener;
    }

    /**
     * Shows the controls: tells the listener View.VISIBLE.
     */
    public void showController() {
        if (controllerVisibilityListener != null) {
            // The listener is called every time, even if the controls are already shown; the
            // library calls it only when the visibility actually changes.
            controllerVisibilityListener.onVisibilityChange(View.VISIBLE);
        }
    }
}
