/*
 * Carries one word or phrase: native and foreign text read by Gson from the keys native and
 * foreign, plus saved, user-list, checked, pronunciation, score and id fields that match keys by
 * their own names under default naming.
 */
package com.melnolin.mesogjuhet.Model;

import com.google.gson.annotations.SerializedName;

public class PhrasesJSON {

    @SerializedName("native")
    private String nativeW;
    @SerializedName("foreign")
    private String foreignW;

    private Boolean savedW;
    private Boolean isUserList;
    /**
     * Unlike the other Boolean fields this starts as false, and because a no-argument constructor
     * exists Gson runs this initializer, so it stays false when the JSON omits it.
     */
    private Boolean isChecked = false;

    private String prononciationW;
    /**
     * A primitive int, so an absent score reads as 0 and the Integer getter never returns null.
     */
    private int prononciationPercent;
    private String id;

    public PhrasesJSON() {
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNativeW() {
        return nativeW;
    }

    public void setNativeW(String nativeW) {
        this.nativeW = nativeW;
    }

    public String getForeignW() {
        return foreignW;
    }

    public void setForeignW(String foreignW) {
        this.foreignW = foreignW;
    }

    public Boolean getSavedW() {
        return savedW;
    }

    public void setSavedW(Boolean savedW) {
        this.savedW = savedW;
    }

    public String getPrononciationW() {
        return prononciationW;
    }

    public void setPrononciationW(String prononciationW) {
        this.prononciationW = prononciationW;
    }

    public Integer getPrononciationPercent() {
        return prononciationPercent;
    }

    public void setPrononciationPercent(int prononciationPercent) {
        this.prononciationPercent = prononciationPercent;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean checked) {
        isChecked = checked;
    }

    public Boolean getIsUserList() {
        return isUserList;
    }

    public void setIsUserList(Boolean userList) {
        isUserList = userList;
    }

    /**
     * Sets six fields but leaves id and isChecked untouched; a null prononciationPercent throws
     * NullPointerException on unboxing, after the first four assignments have already been made.
     */
    public void setAllData(String nativeW, String foreignW, Boolean savedW, String prononciationW, Integer prononciationPercent, Boolean isUserList) {
        this.nativeW = nativeW;
        this.foreignW = foreignW;
        this.savedW = savedW;
        this.prononciationW = prononciationW;
        this.prononciationPercent = prononciationPercent;
        this.isUserList = isUserList;
    }
}
