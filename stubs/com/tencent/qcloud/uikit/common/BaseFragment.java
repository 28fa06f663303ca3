/* Stand-in for Tencent TUIKit's BaseFragment (not served by any registry): a Support Library fragment. */
package com.tencent.qcloud.uikit.common;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
