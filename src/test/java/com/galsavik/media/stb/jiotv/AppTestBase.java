/*
 * Gives each test a fresh server and points the app's session singleton at it before any activity
 * is built. After the test it stops the server and resets the app's singletons by reflection, so
 * the next test starts from scratch. Helper methods drive the main looper until a condition holds
 * and chain the launcher, the login form and home into one call. Every test depends on startServer
 * having run first, so that the base URL is in place before anything reads it.
 */
package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;
import com.galsavik.media.stb.jiotv.activities.IndexActivity;
import com.galsavik.media.stb.jiotv.channel.EpgLoader;
import com.galsavik.media.stb.jiotv.channel.EpisodeLoader;
import com.galsavik.media.stb.jiotv.config.ChannelCacheHolder;
import com.galsavik.media.stb.jiotv.config.EpgCache;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.stubserver.StubServer;
import com.galsavik.media.util.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * Starts stubs/server on loopback and points the app at it, the way the README's start does;
 * clears the app's process-wide singletons after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String USER = "9876543210";
    public static final String PASSWORD = "secret123";

    protected StubServer server;

    /** Drives the HomeActivity that logInToHome started last. */
    public static ActivityController<HomeActivity> homeController;

    @Before
    public void startServer() throws Exception {
        // Fails at once if Robolectric did not create the app's own application class, whose setup
        // the rest of this class depends on.
        assertEquals(JioTvApplication.class, RuntimeEnvironment.getApplication().getClass());
        server = new StubServer(0);
        server.start();
        // The base is taken from the started server and applied before any test builds an
        // activity.
        pointAppAt(server.getBaseUrl());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // This check reads the live SessionManager, so it must run before the instance field is
        // nulled below; when it passes, the channel cache's two fields are replaced with empty
        // ones by reflection.
        if (SessionManager.getInstance().getLocalizedStrings() != null) {
            set(ChannelCacheHolder.getInstance(), "channelsById", new HashMap<>());
            set(ChannelCacheHolder.getInstance(), "cache", new EpgCache());
        }
        // Clears the static instance fields so that state held by these objects does not carry
        // into the next test.
        setStatic(SessionManager.class, "instance", null);
        setStatic(SessionPrefs.class, "instance", null);
        setStatic(EpgLoader.class, "instance", null);
        setStatic(EpisodeLoader.class, "instance", null);
        ((HashMap<?, ?>) getStatic(RequestManager.class, "instances")).clear();
    }

    /** The two base values that JioTvApplication.onCreate sets: login/config and dictionary. */
    public static void pointAppAt(String base) {
        SessionManager.getInstance().setApiBase(base);
        SessionManager.getInstance().setBaseUrl(base);
    }

    /** Runs the main looper, with its clock, until the condition holds (10 s at most). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Deadline in wall-clock nanoseconds: the loop gives up after ten real seconds, even
        // though each pass also advances the looper's own clock by 100 ms.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            // Checked only after the condition fails, so a condition that is true on the first
            // call returns at once without sleeping.
            if (System.nanoTime() > end) fail("timed out");
            // The real sleep gives threads other than the main one time to finish and post their
            // results to the looper.
            Thread.sleep(10);
            // idleFor advances the paused looper's clock, so messages due within the next 100 ms
            // run on this pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the launcher activity and waits for the login form. */
    public static IndexActivity startToLoginForm() throws Exception {
        // Waits only for the submit view to exist, not for it to be visible.
        final IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.submit) != null;
            }
        });
        return activity;
    }

    public static void enterLogin(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(R.id.userName)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // The click handler runs on this thread; anything it posts runs only while the looper is
        // driven, as waitUntil does.
        activity.findViewById(R.id.submit).performClick();
    }

    /** Logs the test user in from the launcher and returns the HomeActivity it starts. */
    public static HomeActivity logInToHome() throws Exception {
        final IndexActivity index = startToLoginForm();
        enterLogin(index, USER, PASSWORD);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The login activity finishing is the sign that login succeeded and home was
                // started.
                return index.isFinishing();
            }
        });
        // Robolectric does not launch recorded intents by itself, so home is built from the intent
        // the login activity started. The controller is stored statically for tests that drive
        // home's lifecycle.
        homeController = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(index).getNextStartedActivity()).setup();
        return homeController.get();
    }

    public static boolean visible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, not inherited ones, and a
     * wrong name throws NoSuchFieldException.
     */
    public static Object getStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    public static void set(Object target, String name, Object value) throws Exception {
        // Looks the field up on the runtime class of target, so a field declared in a superclass
        // is not found.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
