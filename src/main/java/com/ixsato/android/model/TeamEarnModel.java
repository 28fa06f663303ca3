/*
 * Stores team and order statistics as plain fields, each with a getter and setter and no
 * calculation. Head counts and money amounts are Strings, while the order count paired with each
 * money field is an int, so the two kinds differ when unset: Strings read null and ints read 0.
 */
package com.ixsato.android.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so changing any field alters the derived version and
 * breaks reading older streams; no toString is overridden.
 */
public class TeamEarnModel implements Serializable {
    /**
     * allNum through upperNum are counts held as text, so any sum or comparison needs parsing,
     * which fails on null or non-numeric values.
     */
    private String allNum;
    private String agentNum;
    private String myFirst;
    private String myAgent;
    private String dayNum;
    private String upperNum;
    /**
     * Each money field pairs with the int after it, orderMoney with orderNum, daysMoney with
     * daysOrder and so on; the pairs are set separately, so a fresh instance reports getOrderNum()
     * as 0 but getOrderMoney() as null.
     */
    private String orderMoney;
    private int orderNum;
    private String daysMoney;
    private int daysOrder;
    private String upperMoney;
    private int upperOrder;
    private String monthMoney;
    private int monthOrder;
    private String upmonthMoney;
    private int upmonthOrder;

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getAgentNum() {
        return agentNum;
    }

    public void setAgentNum(String agentNum) {
        this.agentNum = agentNum;
    }

    public String getMyFirst() {
        return myFirst;
    }

    public void setMyFirst(String myFirst) {
        this.myFirst = myFirst;
    }

    public String getMyAgent() {
        return myAgent;
    }

    public void setMyAgent(String myAgent) {
        this.myAgent = myAgent;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public String getUpperNum() {
        return upperNum;
    }

    public void setUpperNum(String upperNum) {
        this.upperNum = upperNum;
    }

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getDaysMoney() {
        return daysMoney;
    }

    public void setDaysMoney(String daysMoney) {
        this.daysMoney = daysMoney;
    }

    public int getDaysOrder() {
        return daysOrder;
    }

    public void setDaysOrder(int daysOrder) {
        this.daysOrder = daysOrder;
    }

    public String getUpperMoney() {
        return upperMoney;
    }

    public void setUpperMoney(String upperMoney) {
        this.upperMoney = upperMoney;
    }

    public int getUpperOrder() {
        return upperOrder;
    }

    public void setUpperOrder(int upperOrder) {
        this.upperOrder = upperOrder;
    }

    public String getMonthMoney() {
        return monthMoney;
    }

    public void setMonthMoney(String monthMoney) {
        this.monthMoney = monthMoney;
    }

    public int getMonthOrder() {
        return monthOrder;
    }

    public void setMonthOrder(int monthOrder) {
        this.monthOrder = monthOrder;
    }

    public String getUpmonthMoney() {
        return upmonthMoney;
    }

    public void setUpmonthMoney(String upmonthMoney) {
        this.upmonthMoney = upmonthMoney;
    }

    public int getUpmonthOrder() {
        return upmonthOrder;
    }

    /**
     * Stores any int, including negatives; no range is enforced here or in the other order
     * setters.
     */
    public void setUpmonthOrder(int upmonthOrder) {
        this.upmonthOrder = upmonthOrder;
    }
}
