package com.galsavik.media.stb.jiotv.listener;

import com.galsavik.media.stb.login.LoginUser;

/**
 * Calls the fragment makes on its host to toggle controls and move position.
 */
public interface PlayerControls {
    void setListener(LoginUser listener);

    void setPosition(int position);

    void setEnabled(boolean status);
}
