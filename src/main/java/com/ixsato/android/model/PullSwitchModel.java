/*
 * Holds a user id and five switch values, each a String read or replaced as given; the toString at
 * the end prints all six fields for logging.
 */
package com.ixsato.android.model;

import java.io.Serializable;

public class PullSwitchModel implements Serializable {
    private String user_id;
    /**
     * The open_ switches are strings rather than booleans and start null, so a comparison written
     * as "value".equals(getOpen_order()) stays null-safe, while getOpen_order().equals(...) throws
     * NullPointerException on an unset switch.
     */
    private String open_activity;
    private String open_invite;
    private String open_capital;
    private String open_order;
    private String open_college;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getOpen_activity() {
        return open_activity;
    }

    public void setOpen_activity(String open_activity) {
        this.open_activity = open_activity;
    }

    public String getOpen_invite() {
        return open_invite;
    }

    public void setOpen_invite(String open_invite) {
        this.open_invite = open_invite;
    }

    public String getOpen_capital() {
        return open_capital;
    }

    public void setOpen_capital(String open_capital) {
        this.open_capital = open_capital;
    }

    public String getOpen_order() {
        return open_order;
    }

    public void setOpen_order(String open_order) {
        this.open_order = open_order;
    }

    public String getOpen_college() {
        return open_college;
    }

    public void setOpen_college(String open_college) {
        this.open_college = open_college;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' and cannot be
        // told apart from the text null.
        return "PullSwitchModel{" +
                "user_id='" + user_id + '\'' +
                ", open_activity='" + open_activity + '\'' +
                ", open_invite='" + open_invite + '\'' +
                ", open_capital='" + open_capital + '\'' +
                ", open_order='" + open_order + '\'' +
                ", open_college='" + open_college + '\'' +
                '}';
    }
}
