/*
 * Data record for one alphabet entry, holding the letter text and an audio value. The column
 * constants double as the Gson serialized names, so the JSON keys must match them.
 */
package com.melnolin.mesogjuhet.Alfabeti.Model;

import com.google.gson.annotations.SerializedName;

public class Alfabeti {

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_shkronja = "shkronja";
    public static final String COLUMN_audio = "audio";

    @SerializedName(COLUMN_shkronja) private String shkronja;

    @SerializedName(COLUMN_audio) private String audio;

    // Getters & setters methods

    public String getShkronja() { return shkronja; }

    public void setShkronja(String shkronja) { this.shkronja = shkronja; }

    public String getAudio() { return audio; }

    public void setAudio(String audio) { this.audio = audio; }
}
