/*
 * Sends a form-encoded POST and returns the response body as text. execute sends a null params to
 * doPost, which sends no body, and any other value to doPostWithBody, which sets Content-Length
 * and writes the body. Both paths apply caller headers and accept only status 200. They store the
 * response headers in the inherited field for getHeaders and wrap other failures as HttpException.
 * A timer, when given, is started and told of the outcome.
 */
package com.galsavik.media.net.http;

import com.galsavik.media.util.metrics.RequestTimer;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class HttpPostTransport extends HttpTransport {
    @Override
    public String execute(String url, String params, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        if (params == null) {
            return doPost(url, headers, timer);
        } else {
            return doPostWithBody(url, params, headers, timer);
        }
    }

    private String doPost(String url, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            if(timer != null){
                timer.start(url);
            }
            URL endpoint = new URL(url);
            urlConnection = (HttpURLConnection) endpoint.openConnection();
            // Both timeouts are 60 * 500 = 30000 ms.
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestMethod("POST");
            // Caller headers applied after this can override the form Content-Type.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            super.applyHeaders(urlConnection,headers);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            // Any status other than 200 is thrown as an HttpException carrying that status and the
            // URL.
            int statusCode = urlConnection.getResponseCode();
            if( statusCode == HttpURLConnection.HTTP_OK ) {
			    this.headers = urlConnection.getHeaderFields();
                InputStream in = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String read;
                while ( (read = br.readLine()) != null ) {
                    sb.append(read);
                    sb.append('\r');
                }
                br.close();
                if(timer != null) {
                    timer.markSucceeded();
                }
                response = sb.toString();
            } else {
                throw new HttpException(statusCode ,"Error connecting to server",url);
            }

        } catch (HttpException e) {
            // A non-200 status reaches the timer with its code before the exception is rethrown
            // unchanged.
            notifyFailedWithCode(timer, e, e.getStatusCode());
            throw e;
        } catch (Exception e) {
            // Other exceptions become an HttpException with status 5001 and the URL as details,
            // keeping the original stack trace.
            HttpException exp = new HttpException(5001 ,e.getMessage(),url);
            exp.setStackTrace(e.getStackTrace());
            throw exp;
        } finally {
            // Releases the connection however the try block exits.
            if( urlConnection != null )
                urlConnection.disconnect();
        }
        return response;
    }

    private String doPostWithBody(String url, String body, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            notifyStarted(timer, url);
            URL endpoint = new URL(url);
            urlConnection = (HttpURLConnection) endpoint.openConnection();
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestMethod("POST");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            super.applyHeaders(urlConnection,headers);
            // Content-Length is the body's byte count in the platform charset; for example,
            // "a=1&b=2" gives 7.
            if (body != null) {
            	urlConnection.setRequestProperty("Content-Length",
                   Integer.toString(body.getBytes().length));
            }

            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            if (body != null) {
                // The body is written and closed before getResponseCode, which then completes the
                // request and reads the reply.
                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(body);
                wr.flush();
                wr.close();
            }

            int statusCode = urlConnection.getResponseCode();
            if( statusCode == HttpURLConnection.HTTP_OK ) {
			    this.headers = urlConnection.getHeaderFields();
                InputStream in = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String read;
                // A '\r' follows each line, so a reply of "ok\n" returns "ok\r".
                while ( (read = br.readLine()) != null ) {
                    sb.append(read);
                    sb.append('\r');
                }
                br.close();
                notifySucceeded(timer);
                response = sb.toString();
            } else {
                throw new HttpException(statusCode ,"Error connecting to server",url);
            }

        } catch (HttpException e) {
            // Rethrows the server's HttpException after passing its status to the timer.
            notifyFailedWithCode(timer, e, e.getStatusCode());
            throw e;
        } catch (Exception e) {
            notifyFailed(timer, e);
            // Wrapped with status 5001, the URL and the original stack trace.
            HttpException exp = new HttpException(5001 ,e.getMessage(),url);
            exp.setStackTrace(e.getStackTrace());
            throw exp;
        } finally {
            // Disconnects on success and on every thrown path.
            if( urlConnection != null )
                urlConnection.disconnect();
        }
        return response;
    }
}
