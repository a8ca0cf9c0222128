/*
 * Holds one translation history entry as five string fields with getters and setters, next to
 * public constants that give a column name string for each field.
 */
package com.melnolin.mesogjuhet.Translator;

public class TranslatorHistory {

    /**
     * The column strings for the native, foreign and speech fields match the field names rather
     * than the constant names, so renaming either side alone breaks the match.
     */
    public static final String COLUMN_ID ="id";
    public static final String COLUMN_languages ="languages";
    public static final String COLUMN_native ="nativeW";
    public static final String COLUMN_foreign ="foreignW";
    public static final String COLUMN_text_to_speach ="textToSpeach";


    private String id, languages, nativeW, foreignW, textToSpeach;

    public TranslatorHistory() { }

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

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String getTextToSpeach() {
        return textToSpeach;
    }

    public void setTextToSpeach(String textToSpeach) {
        this.textToSpeach = textToSpeach;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    /**
     * Sets four fields in one call but leaves id as it was, so id still needs its own setId call;
     * it stays null on a freshly constructed object.
     */
    public void setAllData(String languages, String nativeW, String foreignW, String textToSpeach){
        this.languages = languages;
        this.nativeW = nativeW;
        this.foreignW = foreignW;
        this.textToSpeach = textToSpeach;
    }
}
