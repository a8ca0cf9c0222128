/*
 * Holds three strings for one word entry, set by the constructor and read through getters;
 * Krijo_tregimin_listview_Adapter shows the first two and filters on the first.
 */
package com.melnolin.mesogjuhet.Krijo_tregimin;

public class Krijo_tregimin_name
{
    String fjalet_shqip;
    String fjalet_gjermanisht;
    String audio_gjermanisht;

    public Krijo_tregimin_name(String fshqip, String fgjermanisht, String gjermanisht_a)
    {
        this.fjalet_shqip=fshqip;
        this.fjalet_gjermanisht=fgjermanisht;
        this.audio_gjermanisht = gjermanisht_a;
    }

    public String getFjalet_shqip()
    {
        return fjalet_shqip;
    }
    public String getFjalet_gjermanisht()
    {
        return fjalet_gjermanisht;
    }
    public String getaudio_gjermanisht() {
        return audio_gjermanisht;
    }
}
