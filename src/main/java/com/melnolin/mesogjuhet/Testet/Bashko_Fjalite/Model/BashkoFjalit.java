/*
 * Holds one pair of phrase strings, a native one and a foreign one, in a mutable object whose
 * getters and setters read and replace each field directly.
 */
package com.melnolin.mesogjuhet.Testet.Bashko_Fjalite.Model;

public class BashkoFjalit {
    private String nativePhrases;
    private String foreignPhrases;

    /**
     * Stores both arguments as given, with no null or empty check, so either field may hold null.
     */
    public BashkoFjalit(String nativePhrases, String foreignPhrases) {
        this.nativePhrases = nativePhrases;
        this.foreignPhrases = foreignPhrases;
    }

    public String getNativePhrases() {
        return nativePhrases;
    }

    public void setNativePhrases(String nativePhrases) {
        this.nativePhrases = nativePhrases;
    }

    public String getForeignPhrases() {
        return foreignPhrases;
    }

    public void setForeignPhrases(String foreignPhrases) {
        this.foreignPhrases = foreignPhrases;
    }
}
