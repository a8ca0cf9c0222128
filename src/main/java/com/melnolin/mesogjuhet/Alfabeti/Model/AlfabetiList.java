/*
 * Gson wrapper that maps the "alfabeti" JSON array to a list of Alfabeti entries; the list stays
 * null if that key is absent.
 */
package com.melnolin.mesogjuhet.Alfabeti.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlfabetiList {
    @SerializedName("alfabeti") private List<Alfabeti> alfabetiList;

    public List<Alfabeti> getAlfabetiList() {
        return alfabetiList;
    }
}
