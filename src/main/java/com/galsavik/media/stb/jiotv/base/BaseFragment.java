/*
 * Base fragment that inflates the layout id given through setLayoutId and, on attach, keeps the
 * hosting context as a PlayerControls so subclasses can call back into the host.
 */
package com.galsavik.media.stb.jiotv.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseFragment extends Fragment {

    protected com.galsavik.media.stb.jiotv.listener.PlayerControls host;

    private int layoutId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(),container,false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        host = (com.galsavik.media.stb.jiotv.listener.PlayerControls)context;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

}
