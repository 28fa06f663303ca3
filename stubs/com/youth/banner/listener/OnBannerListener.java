// Stand-in for youth Banner 1.x's OnBannerListener (not served by any registry): single-method interface so Kotlin lambdas convert to it.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
