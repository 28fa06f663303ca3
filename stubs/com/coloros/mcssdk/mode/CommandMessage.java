/* Stand-in for OPPO push's CommandMessage (not served by any registry): the result of a command. */
package com.coloros.mcssdk.mode;

import java.io.Serializable;

public class CommandMessage implements Serializable {
}
