package com.galsavik.media.stb.jiotv.font;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Static utility class created to cache the fonts
 */

public class FontCache {

    /**
     * Hashmap to hold all the typefaces used
     */
    private static HashMap<String, Typeface> typefaces = new HashMap<>();

    public static Typeface loadTypeface(String name, Context context) {
        // Only successful loads are stored, so a failing name is retried on every call and returns
        // null each time.
        Typeface typeface = typefaces.get(name);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                typefaces.put(name, typeface);
            } catch (Exception e) {
               return null;
            }
        }
        return typeface;
    }
}
