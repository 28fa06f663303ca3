// Stand-in for the Ali auth session (not served by any registry): the fields the app reads.
package com.ali.auth.third.core.model;

public class Session {
    public String nick;
    public String openId;
}
