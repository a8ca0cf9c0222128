/*
 * Immutable row of two word pairs, filled by KategoriaAdapter.getkategorit from two consecutive
 * JSON entries: text1 and text2 take the "gjermanisht" values and the _amtare fields take the
 * "shqip" ones.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

public class Fjalet_model {

    private String text1;
    private String text1_amtare;
    private String text2;
    private String text2_amtare;

    public Fjalet_model(String text1, String text1_amtare, String text2, String text2_amtare) {
        this.text1 = text1;
        this.text1_amtare = text1_amtare;
        this.text2 = text2;
        this.text2_amtare = text2_amtare;
    }

    public String gettext1() {
        return text1;
    }

    public String gettext1_amtare() {
        return text1_amtare;
    }

    public String gettext2() {
        return text2;
    }

    public String getText2_amtare() {
        return text2_amtare;
    }
}
