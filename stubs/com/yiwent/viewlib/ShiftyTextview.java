/* Stand-in for yiwent's ShiftyTextview (com.yiwent.viewlib; not served by any registry reached here): the app only
   creates ShiftyTextview(context) (view/Views.kt) or inflates it from a layout and calls no member of its own; it is a TextView. */
package com.yiwent.viewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShiftyTextview extends TextView {
    public ShiftyTextview(Context context) {
        super(context);
    }

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
