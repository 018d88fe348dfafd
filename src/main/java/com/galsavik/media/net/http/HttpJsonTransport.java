/*
 * POSTs a JSON string as the request body and returns the response text. execute refuses a null
 * params before any connection or timer work. doJsonPost streams the body with a fixed length,
 * reads a 200 response line by line and records the response headers for getHeaders. Every other
 * outcome becomes an HttpException.
 */
package com.galsavik.media.net.http;

import com.galsavik.media.util.metrics.RequestTimer;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class HttpJsonTransport extends HttpTransport {
    @Override
    public String execute(String url, String params, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        if (params != null) {
            return doJsonPost(url, params, headers, timer);
        } else {
            // Built with the message-only constructor, so its status code is 0 and no timer is
            // notified.
            throw new HttpException("Param cannot be empty");
        }
    }

    private String doJsonPost(String url, String json, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            notifyStarted(timer, url);
            URL endpoint = new URL(url);
            urlConnection = (HttpURLConnection) endpoint.openConnection();
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestMethod("POST");
            // Fixed-length mode must be set before the connection opens. The length is
            // json.getBytes() in the platform charset, which matches the bytes written below.
            urlConnection.setFixedLengthStreamingMode(json.getBytes().length);
            // Caller headers applied next can replace this Content-Type.
            urlConnection.setRequestProperty("Content-Type", "application/json");
            super.applyHeaders(urlConnection,headers);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // The body must be fully written and closed before getResponseCode, which completes
            // the request and reads the reply.
            OutputStream bout = new BufferedOutputStream(urlConnection.getOutputStream());
            bout.write(json.getBytes());
            bout.flush();
            bout.close();

            int statusCode = urlConnection.getResponseCode();
            if( statusCode == HttpURLConnection.HTTP_OK ) {
			    this.headers = urlConnection.getHeaderFields();
                InputStream in = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String read;
                // Each line is followed by '\r', so a two-line reply "x\ny" becomes "x\ry\r".
                while ((read = br.readLine()) != null) {
                    sb.append(read);
                    sb.append('\r');
                }
                br.close();
                notifySucceeded(timer);
                response = sb.toString();
            } else {
                throw new HttpException(statusCode, "Error from server", url);
            }

        } catch (HttpException e) {
            notifyFailedWithCode(timer, e, e.getStatusCode());
            throw e;
        } catch (Exception e) {
            notifyFailed(timer,e);
            HttpException exp = new HttpException(5001 ,e.getMessage(),url);
            exp.setStackTrace(e.getStackTrace());
            throw exp;
        } finally {
            if( urlConnection != null )
                urlConnection.disconnect();
        }
        return response;
    }
}
