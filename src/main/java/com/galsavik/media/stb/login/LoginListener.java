package com.galsavik.media.stb.login;

/**
 * LoginListener provides call backs for login response
 * onLoginSuccess will be called when login is successful
 * onLoginError will be called when login fails due to error
 */
public interface LoginListener {
    /**
     * onLoginSuccess will be called when login is successful
     * @param loginUser user object filled with details after successful login
     *                  Please refer to LoginUser for more details
     */
    void onLoginSuccess(LoginUser loginUser);

    /**
     * onLoginError will be called when login fails due to error
     * @param errorCode internal error code will be provided here
     * @param errorMessage main error description will be provided here
     * @param errorDetail further error details will be provided here
     */
    void onLoginError(int errorCode, String errorMessage, String errorDetail);
}
