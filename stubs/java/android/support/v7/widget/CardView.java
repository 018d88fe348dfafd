// Stand-in for the support library's CardView (android.support.v7.widget.CardView), on android.widget.FrameLayout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose card colour is its background colour.
 */
public class CardView extends FrameLayout {

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets a plain background; the real CardView colours its rounded card.
     */
    public void setCardBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
