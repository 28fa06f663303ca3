// Stand-in for the Pangle (Bytedance) ad SDK's TTImage (not served by any registry): only what the app reads.
package com.bytedance.sdk.openadsdk;

public interface TTImage {
    String getImageUrl();
}
