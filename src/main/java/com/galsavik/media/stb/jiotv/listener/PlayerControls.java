package com.galsavik.media.stb.jiotv.listener;

import com.galsavik.media.stb.login.LoginUser;

/**
 * Calls the fragment makes on its host to save the login user, show progress and move position.
 */
public interface PlayerControls {
    void setLoginUser(LoginUser loginUser);

    void setPosition(int position);

    void showProgress(boolean show);
}
