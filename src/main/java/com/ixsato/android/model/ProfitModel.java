/*
 * Carries profit figures for four time windows plus totals and settlement details as plain
 * strings, each read or replaced through its own getter and setter with no parsing or checks. The
 * days_, yes_, seven_ and thirty_ groups each hold the same four values in the same suffix order,
 * _num, _money, _cj_money and _click_three_num, so code that shows the windows side by side can
 * treat them alike. Nothing is computed here, and totals are not summed from the windows.
 */
package com.ixsato.android.model;

import java.io.Serializable;

/**
 * Serializable with only String fields, so a write needs nothing else, but with no
 * serialVersionUID any field change alters the derived version and older streams stop reading; no
 * toString is overridden, so logging an instance shows only the class name and hash code from
 * Object.
 */
public class ProfitModel implements Serializable{
    private String days_num; //今日推荐
    private String days_money;
    private String days_cj_money;
    private String days_click_three_num;
    /**
     * Each later group mirrors the days_ group field for field, so adding a new metric means
     * adding one field and accessor pair to all four groups to keep them aligned.
     */
    private String yes_num; //昨日推荐
    private String yes_money;
    private String yes_cj_money;
    private String yes_click_three_num;
    private String seven_num; //近七日推荐
    private String seven_money;
    private String seven_cj_money;
    private String seven_click_three_num;
    private String thirty_num; //近三十日推荐
    private String thirty_money;
    private String thirty_cj_money;
    private String thirty_click_three_num;

    /**
     * total_money and total_num are stored as received; for example, calling setSeven_money leaves
     * getTotal_money unchanged.
     */
    private String total_money;
    private String total_num;

    /**
     * payMoney and paymentMoney are distinct fields despite their similar names; each has its own
     * accessor pair and they never share a value.
     */
    private String payMoney;
    private String paymentMoney;
    private String sySettlementMoney;
    private String settlementState; //结算狀態
    private String settlementRule; //结算规则

    /**
     * Every getter in this class returns null until its setter is called, since no field is
     * initialised, so callers parsing a value such as Double.parseDouble(getDays_money()) must
     * handle null first.
     */
    public String getDays_num() {
        return days_num;
    }

    public void setDays_num(String days_num) {
        this.days_num = days_num;
    }

    public String getDays_money() {
        return days_money;
    }

    public void setDays_money(String days_money) {
        this.days_money = days_money;
    }

    public String getDays_cj_money() {
        return days_cj_money;
    }

    public void setDays_cj_money(String days_cj_money) {
        this.days_cj_money = days_cj_money;
    }

    public String getDays_click_three_num() {
        return days_click_three_num;
    }

    public void setDays_click_three_num(String days_click_three_num) {
        this.days_click_three_num = days_click_three_num;
    }

    public String getYes_num() {
        return yes_num;
    }

    public void setYes_num(String yes_num) {
        this.yes_num = yes_num;
    }

    public String getYes_money() {
        return yes_money;
    }

    public void setYes_money(String yes_money) {
        this.yes_money = yes_money;
    }

    public String getYes_cj_money() {
        return yes_cj_money;
    }

    public void setYes_cj_money(String yes_cj_money) {
        this.yes_cj_money = yes_cj_money;
    }

    public String getYes_click_three_num() {
        return yes_click_three_num;
    }

    public void setYes_click_three_num(String yes_click_three_num) {
        this.yes_click_three_num = yes_click_three_num;
    }

    public String getSeven_num() {
        return seven_num;
    }

    public void setSeven_num(String seven_num) {
        this.seven_num = seven_num;
    }

    public String getSeven_money() {
        return seven_money;
    }

    public void setSeven_money(String seven_money) {
        this.seven_money = seven_money;
    }

    public String getSeven_cj_money() {
        return seven_cj_money;
    }

    public void setSeven_cj_money(String seven_cj_money) {
        this.seven_cj_money = seven_cj_money;
    }

    public String getSeven_click_three_num() {
        return seven_click_three_num;
    }

    public void setSeven_click_three_num(String seven_click_three_num) {
        this.seven_click_three_num = seven_click_three_num;
    }

    public String getThirty_num() {
        return thirty_num;
    }

    public void setThirty_num(String thirty_num) {
        this.thirty_num = thirty_num;
    }

    public String getThirty_money() {
        return thirty_money;
    }

    public void setThirty_money(String thirty_money) {
        this.thirty_money = thirty_money;
    }

    public String getThirty_cj_money() {
        return thirty_cj_money;
    }

    public void setThirty_cj_money(String thirty_cj_money) {
        this.thirty_cj_money = thirty_cj_money;
    }

    public String getThirty_click_three_num() {
        return thirty_click_three_num;
    }

    public void setThirty_click_three_num(String thirty_click_three_num) {
        this.thirty_click_three_num = thirty_click_three_num;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getTotal_num() {
        return total_num;
    }

    public void setTotal_num(String total_num) {
        this.total_num = total_num;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPaymentMoney() {
        return paymentMoney;
    }

    public void setPaymentMoney(String paymentMoney) {
        this.paymentMoney = paymentMoney;
    }

    public String getSySettlementMoney() {
        return sySettlementMoney;
    }

    public void setSySettlementMoney(String sySettlementMoney) {
        this.sySettlementMoney = sySettlementMoney;
    }

    /**
     * settlementState and settlementRule accept any text with no validation here.
     */
    public String getSettlementState() {
        return settlementState;
    }

    public void setSettlementState(String settlementState) {
        this.settlementState = settlementState;
    }

    public String getSettlementRule() {
        return settlementRule;
    }

    public void setSettlementRule(String settlementRule) {
        this.settlementRule = settlementRule;
    }
}
