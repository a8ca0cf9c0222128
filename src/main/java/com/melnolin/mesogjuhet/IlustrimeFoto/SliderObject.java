/*
 * Plain holder for one slide's image resource name, native text, foreign text and audio text, each
 * stored as a string and set or read through its own getter and setter with no checks or defaults,
 * so unset values stay null.
 */
package com.melnolin.mesogjuhet.IlustrimeFoto;

public class SliderObject {

    private String imgResource;
    private String nativeText;
    private String foreignText;
    private String audioText;

    public String getImgResource() {
        return imgResource;
    }

    public void setImgResource(String imgResource) {
        this.imgResource = imgResource;
    }

    public String getNativeText() {
        return nativeText;
    }

    public void setNativeText(String nativeText) {
        this.nativeText = nativeText;
    }

    public String getForeignText() {
        return foreignText;
    }

    public void setForeignText(String foreignText) {
        this.foreignText = foreignText;
    }

    public String getAudioText() {
        return audioText;
    }

    public void setAudioText(String audioText) {
        this.audioText = audioText;
    }
}
