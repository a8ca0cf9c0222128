/*
 * Data holder for the thirteen checkbox-test levels, read as one ordered list through
 * getAllLevels. Slot n-1 holds level n, from answers_level1 at index 0 to answers_level13 at index
 * 12. A level missing from the data stays as a null slot, so positions never shift and callers
 * must check each slot.
 */
package com.melnolin.mesogjuhet.Testet.Permes_Checkbox.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one list of items per level, thirteen in all, in the order of
 * Constants.PermesCheckBoxList. A level missing from the parsed data stays null.
 */
public class PermesCheckbox {

    /**
     * Fields have no setters and are only filled by the parsed data; the number at the end of each
     * name is its level.
     */
    private List<PermesCheckboxItem> answers_level1;
    private List<PermesCheckboxItem> answers_level2;
    private List<PermesCheckboxItem> answers_level3;
    private List<PermesCheckboxItem> answers_level4;
    private List<PermesCheckboxItem> answers_level5;
    private List<PermesCheckboxItem> answers_level6;
    private List<PermesCheckboxItem> answers_level7;
    private List<PermesCheckboxItem> answers_level8;
    private List<PermesCheckboxItem> answers_level9;
    private List<PermesCheckboxItem> answers_level10;
    private List<PermesCheckboxItem> answers_level11;
    private List<PermesCheckboxItem> answers_level12;
    private List<PermesCheckboxItem> answers_level13;

    /**
     * Returns a new outer list on each call, whose inner lists are the same objects the fields
     * hold.
     */
    public List<List<PermesCheckboxItem>> getAllLevels() {
        List<List<PermesCheckboxItem>> levels = new ArrayList<>();
        levels.add(answers_level1);
        levels.add(answers_level2);
        levels.add(answers_level3);
        levels.add(answers_level4);
        levels.add(answers_level5);
        levels.add(answers_level6);
        levels.add(answers_level7);
        levels.add(answers_level8);
        levels.add(answers_level9);
        levels.add(answers_level10);
        levels.add(answers_level11);
        levels.add(answers_level12);
        levels.add(answers_level13);
        // The size is always thirteen, even when every level is null.
        return levels;
    }
}
