/*
 * Holds thirteen lists of DukeShkruarItem, one per level, and hands them out through getAllLevels
 * as one ordered list, so callers can pick a level by index. No field is assigned in this class,
 * so their contents depend on whatever fills the object.
 */
package com.melnolin.mesogjuhet.Testet.Duke_Shkruar.Model;

import java.util.ArrayList;
import java.util.List;

public class DukeShkruar {

    /**
     * Each field from lvl1 to lvl13 maps to one slot of getAllLevels, so adding a level needs both
     * a new field and a new add call there.
     */
    private List<DukeShkruarItem> shqip_gjermanisht_lvl1;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl2;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl3;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl4;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl5;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl6;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl7;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl8;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl9;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl10;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl11;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl12;
    private List<DukeShkruarItem> shqip_gjermanisht_lvl13;

    // Returns all levels in order, from level 1 to level 13
    public List<List<DukeShkruarItem>> getAllLevels() {
        // A new outer list is built on every call, so adding or removing entries in the result
        // does not change these fields; index 0 holds lvl1 and index 12 holds lvl13.
        List<List<DukeShkruarItem>> levels = new ArrayList<>();
        levels.add(shqip_gjermanisht_lvl1);
        levels.add(shqip_gjermanisht_lvl2);
        levels.add(shqip_gjermanisht_lvl3);
        levels.add(shqip_gjermanisht_lvl4);
        levels.add(shqip_gjermanisht_lvl5);
        levels.add(shqip_gjermanisht_lvl6);
        levels.add(shqip_gjermanisht_lvl7);
        levels.add(shqip_gjermanisht_lvl8);
        levels.add(shqip_gjermanisht_lvl9);
        levels.add(shqip_gjermanisht_lvl10);
        levels.add(shqip_gjermanisht_lvl11);
        levels.add(shqip_gjermanisht_lvl12);
        levels.add(shqip_gjermanisht_lvl13);
        // The result always has 13 entries, because a field that was never set is added as a null
        // entry rather than skipped; callers must check each level for null.
        return levels;
    }
}
