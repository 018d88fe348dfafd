/*
 * Requests the user's personalized data and reports the outcome to a PersonalizedCallback that is
 * held only weakly. fetchPersonalized posts a JSON body with session tokens and device headers. It
 * queues the request with a LoginResponseParser, which copies the favourite, promotional, recent
 * and recorded id lists into the session. The result comes back through the ResultCallback
 * methods, where the notified flag, set by deliverSuccess and cleared by deliverFailure, stops
 * onSuccess from repeating a success already delivered. Failures go to onPersonalizedError and
 * then to analytics.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.util.RequestManager;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.stb.jiotv.util.DeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonalizedRequest implements ResultCallback {

    /**
     * Weak so the pending request does not keep the callback reachable; after collection get()
     * returns null and the resulting exception is caught and printed.
     */
    private WeakReference<PersonalizedCallback> callbackRef;

    /**
     * True after deliverSuccess and false again after deliverFailure; onSuccess only notifies
     * while it is false.
     */
    private boolean notified;

    public PersonalizedRequest(PersonalizedCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    private void notifySuccess(ResponseValidator response) {
        // A null response skips the callback entirely; exceptions from the callback are printed,
        // not rethrown.
        if (((LoginResponseParser) response) != null) {

            try {
                callbackRef.get().onPersonalizedLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyError(Exception e) {
        try {
            callbackRef.get().onPersonalizedError(e);
            // Runs only if onPersonalizedError returns normally; a throwing or collected callback
            // skips the tracking.
            AnalyticsKeys.getInstance().trackRequest("Personalized API Failed", e.getMessage(), 703);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ResponseValidator response) {
        // Avoids a second onPersonalizedLoaded when deliverSuccess already ran.
        if (!this.notified) {
            this.notifySuccess(response);
        }
    }

    @Override
    public void onFailure(Exception e) {
        this.notifyError(e);
    }

    /**
     * Fetch the personalized data of the user
     *
     * @param languageId identifier of language
     * @param deviceId   device id of user
     */
    public void fetchPersonalized(String languageId, String deviceId) {

        // The body carries only uniqueId; if reading it throws, the exception is swallowed and the
        // body is sent as an empty JSON object.
        JSONObject reqObject = new JSONObject();

        try {
            reqObject.put("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId());
        } catch (Exception e) {
        }

        ArrayList<HttpHeader> headers = new ArrayList<>();
        // Unlike the body, these header reads have no guard, so a user session must be present
        // when this method is called.
        headers.add(new HttpHeader("lbcookie", SessionManager.getInstance().getUserSession().getLbCookie()));
        headers.add(new HttpHeader("ssotoken", SessionManager.getInstance().getUserSession().getSsoToken()));
        headers.add(new HttpHeader("appkey", "YOUR_APP_KEY"));
        headers.add(new HttpHeader("deviceId", deviceId));
        headers.add(new HttpHeader("uniqueId", SessionManager.getInstance().getUserSession().getUniqueId()));
        headers.add(new HttpHeader("devicetype", "tv"));
        headers.add(new HttpHeader("versionCode", String.valueOf(5)));
        headers.add(new HttpHeader("languageId", languageId));
        headers.add(new HttpHeader("osVersion", DeviceInfo.getOsVersion()));
        headers.add(new HttpHeader("os", "android"));
        headers.add(new HttpHeader("userId", SessionManager.getInstance().getUserSession().getUserJioId()));

        // The URL is the API base, then the user-list path, with the language id appended directly.
        Request request = new Request(Request.RequestType.REQUEST_TYPE_JSON,
                SessionManager.getInstance().getApiBase() + ApiUrls.userListPath + languageId, headers,
                reqObject.toString());

        LoginResponseParser responseValidator = new LoginResponseParser();

        // Queues the request with this object as the callback and a new parser for this one
        // response.
        RequestManager.getDefault().getExecutor().enqueue(this, request, responseValidator);
    }

    @Override
    public void deliverSuccess(ResponseValidator response) {
        this.notified = true;
        notifySuccess(response);
    }

    @Override
    public void deliverFailure(Exception e) {
        // Resets the flag without notifying anyone; errors reach the callback only through
        // onFailure.
        this.notified = false;
    }

    /**
     * Callback for the personalized request
     */
    public interface PersonalizedCallback {
        void onPersonalizedLoaded();

        void onPersonalizedError(Exception e);
    }

}
