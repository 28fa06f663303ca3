/* Stand-in for the Tencent IM SDK v4 TIMOfflinePushToken (not served by any registry): a vendor push token and the
   certificate id (bussid) it was registered under in the IM console. */
package com.tencent.imsdk;

public class TIMOfflinePushToken {
    private final long bussid;
    private final String token;

    public TIMOfflinePushToken(long bussid, String token) {
        this.bussid = bussid;
        this.token = token;
    }

    public long getBussid() {
        return bussid;
    }

    public String getToken() {
        return token;
    }
}
