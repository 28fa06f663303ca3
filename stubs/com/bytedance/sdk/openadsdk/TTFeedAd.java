// Stand-in for the Pangle (Bytedance) ad SDK's TTFeedAd (not served by any registry): only what the app calls.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTFeedAd {
    interface AdInteractionListener {
    }

    String getTitle();

    String getDescription();

    String getButtonText();

    Bitmap getAdLogo();

    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);
}
