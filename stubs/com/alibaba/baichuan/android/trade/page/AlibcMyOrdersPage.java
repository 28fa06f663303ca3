// Stand-in for the Alibaba Baichuan orders page (not served by any registry).
package com.alibaba.baichuan.android.trade.page;

public class AlibcMyOrdersPage extends AlibcBasePage {
    public AlibcMyOrdersPage(int status, boolean allOrder) {}
}
