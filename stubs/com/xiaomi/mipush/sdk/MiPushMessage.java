/* Stand-in for the Xiaomi push SDK's MiPushMessage (not served by any registry): a delivered message. */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {
    private int passThrough;

    public int getPassThrough() { return passThrough; }

    public void setPassThrough(int passThrough) { this.passThrough = passThrough; }
}
