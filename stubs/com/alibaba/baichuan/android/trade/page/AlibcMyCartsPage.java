// Stand-in for the Alibaba Baichuan cart page (not served by any registry).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyCartsPage extends AlibcBasePage {
    public AlibcMyCartsPage() {}
}
