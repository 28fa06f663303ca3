// Stand-in for the Alibaba Baichuan url page (not served by any registry).
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public AlibcPage(String url) {}
}
