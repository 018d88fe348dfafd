/*
 * Fetches the localized strings dictionary for one language and reports the outcome to a
 * DictionaryCallback that is held only weakly. fetchDictionary builds a GET request with device
 * and language headers and queues it on the default executor together with a
 * DictionaryResponseParser, which stores the parsed strings in the session. The executor reports
 * back through this object's ResultCallback methods. The notified flag is set by deliverSuccess
 * and cleared by deliverFailure, and onSuccess reads it, so a success already delivered is not
 * passed on a second time. Failures arriving through onFailure go to onError and then to
 * analytics.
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

public class DictionaryRequest implements ResultCallback {

    /**
     * Held weakly so a pending request does not keep the callback reachable; once it is collected,
     * get() returns null and the call on it throws, which the surrounding catch prints.
     */
    private WeakReference<DictionaryCallback> callbackRef;

    /**
     * Set by deliverSuccess and cleared by deliverFailure; onSuccess checks it before notifying.
     */
    private boolean notified;

    public DictionaryRequest(DictionaryCallback callback) {
        this.callbackRef = new WeakReference<>(callback);
    }

    private void notifySuccess(ResponseValidator response) {
        // Only a non-null response reaches the callback's onSuccess; anything the callback throws
        // is printed, not rethrown.
        if (((DictionaryResponseParser) response) != null) {

            try {
                callbackRef.get().onSuccess();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyError(Exception e) {
        try {
            callbackRef.get().onError(e);
            // Logged with code 703 only when onError returns normally.
            AnalyticsKeys.getInstance().trackRequest("Get Dictionary API Failed", e.getMessage(), 703);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ResponseValidator response) {
        // Skipped when deliverSuccess has already notified the callback.
        if (!this.notified) {
            this.notifySuccess(response);
        }
    }

    @Override
    public void onFailure(Exception e) {
        this.notifyError(e);
    }

    /**
     * Fetch the dictionary
     * @param languageId identifier of language in which user wants app to run
     */
    public void fetchDictionary(String languageId) {
        DictionaryResponseParser responseValidator = new DictionaryResponseParser();

        ArrayList<HttpHeader> headers = new ArrayList<>();


        // versionCode is always the fixed value 5, and languageId goes both in a header and at the
        // end of the URL.
        headers.add(new HttpHeader("versionCode", String.valueOf(5)));
        headers.add(new HttpHeader("osVersion", DeviceInfo.getOsVersion()));
        headers.add(new HttpHeader("os", "android"));
        headers.add(new HttpHeader("devicetype", "tv"));
        headers.add(new HttpHeader("languageId", languageId));
        // The URL is the session's base URL, then the dictionary path, then the language id,
        // joined with no separator added here.
        Request request = new Request(Request.RequestType.REQUEST_TYPE_GET,
                SessionManager.getInstance().getBaseUrl() + ApiUrls.dictionaryPath + languageId, headers);
        // Passes this object as the result callback, so the outcome comes back through
        // onSuccess/onFailure or deliverSuccess/deliverFailure.
        RequestManager.getDefault().getExecutor().enqueue(this, request, responseValidator);


    }

    @Override
    public void deliverSuccess(ResponseValidator response) {
        this.notified = true;
        notifySuccess(response);
    }

    @Override
    public void deliverFailure(Exception e) {
        // Only clears the flag; this method notifies no callback, so errors reach the callback
        // through onFailure.
        this.notified = false;
    }

    /**
     * Callback for the dictionary fetched
     */
    public interface DictionaryCallback {
        /**
         * Success callback for fetch dictionary request
         */
        void onSuccess();

        /**
         * Error callback for fetch dictionary request
         * @param e the failure
         */
        void onError(Exception e);
    }

}
