// Stand-in for the image loader Glide (com.bumptech.glide.Glide), on AsyncTask and BitmapFactory.
package com.bumptech.glide;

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
 * Loads an image URL into a view: {@code Glide.with(context).load(url).into(imageView)}.
 */
public class Glide {

    /** The last request made for each view, so an answer for an older URL is dropped. Main thread only. */
    private static final Map<ImageView, Glide> latest = new WeakHashMap<>();

    private String url;

    /** Starts a request. */
    public static Glide with(Context context) {
        // The context is ignored here; the library ties each request to the lifecycle of the
        // context it is given.
        return new Glide();
    }

    /** Sets the image URL. */
    public Glide load(String url) {
        this.url = url;
        return this;
    }

    /**
     * Fetches and decodes the image off the main thread, then shows it in the view on the main
     * thread. A failed fetch or decode leaves the view as it was.
     */
    public void into(final ImageView view) {
        latest.put(view, this);
        // Every call fetches and decodes the image again; the library keeps decoded images in a
        // memory and disk cache.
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
                if (bitmap != null && latest.get(view) == Glide.this) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
