// Stand-in for the support library's AppCompatTextView (shrunk name android.support.v7.widget.q), on android.widget.TextView.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class q extends TextView {

    public q(Context context) {
        super(context);
    }

    public q(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public q(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
