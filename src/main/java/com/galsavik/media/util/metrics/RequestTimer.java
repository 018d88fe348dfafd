/*
 * Times one request and sends a record to the MetricsRecorder when the request failed or took at
 * least 4000 ms. Calls go start, then markSucceeded or markFailed, then report. start resets every
 * result field, so one timer can be reused.
 */
package com.galsavik.media.util.metrics;

import android.util.Log;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RequestTimer {

    private String url;
    private String date;
    private boolean success;
    private int statusCode;
    private String message;
    private String stackTrace;
    private long startTime;
    private long endTime;
    /**
     * May be null, in which case report does nothing.
     */
    private MetricsRecorder recorder;

    public RequestTimer(MetricsRecorder recorder) {
        this.recorder = recorder;
    }

    private String formatTime(long millis) {
        // Formatted in the default time zone and locale.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return format.format(calendar.getTime());
    }

    /**
     * A success from 1000 to 5200 ms gives 4200 and is recorded, while one ending at 4999 gives
     * 3999 and is skipped. Every failure is recorded.
     */
    private boolean shouldRecord() {
        boolean should = false;
        if (recorder != null) {
            if (success) {
                long diff = endTime - startTime;
                should = diff >= 4000;
            } else {
                should = true;
            }
        }
        return should;
    }

    public void markSucceeded() {
        success = true;
        // A success always reports status 200.
        statusCode = HttpURLConnection.HTTP_OK;
        Calendar calendar = Calendar.getInstance();
        endTime = calendar.getTimeInMillis();
    }

    public void markFailed(Exception error) {
        success = false;
        Calendar calendar = Calendar.getInstance();
        endTime = calendar.getTimeInMillis();

        try {
            stackTrace = Log.getStackTraceString(error);
        } catch (Exception e) {
        }
    }

    /**
     * The one-argument form leaves statusCode and message at 0 and null, as start set them.
     */
    public void markFailed(Exception error, int code) {
        statusCode = code;
        message = error.getMessage();
        markFailed(error);
    }

    public void start(String url) {
        Calendar calendar = Calendar.getInstance();
        startTime = calendar.getTimeInMillis();
        date = formatTime(startTime);

        success = false;
        statusCode = 0;
        stackTrace = null;
        message = null;
        endTime = 0;

        this.url = url;
    }

    public void report() {

        if (!shouldRecord()) {
            return;
        }

        recorder.begin();

        recorder.put("url", url);
        recorder.put("date", date);
        recorder.put("startTime", startTime);
        recorder.put("endTime", endTime);
        // Before any mark call endTime is still 0, so the duration comes out negative.
        recorder.put("duration", endTime - startTime);

        if (message != null) {
            recorder.put("message", message);
        }

        if (stackTrace != null) {
            recorder.put("stackTrace", stackTrace);
        }

        recorder.put("statusCode", statusCode);
        recorder.put("success", success);

        recorder.commit();
    }
}
