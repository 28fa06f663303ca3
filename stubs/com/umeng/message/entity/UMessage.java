// Stand-in for the Umeng push SDK's UMessage (not served by any registry): used by the app only as a type.
package com.umeng.message.entity;

public class UMessage {
}
