/*
 * Starts a session by fetching the app config and reports completion to a weakly held
 * ConfigCallback. The request goes to SessionManager's API base with the language id appended to
 * the session path, carrying session and device headers. Its SessionResponseParser stores the
 * config in SessionManager and ServiceConfig during validation, so the callback only signals that
 * this happened. deliverSuccess and onSuccess both report success, and the loading flag stops
 * onSuccess from reporting again after deliverSuccess.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.stb.jiotv.util.DeviceInfo;
import com.galsavik.media.util.RequestManager;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ConfigLoader implements ResultCallback {

    private WeakReference<ConfigCallback> callback;
    // set once a result came through deliverSuccess; a later onSuccess is then ignored
    private boolean loading;
    public ConfigLoader(ConfigCallback callback){
        this.callback = new WeakReference<ConfigCallback>(callback);
    }



    @Override
    public void onSuccess(ResponseValidator responseValidator) {
        // Skipped once deliverSuccess has run, until deliverFailure clears the flag.
        if(!loading)
            notifySuccess(responseValidator);
    }

    private void notifySuccess(ResponseValidator responseValidator) {
        SessionResponseParser sessionResponseParser = (SessionResponseParser) responseValidator;
        // Unlike ChannelListLoader, the callback is kept, so later results are reported too.
        if (sessionResponseParser != null) {
            try {
                callback.get().onConfigLoaded();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Exception err) {
        notifyError(err);
    }

    private void notifyError(Exception e) {
        try {
            callback.get().onConfigError(e);
            // Tracked only after onConfigError returned without throwing; any exception, including
            // a collected callback, is printed and dropped.
            AnalyticsKeys.getInstance().trackRequest("Config API Failed",e.getMessage(), 703);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Parameters come language first, device second, the reverse of
     * ChannelListLoader.loadChannels.
     */
    public void loadConfig(String langId, String deviceId) {
        ArrayList<HttpHeader> httpHeaders = new ArrayList<>();
        httpHeaders.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
        httpHeaders.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
        httpHeaders.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
        httpHeaders.add(new HttpHeader("deviceId", deviceId));
        httpHeaders.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
        httpHeaders.add(new HttpHeader("devicetype", "tv"));
        // Config requests add version, language, OS and user id headers on top of the shared
        // session headers; the version code is sent as the string 5.
        httpHeaders.add(new HttpHeader("versionCode", String.valueOf(5)));
        httpHeaders.add(new HttpHeader("languageId",langId));
        httpHeaders.add(new HttpHeader("osVersion",DeviceInfo.getOsVersion()));
        httpHeaders.add(new HttpHeader("os", "android"));
        httpHeaders.add(new HttpHeader("userId",SessionManager.getInstance().getUserSession().getUserJioId()));


        SessionResponseParser parser = new SessionResponseParser();

        // The base is SessionManager's API base. A successful parse replaces it with the config's
        // API base, so later calls go there.
        Request request = new Request(Request.RequestType.REQUEST_TYPE_GET,
                SessionManager.getInstance().getApiBase()
                        + ApiUrls.beginSessionPath + langId,
                httpHeaders);

        RequestManager.getDefault().getExecutor().enqueue(this, request, parser);
    }

    @Override
    public void deliverSuccess(ResponseValidator response) {
        loading = true;
        notifySuccess(response);
    }

    @Override
    public void deliverFailure(Exception error) {
        // Clears the flag so a following onSuccess reports again.
        loading = false;
    }

    public interface ConfigCallback{
        void onConfigLoaded();
        void onConfigError(Exception e);
    }
}
