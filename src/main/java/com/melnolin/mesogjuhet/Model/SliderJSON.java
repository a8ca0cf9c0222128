/*
 * Carries one illustrated word: native and foreign text and an image string read by Gson from the
 * keys native, foreign and image, plus a saved flag read under its field name.
 */
package com.melnolin.mesogjuhet.Model;

import com.google.gson.annotations.SerializedName;

public class SliderJSON {
    @SerializedName("native")
    private String nativeW;
    @SerializedName("foreign")
    private String foreignW;
    @SerializedName("image")
    private String image;

    private Boolean savedWord;

    /**
     * These static strings equal the Java field names, not the JSON keys, so COLUMN_native is
     * nativeW while Gson reads native; Gson skips static fields by default.
     */
    public static final String COLUMN_native = "nativeW";
    public static final String COLUMN_foreign = "foreignW";
    public static final String COLUMN_image = "image";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_savedWord = "savedWord";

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Boolean getSavedWord() {
        return savedWord;
    }

    public void setSavedWord(Boolean savedWord) {
        this.savedWord = savedWord;
    }

    /**
     * Overwrites all four instance fields in one call, accepting null for any of them.
     */
    public void setAllData(String nativeW, String foreignW, String image, Boolean savedWord) {
        this.nativeW = nativeW;
        this.foreignW = foreignW;
        this.image = image;
        this.savedWord = savedWord;
    }

}
