/*
 * Holds four strings for one online phrase, with a getter and setter for each and a setter for all
 * of them at once.
 */
package com.melnolin.mesogjuhet.SearchPhrase;

public class PhrasesOnlineModel {

    private String gj_a,gj_a2,gj_h,gj_h2;

    public String getGj_a() {
        return gj_a;
    }

    public void setGj_a(String gj_a) {
        this.gj_a = gj_a;
    }

    public String getGj_a2() {
        return gj_a2;
    }

    public void setGj_a2(String gj_a2) {
        this.gj_a2 = gj_a2;
    }

    public String getGj_h() {
        return gj_h;
    }

    public void setGj_h(String gj_h) {
        this.gj_h = gj_h;
    }

    public String getGj_h2() {
        return gj_h2;
    }

    public void setGj_h2(String gj_h2) {
        this.gj_h2 = gj_h2;
    }

    /**
     * The parameter order (a, h, a2, h2) differs from the field order, so callers must pass the
     * values in this order.
     */
    public void setAllData(String gj_a, String gj_h, String gj_a2, String gj_h2){
        this.gj_a = gj_a;
        this.gj_h = gj_h;
        this.gj_a2 = gj_a2;
        this.gj_h2 = gj_h2;

    }
}
