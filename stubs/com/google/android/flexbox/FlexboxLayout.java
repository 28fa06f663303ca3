/* Stand-in for Google's flexbox-layout 1.0.0 (com.google.android.flexbox; its Support-Library release is not served by
   any registry reached here): the app only creates FlexboxLayout(context) (view/Views.kt) and sets no flex attribute.
   With the defaults (flexDirection row, flexWrap nowrap) a FlexboxLayout lays its children out as one horizontal row. */
package com.google.android.flexbox;

import android.content.Context;
import android.widget.LinearLayout;

public class FlexboxLayout extends LinearLayout {
    public FlexboxLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }
}
