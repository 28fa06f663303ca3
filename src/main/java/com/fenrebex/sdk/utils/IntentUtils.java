package com.fenrebex.sdk.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public final class IntentUtils {
    /** The intent that installs the apk [file], shared through the SDK's file provider ([authority]). */
    public static Intent buildFileIntent(File file, String authority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (file != null) {
            Uri uri = LKFileProvider.getUriForFile(SdkContext.getContext(), authority, file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        return intent;
    }
}
