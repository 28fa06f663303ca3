/*
 * Serializable holder of an int flag isfav and two values kept as strings, agent_money and
 * gain_integral, which callers must parse themselves before doing any arithmetic.
 */
package com.ixsato.android.model;

import java.io.Serializable;

public class FindLikeModel implements Serializable {

    private int isfav;

    public int getIsfav() {
        return isfav;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    private String agent_money;

    public String getAgent_money() {
        return agent_money;
    }

    public void setAgent_money(String agent_money) {
        this.agent_money = agent_money;
    }

    private String gain_integral;

    public String getGain_integral() {
        return gain_integral;
    }

    public void setGain_integral(String gain_integral) {
        this.gain_integral = gain_integral;
    }
}
