/* Stand-in for yiwent's ShiftyTextview (com.yiwent.viewlib; not served by any registry reached here): the app only
   creates ShiftyTextview(context) (view/Views.kt) and calls no member of its own; it is a TextView. */
package com.yiwent.viewlib;

import android.content.Context;
import android.widget.TextView;

public class ShiftyTextview extends TextView {
    public ShiftyTextview(Context context) {
        super(context);
    }
}
