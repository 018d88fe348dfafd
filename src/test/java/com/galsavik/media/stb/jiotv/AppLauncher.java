/*
 * Launches the app the way a device would: it resolves the launcher activity from the manifest
 * instead of naming a class, starts it, and runs the main looper until the submit button shows. It
 * then lays the window out at a fixed 1280 by 720, prints every visible text or hint in tree
 * order, and draws the window into a PNG. The server and the singleton reset come from the shared
 * base class.
 */
package com.galsavik.media.stb.jiotv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The README's start: runs the app's host part under Robolectric against stubs/server, from the
 * manifest's application and launcher activity to the login form; prints the texts on screen and
 * writes target/login-screen.png. Left out of the default test run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        // Restricting the intent to this package keeps other packages' launcher activities out of
        // the query; get(0) takes the first match and throws if the manifest declares none.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup runs create, start and resume, so the activity is already resumed when the wait
        // begins.
        final Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        System.out.println("Server: " + server.getBaseUrl() + "  Launcher: " + info.activityInfo.name);
        // Waits for the submit button to be visible, not merely inflated, so the capture shows the
        // form.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return visible(activity.findViewById(R.id.submit));
            }
        });

        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand at the configured screen size, so that drawing has fixed
        // bounds of 1280 by 720.
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/login-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // An invisible or gone view hides its whole subtree, so recursion stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, so blank input fields still print their prompt.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) System.out.println("  " + shown);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
