/* Stand-in for yiwent's ShiftyTextview (com.yiwent.viewlib; not served by any registry reached here): a TextView
   that rolls a number up to its target. The app creates ShiftyTextview(context) (view/Views.kt) or inflates it from a layout and calls
   setUseCommaFormat(Boolean) and setNumberString(from, to) (fragment/FindCoupon.kt); here the number is shown at once. */
package com.yiwent.viewlib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShiftyTextview extends TextView {
    private boolean useCommaFormat = true;

    public ShiftyTextview(Context context) {
        super(context);
    }

    public ShiftyTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the number is shown with thousands separators. */
    public void setUseCommaFormat(boolean useCommaFormat) {
        this.useCommaFormat = useCommaFormat;
    }

    /** Shows number (the original rolls it up from numberStart). */
    public void setNumberString(String numberStart, String number) {
        setText(useCommaFormat ? String.format("%,d", Long.parseLong(number)) : number);
    }
}
