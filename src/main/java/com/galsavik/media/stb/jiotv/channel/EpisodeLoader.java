/*
 * Fetches past programs of a channel through a single shared instance and passes them to the most
 * recently supplied EpisodeCallback. Like EpgLoader it keeps one request in flight with the
 * loading flag, set on enqueue and cleared in onSuccess or onFailure. It replaces the callback
 * even while a request is pending, so a call made then sends nothing and receives the pending
 * reply.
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

public class EpisodeLoader implements ResultListener {

    private static EpisodeLoader instance;
    private boolean loading;
    private EpisodeCallback callback;

    public static EpisodeLoader getInstance() {
        if (instance == null) instance = new EpisodeLoader();
        return instance;
    }

    @Override
    public void onSuccess(ResponseValidator responseValidator) {
            // Cleared before the callback so a new fetch from within the callback is sent.
            loading = false;
            ProgramListResponse response = (ProgramListResponse) responseValidator;
            if (response != null) {
                callback.onEpisodesLoaded(response.getPrograms());
            } else {
                // A null validator is reported as an error with a null exception, whereas
                // EpgLoader reports success with a null list.
                callback.onEpisodeError(null);
            }

    }

    @Override
    public void onFailure(Exception e) {
        loading = false;
        // onEpisodeError runs before tracking; if it throws, the failure is not tracked.
        callback.onEpisodeError(e);
        AnalyticsKeys.getInstance().trackRequest("Get Episode API Failed",e.getMessage(),703);
    }

    /**
     * The channel id is a String here, unlike the long ids EpgLoader and ChannelUrlLoader take.
     */
    public void fetchEpisode(String channelId, String deviceId, String langId, EpisodeCallback callback) {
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
            // The config's program URL is passed as the response's programUrl.
            ProgramListResponse programListResponse = new ProgramListResponse(SessionManager.getInstance().getAppConfig().getProgramUrl());

            // channelId goes into the path after allpastprogs, with the language id as the only
            // query parameter.
            Request request = new Request(Request.RequestType.REQUEST_TYPE_GET,
                    SessionManager.getInstance().getAppConfig().getStaticApiBasePathSecondary() + "allpastprogs/" + channelId + "?langId=" + langId,
                    httpHeaders);

            RequestManager.getDefault().getExecutor().enqueue(this, request, programListResponse);
        }
    }

    public interface EpisodeCallback{
        void onEpisodesLoaded(ArrayList<ProgramInfo> programInfoList);
        void onEpisodeError(Exception e);
    }
}
