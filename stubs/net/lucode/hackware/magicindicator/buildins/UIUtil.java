// Stand-in for MagicIndicator's UIUtil (not served by any registry): only what the app calls.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;
import android.content.res.Resources;

public final class UIUtil {
    private UIUtil() {
    }

    /** dp to px, rounded: (int) (dp * density + 0.5). A null context uses the system density. */
    public static int dip2px(Context context, double dpValue) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        float density = resources.getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
