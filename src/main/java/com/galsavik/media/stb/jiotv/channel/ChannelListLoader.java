/*
 * Fetches the channel list with the session's header set and hands the parsed result to a weakly
 * held ChannelListCallback. The request is enqueued on the default RequestManager executor with a
 * ChannelListParser, which fills the shared ChannelCacheHolder while validating. A result can
 * arrive through deliverSuccess and then through onSuccess; the loading flag keeps the second from
 * being reported again. The callback reference is dropped after the first success or error, so
 * each loader serves one request.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.util.RequestManager;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChannelListLoader implements ResultCallback {
    // set once a result came through deliverSuccess; a later onSuccess is then ignored
    private boolean loading;
    private WeakReference<ChannelListCallback> callback;

    public ChannelListLoader(ChannelListCallback callback){
        this.callback = new WeakReference<ChannelListCallback>(callback);
    }

    private void notifyError(Exception e){
        try {
            // Tracking runs only after the callback returned, so a missing callback also skips it;
            // errors land in the empty catch.
            callback.get().onError(e);
            AnalyticsKeys.getInstance().trackRequest("Channel List API Failed",e.getMessage(), 703);
        }catch (Exception ex){

        }finally {
            // Cleared so no later result reaches the callback: the next get() on null throws
            // inside the try and is dropped.
            callback = null;
        }
    }
    private void notifySuccess(ResponseValidator responseValidator) {
        ChannelListParser channelListParser = (ChannelListParser) responseValidator;
        // A null validator neither notifies nor clears the callback, leaving it open for a later
        // result.
        if (channelListParser != null) {
            try {
                callback.get().onResponse(channelListParser);
            }catch (Exception e){

            }finally {
                callback = null;
            }
        }
    }

    @Override
    public void onSuccess(ResponseValidator responseValidator) {
        if(!loading)
            notifySuccess(responseValidator);

    }

    @Override
    public void onFailure(Exception e) {
        notifyError(e);
    }

    @Override
    public void deliverSuccess(ResponseValidator responseValidator) {
        loading = true;
        notifySuccess(responseValidator);
    }

    @Override
    public void deliverFailure(Exception e) {
        // Clears the flag so a following onSuccess is reported.
        loading = false;
    }

    public void loadChannels(String deviceId, String langId){
        ArrayList<HttpHeader> httpHeaders = new ArrayList<>();
        httpHeaders.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
        httpHeaders.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
        httpHeaders.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
        httpHeaders.add(new HttpHeader("deviceId", deviceId));
        httpHeaders.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
        httpHeaders.add(new HttpHeader("devicetype", "tv"));

        ChannelListParser channelListParser = new ChannelListParser();

        // The language id and the config's user group are appended as query parameters, with os
        // and devicetype fixed.
        Request request = new Request(Request.RequestType.REQUEST_TYPE_GET,
                SessionManager.getInstance().getAppConfig().getStaticApiBasePathSecondary() + "getMobileChannelList/get/?langId=" + langId
                        + "&os=android&devicetype=tv&usergroup=" + SessionManager.getInstance().getAppConfig().getUserGroup(),
                httpHeaders);

        RequestManager.getDefault().getExecutor().enqueue(this, request, channelListParser);
    }


    public interface ChannelListCallback{
        void onResponse(ResponseValidator callback);
        void onError(Exception e);
    }
}
