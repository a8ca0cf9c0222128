/*
 * Holds one sentence-test entry as three strings: the Albanian text, the German text and an audio
 * value. It also defines four string constants; three of them equal the field names.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model;

public class PermesFjaliveItem {
    private String shqip;
    private String gjermanisht;
    private String audio;

    public String getShqip() {
        return shqip;
    }

    public void setShqip(String shqip) {
        this.shqip = shqip;
    }

    public String getGjermanisht() {
        return gjermanisht;
    }

    public void setGjermanisht(String gjermanisht) {
        this.gjermanisht = gjermanisht;
    }

    /**
     * getAnswer and setAnswer read and write the audio field; no other field is touched.
     */
    public String getAnswer() {
        return audio;
    }

    public void setAnswer(String audio) {
        this.audio = audio;
    }

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NATIVE = "shqip";
    public static final String COLUMN_FOREIGN = "gjermanisht";
    public static final String COLUMN_AUDIO = "audio";
}
