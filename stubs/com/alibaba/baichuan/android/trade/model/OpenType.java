// Stand-in for the Alibaba Baichuan OpenType (not served by any registry): the values the app uses.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto,
    Native
}
