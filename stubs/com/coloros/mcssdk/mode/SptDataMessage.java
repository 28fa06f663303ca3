/* Stand-in for OPPO push's SptDataMessage (not served by any registry): a pass-through message. */
package com.coloros.mcssdk.mode;

import java.io.Serializable;

public class SptDataMessage implements Serializable {
}
