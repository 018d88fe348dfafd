/*
 * Requests a playable stream URL for a live or catch-up program and reports it to a weakly held
 * ChannelUrlCallback. Both fetch methods build the same session headers, post a JSON body to the
 * config's API base, and enqueue the request with a fresh ChannelUrlResponse that extracts the URL
 * during validation. onSuccess and onFailure forward to the callback once and then drop the
 * reference, so a loader reports only the first result it gets and a new one is needed per
 * request.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.util.RequestManager;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelUrlLoader implements ResultListener {
    private WeakReference<ChannelUrlCallback> callback;

    public ChannelUrlLoader(ChannelUrlCallback callback){
        this.callback = new WeakReference<ChannelUrlCallback>(callback);
    }

    private void notifyError(Exception e){
        try {
            // The failure is tracked only after the callback returned without throwing; every
            // exception, including a collected or cleared callback, is dropped.
            callback.get().onUrlError(e);
            AnalyticsKeys.getInstance().trackRequest("Channel URL API Failed",e.getMessage(),703);
        }catch (Exception ex){

        }finally {
            callback = null;
        }
    }
    private void notifySuccess(ResponseValidator responseValidator) {
        ChannelUrlResponse channelUrlResponse = (ChannelUrlResponse) responseValidator;
        if (channelUrlResponse != null) {
            try {
                // The URL is null when the response code was not 200 or the body did not parse,
                // and that null is passed on as a loaded URL.
                callback.get().onUrlLoaded(channelUrlResponse.getUrl());
            }catch (Exception e){

            }finally {
                callback = null;
            }
        }
    }

    @Override
    public void onSuccess(ResponseValidator responseValidator) {
        notifySuccess(responseValidator);
    }

    @Override
    public void onFailure(Exception e) {
        notifyError(e);
    }

    public void fetchChannelUrl(String deviceId, String langId, long channelId, long programId, boolean isLive){
        ArrayList<HttpHeader> httpHeaders = new ArrayList<>();
        httpHeaders.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
        httpHeaders.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
        httpHeaders.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
        httpHeaders.add(new HttpHeader("deviceId", deviceId));
        httpHeaders.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
        httpHeaders.add(new HttpHeader("devicetype", "tv"));
        ChannelUrlResponse channelUrlResponse = new ChannelUrlResponse();

        JSONObject postBody = new JSONObject();
        try {
            postBody.put("channel_id",channelId);
            // isLive picks stream_type Live, otherwise lowercase catchup; fetchCatchupUrl sends
            // capitalised Catchup.
            if(isLive){
                postBody.put("stream_type","Live");
            }
            else{
                postBody.put("stream_type","catchup");
            }
            // programId is sent for live requests too.
            postBody.put("programId",programId);
        }catch (JSONException e){

        }

        // Unlike fetchCatchupUrl, this path has no slash before the query string.
        Request request = new Request(Request.RequestType.REQUEST_TYPE_JSON,
                SessionManager.getInstance().getAppConfig().getApiBase() + "getchannelurl/getchannelurl?langId=" +langId,
                httpHeaders,postBody.toString());

        RequestManager.getDefault().getExecutor().enqueue(this, request, channelUrlResponse);
    }


    /**
     * Sends stream_type Catchup with seekVal as srno and currentDate as showtime, plus the channel
     * and program ids.
     */
    public void fetchCatchupUrl(String deviceId, String langId, long channelId, long programId, boolean isLive, long seekVal, String currentDate){

        ArrayList<HttpHeader> httpHeaders = new ArrayList<>();
        httpHeaders.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
        httpHeaders.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
        httpHeaders.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
        httpHeaders.add(new HttpHeader("deviceId", deviceId));
        httpHeaders.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
        httpHeaders.add(new HttpHeader("devicetype", "tv"));

        ChannelUrlResponse channelUrlResponse = new ChannelUrlResponse();

        JSONObject postBody = new JSONObject();
        try {
            postBody.put("channel_id",channelId);
            postBody.put("stream_type","Catchup");
            postBody.put("srno",seekVal);
            postBody.put("showtime",currentDate);
            postBody.put("programId",programId);
        }catch (JSONException e){

        }

        Request request = new Request(Request.RequestType.REQUEST_TYPE_JSON,
                SessionManager.getInstance().getAppConfig().getApiBase() + "getchannelurl/getchannelurl/?langId=" + langId,
                httpHeaders,postBody.toString());

        // Uses the same listener as fetchChannelUrl, so after either one has reported, the
        // callback is already null for the other.
        RequestManager.getDefault().getExecutor().enqueue(this, request, channelUrlResponse);
    }
    public interface ChannelUrlCallback{
        void onUrlLoaded(String url);
        void onUrlError(Exception e);
    }

}
