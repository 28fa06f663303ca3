// Stand-in for the Alibaba Baichuan AlibcShowParams (not served by any registry): only what the app uses.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    private OpenType openType = OpenType.Auto;
    private String clientType = "taobao";
    private String backUrl;

    public AlibcShowParams() {}

    public AlibcShowParams(OpenType openType, boolean isClose) {
        this.openType = openType;
    }

    public OpenType getOpenType() { return openType; }

    public void setOpenType(OpenType openType) { this.openType = openType; }

    public String getClientType() { return clientType; }

    public void setClientType(String clientType) { this.clientType = clientType; }

    public String getBackUrl() { return backUrl; }

    public void setBackUrl(String backUrl) { this.backUrl = backUrl; }
}
