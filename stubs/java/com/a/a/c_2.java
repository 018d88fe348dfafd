// Stand-in for the image loader's entry class (shrunk name com.a.a.c_2), on AsyncTask and BitmapFactory.
package com.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads an image URL into a view: {@code c_2.b(context).a(url).a(imageView)}.
 */
public class c_2 {

    /** The last request made for each view, so an answer for an older URL is dropped. Main thread only. */
    private static final Map<ImageView, c_2> latest = new WeakHashMap<>();

    private String url;

    /** Starts a request. */
    public static c_2 b(Context context) {
        return new c_2();
    }

    /** Sets the image URL. */
    public c_2 a(String url) {
        this.url = url;
        return this;
    }

    /**
     * Fetches and decodes the image off the main thread, then shows it in the view on the main
     * thread. A failed fetch or decode leaves the view as it was.
     */
    public void a(final ImageView view) {
        latest.put(view, this);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream in = new URL(url).openStream();
                    try {
                        return BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && latest.get(view) == c_2.this) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
