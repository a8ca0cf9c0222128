/*
 * Holds thirteen level lists of PermesFotoveItem and hands them back as one ordered list.
 * getAllLevels is the only way the shown code exposes the private level fields.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Fotove.Model;

import java.util.ArrayList;
import java.util.List;

public class PermesFotov {

    /**
     * The fields are private, and no shown code assigns them. Until they are set, each one is
     * null.
     */
    private List<PermesFotoveItem> level_1, level_2, level_3, level_4, level_5, level_6, level_7, level_8, level_9, level_10, level_11, level_12, level_13;

    /**
     * Builds a new outer list on every call, in the fixed order level_1 to level_13, so index 0 is
     * level_1 and index 12 is level_13. Every field is added as it is, so a field that was never
     * set becomes a null entry and the size is always 13.
     */
    public List<List<PermesFotoveItem>> getAllLevels(){
        List<List<PermesFotoveItem>> allLevels = new ArrayList<>();
        allLevels.add(level_1);
        allLevels.add(level_2);
        allLevels.add(level_3);
        allLevels.add(level_4);
        allLevels.add(level_5);
        allLevels.add(level_6);
        allLevels.add(level_7);
        allLevels.add(level_8);
        allLevels.add(level_9);
        allLevels.add(level_10);
        allLevels.add(level_11);
        allLevels.add(level_12);
        allLevels.add(level_13);
        return allLevels;
    }
}
