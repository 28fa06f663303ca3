// Stand-in for the Alibaba Baichuan page base type (not served by any registry).
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
