/*
 * Calls LoginManager.login for a fixed unknown user against the shared server, a local server
 * whose body changes, that server once it is stopped, and a URL that is not http. It checks each
 * error code and detail. The login helper turns the listener callback into the string "code
 * message detail" and waits for it. The local body sits in a one-element array so that the handler
 * serves each new value on the next login.
 */
package com.galsavik.media.stb.login;

import static org.junit.Assert.assertEquals;

import com.galsavik.media.stb.jiotv.AppTestBase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LoginTaskTest extends AppTestBase {

    /**
     * The login client (LoginManager, LoginTask): the error codes LoginTask reports and the
     * detail ErrorParser builds ("code:errors[0].message").
     */
    @Test
    public void loginErrors() throws Exception {
        String stub = server.getBaseUrl() + "login/login";
        // The detail joins the status code and the first error message with a colon.
        assertEquals("1001 Invalid username or password 403:Unknown username", login(stub));

        final String[] body = {"{\"code\":401,\"message\":\"No\"}"};
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        // The body has no errors array, so the detail after the colon is empty.
        assertEquals("1001 No 401:", login(url));
        body[0] = "<html>";
        // A body that is not JSON gives code 1002.
        assertEquals("1002", login(url).split(" ")[0]);
        http.stop(0);
        // Once the server is stopped, the same URL cannot connect and gives 1005.
        assertEquals("1005", login(url).split(" ")[0]);
        // A URL that is not http gives 1003.
        assertEquals("1003", login("nohttp:/login").split(" ")[0]);
    }

    /** Logs in as an unknown user and returns "errorCode message detail". */
    private static String login(String url) throws Exception {
        // Written from the callback and polled by waitUntil.
        final String[] result = new String[1];
        LoginListener listener = new LoginListener() {
            public void onLoginSuccess(LoginUser user) {
                result[0] = "success";
            }

            public void onLoginError(int code, String message, String detail) {
                result[0] = code + " " + message + " " + detail;
            }
        };
        new LoginManager().login(RuntimeEnvironment.getApplication(), "someone", "secret", url,
                listener, "key", "device");
        waitUntil(() -> result[0] != null);
        // LoginManager holds the listener weakly: this use keeps it reachable until here.
        return listener == null ? null : result[0];
    }
}
