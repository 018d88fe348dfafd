/*
 * Starts the app under Robolectric and checks the launch, the dictionary request, login to home
 * with its saved session, and the login form's alerts. startToLoginForm, logInToHome, enterLogin,
 * waitUntil, server, USER and PASSWORD are inherited; offline is shared with RetryTest, and alert
 * reads Robolectric's latest alert dialog. Results arrive asynchronously, so each check first
 * waits on a flag or on a new dialog.
 */
package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;
import com.galsavik.media.stb.jiotv.activities.IndexActivity;
import com.galsavik.media.stb.jiotv.channel.DictionaryRequest;
import com.galsavik.media.stb.jiotv.channel.LoginResponseParser;
import com.galsavik.media.stb.jiotv.config.model.AppConfig;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.config.UserSession;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashMap;

public class StartTest extends AppTestBase {

    /** The launcher goes from the splash to the login form. */
    @Test
    public void startShowsLoginForm() throws Exception {
        IndexActivity activity = startToLoginForm();
        assertTrue(visible(activity.findViewById(R.id.userName)));
    }

    /** The dictionary request sends its headers; a body that does not map is an error. */
    @Test
    public void dictionaryHeadersAndUnmappedBody() throws Exception {
        // One-element arrays let the handler and callback lambdas store values that the test reads
        // afterwards.
        final Headers[] seen = new Headers[1];
        // Port 0 asks the system for a free port, which is read back through getAddress().
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            seen[0] = ex.getRequestHeaders();
            // The length 6 matches the six bytes of "<html>", a body the dictionary response
            // cannot be mapped from.
            ex.sendResponseHeaders(200, 6);
            ex.getResponseBody().write("<html>".getBytes());
            ex.close();
        });
        http.start();
        // The session's base URL is pointed at this local server so that DictionaryRequest sends
        // its request here.
        SessionManager.getInstance().setBaseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        final String[] outcome = new String[1];
        DictionaryRequest.DictionaryCallback callback = new DictionaryRequest.DictionaryCallback() {
            public void onSuccess() { outcome[0] = "success"; }
            public void onError(Exception e) { outcome[0] = "error"; }
        };
        new DictionaryRequest(callback).fetchDictionary("6");
        waitUntil(() -> outcome[0] != null);
        http.stop(0);
        // The comparison is always false; it keeps the callback referenced until after the wait.
        assertEquals("error", callback == null ? null : outcome[0]);
        // getFirst returns the first value of the header, here the language id passed to
        // fetchDictionary.
        assertEquals("6", seen[0].getFirst("languageId"));
    }

    /** The test user reaches home; the server's session is kept and saved. */
    @Test
    public void loginReachesHome() throws Exception {
        HomeActivity home = logInToHome();
        assertTrue(visible(home.findViewById(R.id.channel_fragment)));
        UserSession session = SessionManager.getInstance().getUserSession();
        assertEquals("u-9876543210", session.getUniqueId());
        assertFalse(session.getSsoToken().isEmpty());
        // SessionPrefs keeps the login as a JSON string; parsing it shows that the saved token and
        // id match the live session.
        JSONObject saved = new JSONObject(SessionPrefs.getInstance(home).getLoginManager());
        assertEquals(session.getSsoToken(), saved.getString("ssoToken"));
        assertEquals("u-9876543210", saved.getString("uniqueId"));
        assertTrue(saved.getBoolean("loggedIn"));
        // lists the user has none of are empty; the secondary static path is read on its own
        assertTrue(new LoginResponseParser().validateWithHeaders(
                "{\"data\":{\"favourites\":{\"channels\":[\"101\"]}}}", new HashMap<>()));
        // The primary and secondary paths differ, so the assertion shows the getter reads
        // staticApiBasePathSecondary and not the primary path.
        AppConfig config = new AppConfig(new JSONObject("{\"EPGConfig\":{},\"searchItems\":{},"
                + "\"hotstar\":{},\"broadcastUnicastConfig\":{},\"appLanguages\":[],"
                + "\"staticApiBasePath\":\"a/\",\"staticApiBasePathSecondary\":\"b/\"}"));
        assertEquals("b/", config.getStaticApiBasePathSecondary());
    }

    /**
     * Login alerts: empty or blank field and a number that is not 10 digits are refused
     * without a request, the server's refusal shows its message, and offline shows the network
     * error.
     */
    @Test
    public void loginAlerts() throws Exception {
        IndexActivity index = startToLoginForm();
        // The form is found by its fragment tag and passed to alert, which inspects its
        // loginClient field.
        Fragment form = index.getFragmentManager().findFragmentByTag("LoginFragment");
        // Each alert call waits for a new dialog, so these cases run one after another on the same
        // form.
        assertEquals(index.getString(R.string.emptyUserNameOrPassword), alert(index, form, "", PASSWORD));
        assertEquals(index.getString(R.string.emptyUserNameOrPassword), alert(index, form, USER, "  "));
        assertEquals(index.getString(R.string.invalidJioNumber), alert(index, form, "12345", PASSWORD));
        // This text comes from the server, not from a string resource, so it shows the refusal
        // message is passed through.
        assertEquals("Invalid username or password", alert(index, form, USER, "wrong"));
        // Offline comes last because this test never turns the network back on.
        offline();
        assertEquals(index.getString(R.string.network_error), alert(index, form, USER, PASSWORD));
    }

    /** Makes NetworkUtils.isConnected false: no active network. */
    public static ShadowConnectivityManager offline() {
        ShadowConnectivityManager shadow = shadowOf((ConnectivityManager) RuntimeEnvironment
                .getApplication().getSystemService(Context.CONNECTIVITY_SERVICE));
        // A null active network makes the app treat the device as offline; the shadow is returned
        // so that a caller can restore a network later.
        shadow.setActiveNetworkInfo(null);
        return shadow;
    }

    /** Submits the form, waits for a new alert and returns its message; no request is left open. */
    private static String alert(IndexActivity index, Fragment form, String user, String password)
            throws Exception {
        // The previous alert, null if none has been shown, lets the wait tell a newly shown alert
        // from an old one.
        final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        enterLogin(index, user, password);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        // loginClient is private; a null value after the alert means the form holds no open login
        // request, both for refusals made before sending and after.
        Field client = form.getClass().getDeclaredField("loginClient");
        client.setAccessible(true);
        assertNull(client.get(form));
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }
}
