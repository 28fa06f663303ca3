/* Stand-in for OPPO push's AppMessage (not served by any registry): a notification message. */
package com.coloros.mcssdk.mode;

import java.io.Serializable;

public class AppMessage implements Serializable {
}
