/*
 * Holds advertisement lists grouped by placement, each a list of AdItemModel, plus two maps from a
 * string key to such lists. Each field is reached through a plain getter and setter pair, with no
 * logic beyond storing and returning the reference.
 */
package com.ixsato.android.model;

import java.util.ArrayList;
import java.util.HashMap;

public class AdModel {


    /**
     * Every field starts as an empty collection, so a fresh instance returns empty lists instead
     * of null and callers can iterate without a check until a setter stores null.
     */
    private ArrayList<AdItemModel> startAd = new ArrayList<>();

    private ArrayList<AdItemModel> shakeAd = new ArrayList<>();
    private ArrayList<AdItemModel> popupAd = new ArrayList<>();
    private ArrayList<AdItemModel> projectorAd = new ArrayList<>();
    private ArrayList<AdItemModel> indexNav = new ArrayList<>();
    private ArrayList<AdItemModel> indexNavTop = new ArrayList<>();
    private ArrayList<AdItemModel> indexAd = new ArrayList<>();
    private ArrayList<AdItemModel> indexAdTop = new ArrayList<>();
    private ArrayList<AdItemModel> nineAd = new ArrayList<>();

    private ArrayList<AdItemModel> usersAgentAd = new ArrayList<>();
    private ArrayList<AdItemModel> usersAd = new ArrayList<>();
    private ArrayList<AdItemModel> agentAd = new ArrayList<>();
    private ArrayList<AdItemModel> collegeAd = new ArrayList<>();
    /**
     * Both maps key lists by a string. HashMap.get returns null for an absent key rather than an
     * empty list, so callers must check the result of a lookup.
     */
    private HashMap<String, ArrayList<AdItemModel>> catProjectorAd = new HashMap<>();
    private HashMap<String, ArrayList<AdItemModel>> catTopAd = new HashMap<>();

    private ArrayList<AdItemModel> pddAd = new ArrayList<>();


    private ArrayList<AdItemModel> jdAd = new ArrayList<>();

    /**
     * Getters return the stored collection itself, not a copy, so adding to or clearing the
     * returned list changes this model.
     */
    public ArrayList<AdItemModel> getShakeAd() {
        return shakeAd;
    }

    /**
     * Setters keep the reference they are given, so the caller's list and this model share the
     * same elements afterwards, and passing null replaces the empty default.
     */
    public void setShakeAd(ArrayList<AdItemModel> shakeAd) {
        this.shakeAd = shakeAd;
    }

    public ArrayList<AdItemModel> getStartAd() {
        return startAd;
    }

    public void setStartAd(ArrayList<AdItemModel> startAd) {
        this.startAd = startAd;
    }

    public ArrayList<AdItemModel> getPopupAd() {
        return popupAd;
    }

    public void setPopupAd(ArrayList<AdItemModel> popupAd) {
        this.popupAd = popupAd;
    }

    public ArrayList<AdItemModel> getProjectorAd() {
        return projectorAd;
    }

    public void setProjectorAd(ArrayList<AdItemModel> projectorAd) {
        this.projectorAd = projectorAd;
    }

    public ArrayList<AdItemModel> getIndexNav() {
        return indexNav;
    }

    public void setIndexNav(ArrayList<AdItemModel> indexNav) {
        this.indexNav = indexNav;
    }

    public ArrayList<AdItemModel> getIndexNavTop() {
        return indexNavTop;
    }

    public void setIndexNavTop(ArrayList<AdItemModel> indexNavTop) {
        this.indexNavTop = indexNavTop;
    }

    public ArrayList<AdItemModel> getIndexAd() {
        return indexAd;
    }

    public void setIndexAd(ArrayList<AdItemModel> indexAd) {
        this.indexAd = indexAd;
    }

    public ArrayList<AdItemModel> getIndexAdTop() {
        return indexAdTop;
    }

    public void setIndexAdTop(ArrayList<AdItemModel> indexAdTop) {
        this.indexAdTop = indexAdTop;
    }

    public ArrayList<AdItemModel> getNineAd() {
        return nineAd;
    }

    public void setNineAd(ArrayList<AdItemModel> nineAd) {
        this.nineAd = nineAd;
    }

    public ArrayList<AdItemModel> getUsersAgentAd() {
        return usersAgentAd;
    }

    public void setUsersAgentAd(ArrayList<AdItemModel> usersAgentAd) {
        this.usersAgentAd = usersAgentAd;
    }

    public ArrayList<AdItemModel> getUsersAd() {
        return usersAd;
    }

    public void setUsersAd(ArrayList<AdItemModel> usersAd) {
        this.usersAd = usersAd;
    }

    public ArrayList<AdItemModel> getAgentAd() {
        return agentAd;
    }

    public void setAgentAd(ArrayList<AdItemModel> agentAd) {
        this.agentAd = agentAd;
    }

    public ArrayList<AdItemModel> getCollegeAd() {
        return collegeAd;
    }

    public void setCollegeAd(ArrayList<AdItemModel> collegeAd) {
        this.collegeAd = collegeAd;
    }

    public HashMap<String, ArrayList<AdItemModel>> getCatProjectorAd() {
        return catProjectorAd;
    }

    public void setCatProjectorAd(HashMap<String, ArrayList<AdItemModel>> catProjectorAd) {
        this.catProjectorAd = catProjectorAd;
    }

    public HashMap<String, ArrayList<AdItemModel>> getCatTopAd() {
        return catTopAd;
    }

    public void setCatTopAd(HashMap<String, ArrayList<AdItemModel>> catTopAd) {
        this.catTopAd = catTopAd;
    }

    public ArrayList<AdItemModel> getPddAd() {
        return pddAd;
    }

    public void setPddAd(ArrayList<AdItemModel> pddAd) {
        this.pddAd = pddAd;
    }

    public ArrayList<AdItemModel> getJdAd() {
        return jdAd;
    }

    public void setJdAd(ArrayList<AdItemModel> jdAd) {
        this.jdAd = jdAd;
    }


}
