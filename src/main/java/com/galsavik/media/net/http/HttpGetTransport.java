/*
 * Sends a GET request over HttpURLConnection and returns the response body as text. execute takes
 * the plain path when params is null and otherwise appends params as a query string. Both paths
 * apply the caller's headers and treat only status 200 as success. On success they store the
 * response headers in the inherited field for getHeaders, and they report start, success or
 * failure to the optional RequestTimer. Every failure leaves as HttpException.
 */
package com.galsavik.media.net.http;

import com.galsavik.media.util.metrics.RequestTimer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

final class HttpGetTransport extends HttpTransport {
    @Override
    public String execute(String url, String params, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        if (params == null) {
            return doGet(url, headers, timer);
        } else {
            return doGetWithParams(url, params, headers, timer);
        }
    }

    private String doGet(String url, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            notifyStarted(timer, url);
            URL endpoint = new URL(url);
            urlConnection = (HttpURLConnection) endpoint.openConnection();
            // 60 * 500 ms is 30000 ms, so both the read and connect timeouts are 30 seconds.
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestMethod("GET");
            // Set before applyHeaders so that a caller header with the same name replaces it.
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            super.applyHeaders(urlConnection,headers);
            urlConnection.setUseCaches(false);

            // getResponseCode performs the request. Any status other than 200, including other 2xx
            // codes such as 204, goes to the else branch and becomes an HttpException.
            int statusCode = urlConnection.getResponseCode();
            if( statusCode == HttpURLConnection.HTTP_OK ) {
			    this.headers = urlConnection.getHeaderFields();
                InputStream in = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String read;
                // readLine drops line terminators and a '\r' is appended after every line, so a
                // body "a\nb\n" comes back as "a\rb\r" and an empty body as an empty string.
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
            // Caught first so that the server's status reaches the timer and the caller unchanged
            // instead of being rewrapped below.
            notifyFailedWithCode(timer, e, e.getStatusCode());
            throw e;
        } catch (Exception e) {
            notifyFailed(timer, e);
            // Other failures, such as a malformed URL or an I/O error, are rewrapped with status
            // 5001, the URL as details and the original stack trace.
            HttpException exp = new HttpException(5001 ,e.getMessage(),url);
            exp.setStackTrace(e.getStackTrace());
            throw exp;
        } finally {
            // Runs on every path, so the connection is released whether the request succeeded or
            // threw.
            if( urlConnection != null )
                urlConnection.disconnect();
        }
        return response;
    }

    private String doGetWithParams(String url, String params, List<HttpHeader> headers, RequestTimer timer) throws HttpException {
        HttpURLConnection urlConnection = null;
        String response = null;
        try {
            if(timer != null){
                timer.start(url);
            }
            // params is appended verbatim after '?', so it must already be URL-encoded; a url
            // ending in /items with "a=1&b=2" requests /items?a=1&b=2.
            URL endpoint = new URL(url + "?" + params);
            urlConnection = (HttpURLConnection) endpoint.openConnection();
            urlConnection.setReadTimeout(60 * 500);
            urlConnection.setConnectTimeout(60 * 500);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            super.applyHeaders(urlConnection,headers);
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);
            // No body is sent: output on a GET makes Android's connection send a POST.
            urlConnection.setDoOutput(false);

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
            notifyFailedWithCode(timer, e, e.getStatusCode());
            throw e;
        } catch (Exception e) {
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
