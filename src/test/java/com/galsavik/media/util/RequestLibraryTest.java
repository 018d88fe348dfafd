/*
 * Exercises the request library through RequestManager's default executor and through direct
 * transports, using the shared server and short-lived local sockets. Probe is both listener and
 * validator and appends "name:event" to one synchronized log, so the order of calls across threads
 * can be asserted as a list. logInToHome sets up the session that buildUrl and the 419 retry read.
 * The transport helpers build a RequestTask with null arguments only to reach createTransport, and
 * turn HttpException into "status message" strings.
 */
package com.galsavik.media.util;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galsavik.media.config.ServiceConfig;
import com.galsavik.media.net.http.HttpException;
import com.galsavik.media.net.http.HttpHeader;
import com.galsavik.media.net.http.HttpTransport;
import com.galsavik.media.net.http.RequestTask;
import com.galsavik.media.net.request.HeaderResponseValidator;
import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.net.request.Request;
import com.galsavik.media.net.request.Request.RequestType;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ResultCallback;
import com.galsavik.media.net.request.ResultListener;
import com.galsavik.media.stb.jiotv.AppTestBase;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.channel.SessionResponseParser;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.util.cache.CachedDataService;
import com.galsavik.media.util.metrics.MetricsRecorder;
import com.galsavik.media.util.metrics.RequestTimer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The request library (queue, cache, 419 retry, transports) and ServiceConfig. */
public class RequestLibraryTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because probes may be called off the test thread; all probes share it, so its
     * order is the order in which events arrived.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());

    /** Listener and validator in one: logs "name:event" in the order things reach it. */
    class Probe implements ResultCallback, LenientResponseValidator {
        final String name;
        /**
         * Kept so a test can read the headers the library left on the request after a retry.
         */
        Request request;
        final List<String> bodies = new ArrayList<>();
        Exception error;
        /**
         * When set, validate blocks on it, which holds the queue's current task.
         */
        CountDownLatch gate;

        Probe(String name) {
            this.name = name;
        }

        public boolean validate(String s) {
            try {
                // The result of await is ignored: after 10 seconds validation goes on anyway.
                if (gate != null) gate.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked because validate declares no checked
                // exceptions.
                throw new IllegalStateException(e);
            }
            bodies.add(s);
            log.add(name + ":validate");
            // Always accepts, so every body that reaches validate counts as valid.
            return true;
        }

        /**
         * The log expected in cacheAnswersBeforeNetwork shows that lenient requests reach this
         * method, not validate, for both cached and network bodies.
         */
        public boolean validateQuiet(String s) {
            bodies.add(s);
            log.add(name + ":quiet");
            return true;
        }

        /**
         * Network success; deliverSuccess below is the cache path.
         */
        public void onSuccess(ResponseValidator v) { log.add(name + ":net"); }

        public void onFailure(Exception e) { error = e; log.add(name + ":fail"); }

        public void deliverSuccess(ResponseValidator v) { log.add(name + ":cache"); }

        public void deliverFailure(Exception e) { log.add(name + ":nocache"); }

        /**
         * A request counts as done only when the network path has ended, either way; cache events
         * alone do not count.
         */
        boolean done() { return log.contains(name + ":net") || log.contains(name + ":fail"); }

        /**
         * Expects an HttpException and gives, for example, "HttpException 404 Error connecting to
         * server".
         */
        String failure() {
            return error.getClass().getSimpleName() + " "
                    + ((HttpException) error).getStatusCode() + " " + error.getMessage();
        }
    }

    /**
     * Returns the quiet result, so headers and bodies are recorded in step, one entry each per
     * call.
     */
    class HeaderProbe extends Probe implements HeaderResponseValidator {
        final List<Map<String, List<String>>> headers = new ArrayList<>();

        HeaderProbe(String name) { super(name); }

        public boolean validateWithHeaders(String s, Map<String, List<String>> h) {
            headers.add(h);
            return validateQuiet(s);
        }
    }

    /**
     * Headers come as name/value pairs. get(url, "ssotoken", "stale", "lbcookie", "stale") adds
     * two headers; an odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static Request get(String url, String... headers) {
        Request request = new Request(RequestType.REQUEST_TYPE_GET, url);
        for (int i = 0; i < headers.length; i += 2) request.onPair(headers[i], headers[i + 1]);
        return request;
    }

    /**
     * Returns the value of the first header with exactly that name, or null if there is none.
     */
    private static String header(Request request, String name) {
        for (HttpHeader h : request.getHeaders()) if (h.getName().equals(name)) return h.getValue();
        return null;
    }

    /**
     * The app's shared default executor, so these tests use the same queue as the app code.
     */
    private static RequestExecutor executor() {
        return RequestManager.getDefault().getExecutor();
    }

    /** Sends request through the app's queue without the cache and waits for the answer. */
    private Probe send(String name, Request request) throws Exception {
        final Probe probe = new Probe(name);
        probe.request = request;
        // The casts choose the overload that takes a plain listener and validator, which skips the
        // cache; cacheAnswersBeforeNetwork passes the probes uncast to get the cache path.
        executor().enqueue((ResultListener) probe, request, (ResponseValidator) probe);
        waitUntil(() -> probe.done());
        return probe;
    }

    /**
     * buildUrl joins the config's tid, the route, the sid token, the session id (the
     * session's SSO token, from UserSession.updateFrom) and an expiry cdnUrlExpiry seconds ahead.
     */
    @Test
    public void buildUrlUsesSessionValues() throws Exception {
        logInToHome();
        // Parsing a session response stores the tid and cdnUrlExpiry: "v2/" becomes the URL prefix
        // and 60 the expiry offset in seconds.
        new SessionResponseParser().validate("{\"data\":{\"EPGConfig\":{\"limitPastDay\":7,"
                + "\"limitFutureDay\":2},\"searchItems\":{},\"hotstar\":{},"
                + "\"broadcastUnicastConfig\":{},\"appLanguages\":[],"
                + "\"tid\":\"v2/\",\"cdnUrlExpiry\":60}}");
        // Taken before buildUrl, so expires minus now is at least 60; crossing a second boundary
        // can make it 61, as in now 1000 with expires=1061.
        long now = System.currentTimeMillis() / 1000;
        String url = ServiceConfig.getInstance().buildUrl("live/1.m3u8");
        String prefix = "v2/live/1.m3u8?token=" + app.getString(R.string.sid) + "&session="
                + SessionManager.getInstance().getUserSession().getSsoToken() + "&expires=";
        assertTrue(url, url.startsWith(prefix));
        long ahead = Long.parseLong(url.substring(prefix.length())) - now;
        assertTrue(url, ahead >= 60 && ahead <= 61);
    }

    /**
     * A 419 is retried once with the saved session's token; a 419 on the retry, or no
     * saved session, gives "SSO refresh failed"; other errors are not retried.
     */
    @Test
    public void ssoRefreshRetriesOnceAfter419() throws Exception {
        logInToHome();
        // The token saved at login, which a 419 retry is expected to send.
        String saved = new JSONObject(SessionPrefs.getInstance(app).getLoginManager())
                .getString("ssoToken");
        String channels = server.getBaseUrl() + "getMobileChannelList/get";

        // The stale headers draw a 419; the single retry succeeds, so the log shows one validate
        // and one net and no fail.
        Probe refreshed = send("a", get(channels, "ssotoken", "stale", "lbcookie", "stale"));
        assertEquals(asList("a:validate", "a:net"), log);
        // The retry writes the saved token into the request object itself.
        assertEquals(saved, header(refreshed.request, "ssotoken"));

        // A 404 is not retried, and no ssotoken is added to a request that had none.
        Probe notFound = send("b", get(server.getBaseUrl() + "nosuch"));
        assertEquals("HttpException 404 Error connecting to server", notFound.failure());
        assertEquals(null, header(notFound.request, "ssotoken"));

        // After forgetTokens the saved token is refused too, so the retry also gets 419.
        server.forgetTokens();
        Probe expired = send("c", get(channels, "ssotoken", "stale", "lbcookie", "stale"));
        assertEquals("HttpException 419 SSO refresh failed", expired.failure());
        // The retry still sent the saved token before it failed.
        assertEquals(saved, header(expired.request, "ssotoken"));

        SessionPrefs.getInstance(app).setLoginManager("");
        // With an empty saved login there is no token to retry with, so the stale header stays on
        // the request.
        Probe refused = send("d", get(channels, "ssotoken", "stale", "lbcookie", "stale"));
        assertEquals("HttpException 419 SSO refresh failed", refused.failure());
        assertEquals("stale", header(refused.request, "ssotoken"));
    }

    /** The queue runs one task at a time, in FIFO order, and goes on after a failure. */
    @Test
    public void queueRunsOneTaskAtATimeInOrder() throws Exception {
        String channels = server.getBaseUrl() + "getMobileChannelList/get";
        final Probe first = new Probe("1");
        final Probe second = new Probe("2");
        final Probe third = new Probe("3");
        // Only the first probe is gated, so its validate blocks and holds the whole queue.
        first.gate = new CountDownLatch(1);
        executor().enqueue((ResultListener) first, get(channels), (ResponseValidator) first);
        executor().enqueue((ResultListener) second, get(server.getBaseUrl() + "nosuch"),
                (ResponseValidator) second);
        executor().enqueue((ResultListener) third, get(channels), (ResponseValidator) third);
        // The sleep and the looper idle give queued tasks a chance to run. The log stays empty
        // because the first task blocks in validate before logging, and the others wait behind it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(asList(), log);
        first.gate.countDown();
        waitUntil(() -> third.done());
        // The 404 on the second request fails without stopping the third.
        assertEquals(asList("1:validate", "1:net", "2:fail", "3:validate", "3:net"), log);
    }

    /**
     * A lenient request hears from the cache (deliverSuccess) before the network
     * (onSuccess); a missing entry, or one its validator rejects, gives deliverFailure; saved
     * headers reach a header validator.
     */
    @Test
    public void cacheAnswersBeforeNetwork() throws Exception {
        String url = server.getBaseUrl() + "getMobileChannelList/get";
        final HeaderProbe first = new HeaderProbe("a");
        final HeaderProbe second = new HeaderProbe("b");
        // Passed uncast, so the lenient cache path is used and the cache answers before the
        // network.
        executor().enqueue(first, get(url), first);
        // The first request finds no entry and gets nocache; its network result then leaves the
        // entry that the second request is served.
        waitUntil(() -> first.done());
        executor().enqueue(second, get(url), second);
        waitUntil(() -> second.done());
        // Index 0 holds the cached body and index 1 the network body; both are trimmed because the
        // cached copy ends in a newline.
        assertEquals(second.bodies.get(1).trim(), second.bodies.get(0).trim());

        CachedDataService cache = new CachedDataService(app);
        Map<String, List<String>> sent = Collections.singletonMap("Content-Type", asList("text/x"));
        // The "?saved" key keeps this entry apart from the one the requests above left.
        cache.saveToCache(url + "?saved", "{}", sent);
        HeaderProbe saved = new HeaderProbe("c");
        cache.loadFromCache(url + "?saved", saved, saved);
        // The stored "{}" comes back with a trailing newline, and the saved headers come back
        // unchanged.
        assertEquals(asList("{}\n"), saved.bodies);
        assertEquals(asList(sent), saved.headers);
        Probe rejecting = new Probe("d") {
            // Calls super first so the body is logged as quiet, then inverts the result to reject
            // a present entry.
            public boolean validateQuiet(String s) { return !super.validateQuiet(s); }
        };
        cache.loadFromCache(url + "?saved", rejecting, rejecting);
        // a finds no entry before its network result; b gets cache then net; c gets its saved
        // entry; d's rejection still ends in nocache.
        assertEquals(asList("a:nocache", "a:quiet", "a:net", "b:quiet", "b:cache", "b:quiet",
                "b:net", "c:quiet", "c:cache", "d:quiet", "d:nocache"), log);
    }

    private static HttpTransport transport(RequestType type) {
        // All five constructor arguments are null; only createTransport is used, and it picks the
        // transport by request type.
        return new RequestTask(null, null, null, null, null).createTransport(type);
    }

    /**
     * Gives "status message" from an HttpException, or "no error" when the call returns normally.
     */
    private static String error(RequestType type, String url, String body) {
        try {
            transport(type).execute(url, body, new ArrayList<HttpHeader>(), null);
            return "no error";
        } catch (HttpException e) {
            return e.getStatusCode() + " " + e.getMessage();
        }
    }

    /**
     * GET, POST and JSON reach the server; a non-200 keeps its status, an I/O failure is
     * 5001, a JSON request needs a body.
     */
    @Test
    public void transports() throws Exception {
        String base = server.getBaseUrl();
        List<HttpHeader> none = new ArrayList<>();
        assertTrue(transport(RequestType.REQUEST_TYPE_GET).execute(base + "getepg/get",
                "channel_id=101", none, null).contains("\"epg\""));
        assertTrue(transport(RequestType.REQUEST_TYPE_POST).execute(base + "getuserlist/get",
                "{\"uniqueId\":\"u-9876543210\"}", none, null).contains("favourites"));
        assertTrue(transport(RequestType.REQUEST_TYPE_JSON).execute(
                base + "getchannelurl/getchannelurl",
                "{\"channel_id\":101,\"stream_type\":\"Live\"}", none, null)
                .contains("stream/101/index.m3u8"));
        // GET and POST report a 404 as "Error connecting to server", while JSON reports it as
        // "Error from server".
        assertEquals("404 Error connecting to server",
                error(RequestType.REQUEST_TYPE_GET, base + "nosuch", null));
        assertEquals("404 Error connecting to server",
                error(RequestType.REQUEST_TYPE_POST, base + "nosuch", null));
        assertEquals("404 Error from server",
                error(RequestType.REQUEST_TYPE_JSON, base + "nosuch", "{}"));
        // Binding port 0 and then closing the socket leaves a local port with no listener, so
        // connecting is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        String closed = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        socket.close();
        // A refused connection is an I/O failure and is reported with status 5001.
        assertTrue(error(RequestType.REQUEST_TYPE_GET, closed, null).startsWith("5001 "));
        // A JSON request with a null body fails with status 0 and this message.
        assertEquals("0 Param cannot be empty", error(RequestType.REQUEST_TYPE_JSON, base, null));
    }

    /** A timer used again reports a later I/O failure without the earlier 200. */
    @Test
    public void timerReportsEachRequestOnItsOwn() throws Exception {
        final Map<String, Object> record = new HashMap<>();
        // begin clears the map, so the record holds only what the most recently timed request put.
        RequestTimer timer = new RequestTimer(new MetricsRecorder() {
            public void begin() { record.clear(); }
            public void put(String key, boolean value) { record.put(key, value); }
            public void put(String key, int value) { record.put(key, value); }
            public void put(String key, long value) { record.put(key, value); }
            public void put(String key, String value) { record.put(key, value); }
            public void commit() { }
        });
        List<HttpHeader> none = new ArrayList<>();
        // The first use of the timer is a successful 200 request.
        transport(RequestType.REQUEST_TYPE_GET).execute(
                server.getBaseUrl() + "dictionary/dictionary.json", null, none, timer);
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        socket.close();
        try {
            transport(RequestType.REQUEST_TYPE_GET).execute(
                    "http://127.0.0.1:" + socket.getLocalPort() + "/", null, none, timer);
        } catch (HttpException e) {
        }
        // false and 0 belong to the failed request; nothing of the earlier 200 is left.
        assertEquals(asList(false, 0), asList(record.get("success"), record.get("statusCode")));
    }
}
