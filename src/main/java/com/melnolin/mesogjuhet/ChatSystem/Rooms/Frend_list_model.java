/*
 * Holds a name and an ID, both fixed at construction and read through getters.
 */
package com.melnolin.mesogjuhet.ChatSystem.Rooms;

public class Frend_list_model {

    private String Emri;
    private String ID;

    public Frend_list_model(String emri, String ID) {
        Emri = emri;
        this.ID = ID;
    }

    public String getEmri() {
        return Emri;
    }

    public String getID() {
        return ID;
    }

}
