/*
 * Immutable row for KategoriaAdapter with two buttons: button1 and button2 are the labels shown,
 * while the _string fields become the button tags that name the asset file and JSON key a tap
 * loads.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms.Chat;

public class Kategorit_model {

    private String button1;
    private String button1_string;
    private String button2;
    private String button2_string;

    public Kategorit_model(String button1, String button1_string, String button2, String button2_string) {
        this.button1 = button1;
        this.button1_string = button1_string;
        this.button2 = button2;
        this.button2_string = button2_string;
    }

    public String getbutton1() {
        return button1;
    }

    public String getbutton2() {
        return button2;
    }

    public String getButton1_string() {
        return button1_string;
    }

    public String getButton2_string() {
        return button2_string;
    }

}
