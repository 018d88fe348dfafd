/*
 * Fetches the program guide for one channel and day offset through a single shared instance,
 * passing the parsed ProgramInfo list to the most recently supplied EpgCallback. The loading flag
 * allows one request in flight: it is set when a request is enqueued and cleared in onSuccess or
 * onFailure.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.model.ProgramInfo;
import com.galsavik.media.util.RequestManager;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultListener;

import java.util.ArrayList;

public class EpgLoader implements ResultListener {

    private boolean loading;
    private static EpgLoader instance;
    private EpgCallback callback;

    public static EpgLoader getInstance() {
        if (instance == null) instance = new EpgLoader();
        return instance;
    }

    public void fetchEpg(int offset, long channelId, String deviceId, String langId, EpgCallback callback) {
        // The callback is replaced even when a request is pending, so its result goes to the
        // newest caller: offset 0 with callback A, then offset 1 with callback B before a reply,
        // sends only the offset 0 request and hands its programs to B.
        this.callback = callback;
        if (!loading) {

            loading = true;
            ArrayList<HttpHeader> httpHeaders = new ArrayList<>();
            httpHeaders.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
            httpHeaders.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
            httpHeaders.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
            httpHeaders.add(new HttpHeader("deviceId", deviceId));
            httpHeaders.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
            httpHeaders.add(new HttpHeader("devicetype", "tv"));
            // The offset and the config's program URL are passed into every ProgramInfo parsed
            // from this reply.
            EpgResponse epgResponse = new EpgResponse(offset, SessionManager.getInstance().getAppConfig().getProgramUrl());

            Request request = new Request(Request.RequestType.REQUEST_TYPE_GET,
                    SessionManager.getInstance().getAppConfig().getStaticApiBasePathSecondary()
                            + "getepg/get/?offset="
                            + offset
                            + "&channel_id="
                            + channelId
                            + "&langId=" + langId,
                    httpHeaders);

            RequestManager.getDefault().getExecutor().enqueue(this, request, epgResponse);
        }
    }

     @Override
    public void onSuccess(ResponseValidator responseValidator) {
            // Cleared first so the callback may start the next fetch.
            loading = false;
            EpgResponse epgResponse = (EpgResponse) responseValidator;
            if (epgResponse != null) {
                callback.onEpgLoaded(epgResponse.getPrograms());
            } else {
                // A null validator still reports success, with a null list.
                callback.onEpgLoaded(null);
            }
    }

    @Override
    public void onFailure(Exception e) {
        loading = false;
        // The callback runs before tracking, so an exception it throws skips the tracking call.
        callback.onError(e);
        AnalyticsKeys.getInstance().trackRequest("Get Episode Program API Failed",e.getMessage(),703);
    }

    public interface EpgCallback{
        void onEpgLoaded(ArrayList<ProgramInfo> programInfoList);
        void onError(Exception e);
    }
}
