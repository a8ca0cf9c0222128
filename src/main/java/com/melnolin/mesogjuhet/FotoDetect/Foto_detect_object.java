/*
 * Holder of three ints and a name string, set once in the constructor; with no setters, these
 * values stay fixed after creation.
 */
package com.melnolin.mesogjuhet.FotoDetect;

public class Foto_detect_object {
    private int w_per, h_per, rrezja;
    private String emri_gj, emri_sh;
    public Foto_detect_object(int w_per, int h_per, int rrezja, String emri_gj){
        this.w_per = w_per;
        this.h_per = h_per;
        this.rrezja = rrezja;
        this.emri_gj = emri_gj;
    }
    public String get_emri_gj(){return this.emri_gj;}
    public int get_w_per(){return this.w_per;}
    public int get_h_per(){return this.h_per;}
    public int get_rrezja(){return this.rrezja;}
}
