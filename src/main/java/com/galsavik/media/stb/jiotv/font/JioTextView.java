package com.galsavik.media.stb.jiotv.font;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.galsavik.media.stb.jiotv.R;

/**
 * Text view that applies the app's normal font.
 */
public class JioTextView extends AppCompatTextView {

    public JioTextView(Context context) {
        super(context);
        // All three constructors apply the font, so views built from code and views inflated from
        // XML look alike.
        applyFont(context);
    }

    public JioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public JioTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Method to set and apply custom font for {@link Typeface}
     * @param context
     *              it holds the context for the view
     */
    private void applyFont(Context context) {
        // The asset path comes from a string resource; FontCache returns null when loading fails,
        // so the typeface may be null.
        Typeface typeface = FontCache.loadTypeface(context.getString(R.string.font_normal),
                context);
        setTypeface(typeface);
    }

}
