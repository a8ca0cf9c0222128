/*
 * Data holder for the twelve sentence-test levels; this model has one level fewer than the
 * listening and checkbox models. getAllLevels returns them in a fresh list, with
 * permesFjalive_level1 at index 0 and permesFjalive_level12 at index 11. A level the data lacks
 * stays as a null slot, so callers must check each slot before use.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fjalive.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one list of items per level, twelve in all, in the order of
 * Constants.PermesFjaliveList. A level missing from the parsed data stays null.
 */
public class PermesFjalive {

    /**
     * Filled only by the parsed data, since there are no setters; each name ends in its level
     * number.
     */
    private List<PermesFjaliveItem> permesFjalive_level1;
    private List<PermesFjaliveItem> permesFjalive_level2;
    private List<PermesFjaliveItem> permesFjalive_level3;
    private List<PermesFjaliveItem> permesFjalive_level4;
    private List<PermesFjaliveItem> permesFjalive_level5;
    private List<PermesFjaliveItem> permesFjalive_level6;
    private List<PermesFjaliveItem> permesFjalive_level7;
    private List<PermesFjaliveItem> permesFjalive_level8;
    private List<PermesFjaliveItem> permesFjalive_level9;
    private List<PermesFjaliveItem> permesFjalive_level10;
    private List<PermesFjaliveItem> permesFjalive_level11;
    private List<PermesFjaliveItem> permesFjalive_level12;

    /**
     * The outer list is rebuilt on each call; its inner lists are the field objects themselves,
     * not copies.
     */
    public List<List<PermesFjaliveItem>> getAllLevels() {
        List<List<PermesFjaliveItem>> levels = new ArrayList<>();
        levels.add(permesFjalive_level1);
        levels.add(permesFjalive_level2);
        levels.add(permesFjalive_level3);
        levels.add(permesFjalive_level4);
        levels.add(permesFjalive_level5);
        levels.add(permesFjalive_level6);
        levels.add(permesFjalive_level7);
        levels.add(permesFjalive_level8);
        levels.add(permesFjalive_level9);
        levels.add(permesFjalive_level10);
        levels.add(permesFjalive_level11);
        levels.add(permesFjalive_level12);
        // The size is always twelve, so index 12 or above throws.
        return levels;
    }
}
