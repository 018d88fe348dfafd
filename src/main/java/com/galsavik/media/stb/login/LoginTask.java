/*
 * Performs one login as a JSON POST on a worker thread and reports a LoginResult back on the main
 * thread. doInBackground calls executeLogin, which posts the body with the stored headers and
 * parses a 200 reply into UserDetails. When that reply reports the user as not logged in, or the
 * status is not 200, it fills the error fields from ErrorParser; thrown exceptions map to fixed
 * error codes instead. onPostExecute passes the same result object to the callback, and release
 * then clears it, so release must come only after delivery.
 */
package com.galsavik.media.stb.login;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;

class LoginTask extends AsyncTask<Void, Void, Void> {

    interface LoginCallback {
        void onResult(LoginResult result);
    }

    /**
     * Mutable outcome written on the worker thread in executeLogin and read on the main thread
     * after onPostExecute, which AsyncTask orders after doInBackground completes.
     */
    class LoginResult {
        private boolean success;
        private LoginUser user;
        private int httpCode;
        private int errorCode;
        private String errorMessage;
        private String errorDetail;

        public boolean isSuccess() {
            return success;
        }

        public LoginUser getUser() {
            return user;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public String getErrorDetail() {
            return errorDetail;
        }

        /**
         * Clears only the references; success, httpCode and errorCode keep their values.
         */
        void clear() {
            user = null;
            errorMessage = null;
            errorDetail = null;
        }
    }

    private String requestBody;
    private LoginCallback callback;
    private String url;
    private LoginResult result;
    private HashMap<String,String> headers;

    public LoginTask(final String requestBody, final LoginCallback callback, final String url, final HashMap<String, String> headers) {
        this.requestBody = requestBody;
        this.callback = callback;
        this.url = url;
        this.result = new LoginResult();
        // Copies the entries into a new map, so later changes to the caller's map do not alter
        // this request.
        this.headers = new HashMap<>();
        this.headers.putAll(headers);
    }

    /**
     * A '\r' is appended after each line, so a body "a\nb" comes back as "a\rb\r"; JSON parsing is
     * unaffected because '\r' is whitespace.
     */
    private String readStream(InputStream stream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
            buffer.append('\r');
        }
        reader.close();
        return buffer.toString();
    }

    private String postRequest(String urlString)
            throws IOException {
        HttpURLConnection urlConnection = null;
        String content = null;
        URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setReadTimeout(30 * 1000);
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setRequestMethod("POST");
        // The length is the byte count of requestBody.getBytes(), the same call used for the bytes
        // written below, so the declared and written lengths match.
        urlConnection.setFixedLengthStreamingMode(requestBody.getBytes().length);
        addHeaders(urlConnection);
        urlConnection.setUseCaches(false);
        urlConnection.setDoInput(true);
        urlConnection.setDoOutput(true);
        OutputStream out = new BufferedOutputStream(urlConnection.getOutputStream());
        out.write(requestBody.getBytes());
        out.flush();
        out.close();
        // Blocks until the status line is read; the code chooses which stream to read the body
        // from.
        result.httpCode = urlConnection.getResponseCode();
        if (result.httpCode == HttpURLConnection.HTTP_OK) {
            content = readStream(urlConnection.getInputStream());
        } else {
            try {
                // Bodies of non-200 replies come from the error stream; if that stream is null or
                // unreadable, the exception is caught and content stays null, which ErrorParser
                // then turns into empty fields.
                content = readStream(urlConnection.getErrorStream());
                new Bundle().putString("data", content);
            } catch (Exception e) {
                new Bundle().putString("data", null);
            }
        }
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        return content;
    }

    /**
     * Entries with a null value are skipped, and a failure while adding one header is caught, so
     * the remaining headers are still added.
     */
    private void addHeaders(HttpURLConnection con) {
        Iterator<String> it = headers.keySet().iterator();
        while (it.hasNext()) {
            try {
                String key = it.next();
                String value = headers.get(key);
                if (value == null) {
                    continue;
                }
                con.addRequestProperty(key, value);
            } catch (Exception e) { }
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return executeLogin(voids);
    }


    /**
     * Error codes are 1001 for a failure reported by the server, 1002 for JSON that cannot be
     * parsed, 1003 for a malformed URL, 1004 for a protocol error and 1005 for other I/O failures.
     * The two specific IOException subclasses must be caught before IOException itself, and in
     * these three I/O cases httpCode is overwritten with -1.
     */
    protected Void executeLogin(Void... voids) {
        try {
            String data = postRequest(url);
            if (result.httpCode == HttpURLConnection.HTTP_OK) {
                // A 200 status is not enough: UserDetails also checks the body's own "code". For
                // example {"code":401,"message":"x"} leads to the 1001 path, while a body lacking
                // "message" throws and gives 1002.
                UserDetails userDetails = new UserDetails(data);
                if (userDetails.isLoggedIn()) {
                    result.success = true;
                } else {
                    ErrorParser errorParser = new ErrorParser(data);
                    result.success = false;
                    result.errorMessage = errorParser.getMessage();
                    // Joins the code and the first error message with a colon; for example, code
                    // "E1" and message "bad" give "E1:bad", and if both are missing the result is
                    // ":".
                    result.errorDetail = errorParser.getCode() + ':' + errorParser.getErrorMessage();
                    result.errorCode = 1001;
                }
                // The user object is attached even on the 1001 path, but LoginManager reads it
                // only when success is true.
                result.user = userDetails;
            } else {
                ErrorParser errorParser = new ErrorParser(data);
                result.success = false;
                result.errorMessage = errorParser.getMessage();
                result.errorDetail = errorParser.getCode() + ':' + errorParser.getErrorMessage();
                result.errorCode = 1001;
            }
        } catch (JSONException e) {
            // Unlike the I/O cases, httpCode keeps the real status here, usually 200, because the
            // failure came from parsing the body.
            result.success = false;
            result.errorMessage = e.getMessage();
            result.errorDetail = Log.getStackTraceString(e);
            result.errorCode = 1002;
        } catch (MalformedURLException e) {
            result.success = false;
            result.httpCode = -1;
            result.errorMessage = e.getMessage();
            result.errorDetail = Log.getStackTraceString(e);
            result.errorCode = 1003;
        } catch (ProtocolException e) {
            result.success = false;
            result.httpCode = -1;
            result.errorMessage = e.getMessage();
            result.errorDetail = Log.getStackTraceString(e);
            result.errorCode = 1004;
        } catch (IOException e) {
            result.success = false;
            result.httpCode = -1;
            result.errorMessage = e.getMessage();
            result.errorDetail = Log.getStackTraceString(e);
            result.errorCode = 1005;
        }
        return null;
    }

    /**
     * LoginManager calls this after onResult; because result and callback become null,
     * deliverResult must not run again afterwards.
     */
    void release() {
        requestBody = null;
        headers = null;
        result.clear();
        result = null;
        callback = null;
    }

    /**
     * Hands over the shared result object itself, not a copy, so the receiver must finish with it
     * before release clears it.
     */
    protected void deliverResult(Void aVoid) {
        callback.onResult(result);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        deliverResult(aVoid);
    }
}
