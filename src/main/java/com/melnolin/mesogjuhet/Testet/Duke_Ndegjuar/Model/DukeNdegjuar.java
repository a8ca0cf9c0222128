/*
 * Data holder for the thirteen listening-test levels, read through getAllLevels. Each call to
 * getAllLevels builds a fresh outer list, so level n is at index n-1: level 1 at 0 and level 13 at
 * 12. A level absent from the data shows up as a null slot rather than being skipped, so the
 * indexes never shift.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Ndegjuar.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one list of items per level, thirteen in all, in the order of
 * Constants.TestDukeDegjuarJSONList. A level missing from the parsed data stays null.
 */
public class DukeNdegjuar {

    /**
     * The level number is the suffix of each field name. There are no setters, so these fields
     * change only when the parsed data fills them.
     */
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel1;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel2;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel3;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel4;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel5;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel6;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel7;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel8;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel9;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel10;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel11;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel12;
    private List<DukeNdegjuarItem> degjo_fjaline_dhe_shenolevel13;

    // Returns all levels in order, from level 1 to level 13
    public List<List<DukeNdegjuarItem>> getAllLevels() {
        // The outer list is new on each call, so changing it leaves the fields untouched. The
        // inner lists are the very objects the fields hold, so changing one of them changes the
        // model.
        List<List<DukeNdegjuarItem>> levels = new ArrayList<>();
        levels.add(degjo_fjaline_dhe_shenolevel1);
        levels.add(degjo_fjaline_dhe_shenolevel2);
        levels.add(degjo_fjaline_dhe_shenolevel3);
        levels.add(degjo_fjaline_dhe_shenolevel4);
        levels.add(degjo_fjaline_dhe_shenolevel5);
        levels.add(degjo_fjaline_dhe_shenolevel6);
        levels.add(degjo_fjaline_dhe_shenolevel7);
        levels.add(degjo_fjaline_dhe_shenolevel8);
        levels.add(degjo_fjaline_dhe_shenolevel9);
        levels.add(degjo_fjaline_dhe_shenolevel10);
        levels.add(degjo_fjaline_dhe_shenolevel11);
        levels.add(degjo_fjaline_dhe_shenolevel12);
        levels.add(degjo_fjaline_dhe_shenolevel13);
        // Always thirteen entries. With no parsed data at all, the result is thirteen nulls, not
        // an empty list.
        return levels;
    }
}
