// Stand-in for the Ali auth CallbackContext (not served by any registry): only what the app calls.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public final class CallbackContext {
    private CallbackContext() {}

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
