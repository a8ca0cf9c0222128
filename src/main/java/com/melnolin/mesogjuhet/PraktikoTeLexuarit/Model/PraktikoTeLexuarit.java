/*
 * Groups nine topic lists of reading items and hands them out through getAllLevels as one list in
 * a fixed order. Nothing shown assigns these fields, so any list left unset stays null.
 */
package com.melnolin.mesogjuhet.PraktikoTeLexuarit.Model;

import java.util.ArrayList;
import java.util.List;

public class PraktikoTeLexuarit {

    private List<PraktikoTeLexuaritItem> te_lexuarit_te_perditshme; // Liste e cila ruan  te dhenat per nivelin
    private List<PraktikoTeLexuaritItem> te_lexuarit_ne_pune;
    private List<PraktikoTeLexuaritItem> te_lexuarit_ne_shkolle;
    private List<PraktikoTeLexuaritItem> te_lexuarit_perralla;
    private List<PraktikoTeLexuaritItem> te_lexuarit_ne_udhetim;
    private List<PraktikoTeLexuaritItem> te_lexuarit_ne_spital;
    private List<PraktikoTeLexuaritItem> te_lexuarit_ne_dyqan;
    private List<PraktikoTeLexuaritItem> te_lexuarit_histori;
    private List<PraktikoTeLexuaritItem> te_lexuarit_sporti;

    public List<List<PraktikoTeLexuaritItem>> getAllLevels() {
        // A new outer list is built on each call, with index 0 for the first field and index 8 for
        // the last. The inner lists are the fields themselves, and an unset field becomes a null
        // entry.
        List<List<PraktikoTeLexuaritItem>> levels = new ArrayList<>(); // Liste ku ruhen te gjitha nivelet
        levels.add(te_lexuarit_te_perditshme);
        levels.add(te_lexuarit_ne_pune);
        levels.add(te_lexuarit_ne_shkolle);
        levels.add(te_lexuarit_perralla);
        levels.add(te_lexuarit_ne_udhetim);
        levels.add(te_lexuarit_ne_spital);
        levels.add(te_lexuarit_ne_dyqan);
        levels.add(te_lexuarit_histori);
        levels.add(te_lexuarit_sporti);
        return levels;
    }
}
