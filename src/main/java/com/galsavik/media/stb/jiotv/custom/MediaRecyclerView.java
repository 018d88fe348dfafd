/*
 * A RecyclerView that declares a fixed size once it is inflated from XML and offers a helper that
 * attaches a LinearLayoutManager with a chosen orientation.
 */
package com.galsavik.media.stb.jiotv.custom;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MediaRecyclerView extends RecyclerView {

    public MediaRecyclerView(Context context) {
        super(context);
    }

    public MediaRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Called only on XML inflation; a view made in code through the constructors does not get
        // fixed size here.
        enableFixedSize();
    }

    private void enableFixedSize() {
        setHasFixedSize(true);
    }

    /**
     * orientation goes straight to setOrientation, e.g. LinearLayoutManager.HORIZONTAL; the
     * returned manager is the one now attached.
     */
    public LinearLayoutManager useLinearLayout(int orientation){
        LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(orientation);
        setLayoutManager(layoutManager);
        return layoutManager;
    }
}
