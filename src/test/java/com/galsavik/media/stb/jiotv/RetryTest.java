/*
 * Drives IndexActivity through a startup in which each step is made to fail once, and checks that
 * the retry dialog's button re-runs just that step until HomeActivity starts. The network is
 * switched off before the activity is built and put back from the NetworkInfo read beforehand.
 * Each server.failNext is set up before the action whose request it should fail. Every dialog is
 * looked up under the same app-name tag, so the dialog helper waits for RetryDialog's private
 * requestCode to match rather than for any fragment.
 */
package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;
import com.galsavik.media.stb.jiotv.activities.IndexActivity;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.util.RetryDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.lang.reflect.Field;

public class RetryTest extends AppTestBase {

    /**
     * Each failing startup step shows the retry dialog with its code (100 offline, 101
     * dictionary, 102 config, 103 personalized), and its button re-runs that step, so the flow
     * goes on to the login form and then to HomeActivity.
     */
    @Test
    public void retryRerunsEachFailedStep() throws Exception {
        // Read before offline() clears it, so the same NetworkInfo can be restored once the
        // offline dialog is up.
        NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = StartTest.offline();
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Fragment dialog = dialog(index, 100);
        assertEquals(index.getString(R.string.network_error),
                ((TextView) dialog.getView().findViewById(R.id.txtDialogMessage)).getText().toString());
        // Restoring the network before the press lets the re-run pass the connectivity check and
        // reach the dictionary request, which then fails with 101.
        connectivity.setActiveNetworkInfo(network);
        server.failNext("dictionary");
        press(dialog);
        // Pressing the 101 dialog re-runs the dictionary step, which now succeeds and leads on to
        // the login form.
        press(dialog(index, 101));
        waitUntil(() -> index.findViewById(R.id.submit) != null);

        // Both are set before login, so the config step fails first (102) and, after its retry,
        // the personalized step fails (103).
        server.failNext("beginsession");
        server.failNext("getuserlist");
        enterLogin(index, USER, PASSWORD);
        press(dialog(index, 102));
        press(dialog(index, 103));
        // The index activity finishing is the sign that the flow has handed over to HomeActivity.
        waitUntil(() -> index.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(SessionManager.getInstance().getAppConfig());
    }

    /** Waits until the dialog under the app-name tag is a shown RetryDialog with that code. */
    private static Fragment dialog(IndexActivity index, int code) throws Exception {
        String tag = index.getString(R.string.app_name);
        // requestCode is private in RetryDialog, so it is read by reflection; if the field is
        // absent this throws NoSuchFieldException.
        Field field = RetryDialog.class.getDeclaredField("requestCode");
        field.setAccessible(true);
        waitUntil(() -> {
            Fragment f = index.getFragmentManager().findFragmentByTag(tag);
            // A non-null view means the dialog has been created; matching the code skips an
            // earlier dialog still held under the same tag.
            return f != null && f.getView() != null && field.getInt(f) == code;
        });
        // Looked up again because the fragment found inside the lambda cannot be returned from it.
        return index.getFragmentManager().findFragmentByTag(tag);
    }

    private static void press(Fragment dialog) {
        dialog.getView().findViewById(R.id.btnDialogPositive).performClick();
    }
}
