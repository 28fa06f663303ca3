// Stand-in for the Alibaba Baichuan trade result (not served by any registry): type only.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
}
