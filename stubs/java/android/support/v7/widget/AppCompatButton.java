// Stand-in for the support library's AppCompatButton (android.support.v7.widget.AppCompatButton), on android.widget.Button.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Only the two-argument constructor here; the support library's class also takes Context alone or
 * a style attribute.
 */
public class AppCompatButton extends Button {

    public AppCompatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
