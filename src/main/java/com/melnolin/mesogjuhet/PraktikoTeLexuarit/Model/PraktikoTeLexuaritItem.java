package com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model;

// Krijimi i klases per ruajtjen e te dhenave per nivelin/leksionin
public class PraktikoTeLexuaritItem {

    // Variablat e perdorura
    private String emri; // Tape te dhena String variabla per ruajtjen e te dhenave per nivelin

    private String paragrafi;

    /**
     * Column names for the id, name and paragraph; no id field is stored in this class.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_EMRI = "emri";
    public static final String COLUMN_PARAGRAFI = "paragrafi";

    // Setters and Getters / Metodat Getter/Setter
    public String getEmri() {
        return emri;
    }

    public void setEmri(String emri) {
        this.emri = emri;
    }

    /**
     * The paragraph is split into sentences on "." by the reading screen, so its periods decide
     * where sentences break.
     */
    public String getParagrafi() {
        return paragrafi;
    }

    public void setParagrafi(String paragrafi) {
        this.paragrafi = paragrafi;
    }
}
