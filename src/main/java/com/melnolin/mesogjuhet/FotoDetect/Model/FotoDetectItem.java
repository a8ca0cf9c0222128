/*
 * Holds one row of picture-detection data with every value kept as a string, and column-name
 * constants naming each value. The numeric getters parse the stored string again on every call
 * rather than caching a number.
 */
package com.melnolin.mesogjuhet.FotoDetect.Model;

public class FotoDetectItem {

    /**
     * Column names for the row's values; id has a column constant but no field here.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_LEVEL = "level";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_RREZJA = "rrezja";
    public static final String COLUMN_EMRI_GJ = "emri_gj";

    private String width;
    private String height;
    private String rrezja;
    private String emri_gj;
    private String level;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setRrezja(String rrezja) {
        this.rrezja = rrezja;
    }

    public void setEmri_gj(String emri_gj) {
        this.emri_gj = emri_gj;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getWidth() {
        return width;
    }
    /**
     * Parses on each call: "120" gives 120, while null, empty or non-integer text such as "12.5"
     * throws NumberFormatException; the height and radius getters below behave the same.
     */
    public int getWidthInt(){return Integer.parseInt(width);}


    public String getHeight() {
        return height;
    }
    public int getHeightInt(){return Integer.parseInt(height);}

    public String getRrezja() {
        return rrezja;
    }
    public int getRrezjaInt(){return Integer.parseInt(rrezja);}

    public String getEmri_gj() {
        return emri_gj;
    }

    public String getLevel() {
        return level;
    }
}
