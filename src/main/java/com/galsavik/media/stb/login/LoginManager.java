/*
 * Starts one login request on a background thread and routes its outcome to a listener supplied by
 * the caller. login builds a JSON body and headers, passes them to a new LoginTask with this
 * object as its callback, and runs it on the shared thread pool; onResult then runs on the main
 * thread, calls the success or error method on the listener, and releases the task. The listener
 * is held through a weak reference, so a pending request does not keep it alive.
 */
package com.galsavik.media.stb.login;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager implements LoginTask.LoginCallback {

    private WeakReference<LoginListener> listener;
    private LoginTask task;
    private Context context;

    /**
     * Produces an object with the fields os, username, password and deviceId; os is always
     * "Android".
     */
    private String buildLoginBody(String userName, String password, String deviceId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("os", "Android");
        obj.put("username", userName);
        obj.put("password", password);
        obj.put("deviceId", deviceId);
        return obj.toString();
    }

    private HashMap<String, String> buildHeaders(String appKey, String deviceId) {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("appkey", appKey);
        headers.put("deviceId", deviceId);
        return headers;
    }

    /**
     * Drops the listener and context; a result that arrives afterwards hits a null listener, and
     * the exception is caught in onResult, so the task is still released.
     */
    public void release() {
        listener = null;
        context = null;
    }

    public void login(Context context, String userName, String password, String url, LoginListener listener,
                      String appKey, String deviceId) throws JSONException {
        this.context = context;

        this.listener = new WeakReference<>(listener);
        task = new LoginTask(buildLoginBody(userName, password, deviceId), this, url,
                buildHeaders(appKey, deviceId));
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResult(LoginTask.LoginResult result) {
        try {
            if (result.isSuccess()) {
                listener.get().onLoginSuccess(result.getUser());
            } else {
                listener.get().onLoginError(result.getErrorCode(), result.getErrorMessage(), result.getErrorDetail());
            }
        } catch(Exception e) {

        }
        // Runs after delivery even if the listener call threw, so the task's fields are always
        // cleared and the reference is dropped.
        task.release();
        task = null;
    }
}
