package com.melnolin.mesogjuhet.FotoDetect.Model;

import java.util.List;

/**
 * One photo-detect file: up to six photos, each with its list of labelled spots. A level missing
 * from the parsed data stays null.
 */
public class FotoDetect {

    private List<FotoDetectItem> level1;
    private List<FotoDetectItem> level2;
    private List<FotoDetectItem> level3;
    private List<FotoDetectItem> level4;
    private List<FotoDetectItem> level5;
    private List<FotoDetectItem> level6;

    /**
     * These are getters only. The fields are filled by name, level1 to level6, and any level may
     * return null.
     */
    public List<FotoDetectItem> getLevel1() {
        return level1;
    }

    public List<FotoDetectItem> getLevel2() {
        return level2;
    }

    public List<FotoDetectItem> getLevel3() {
        return level3;
    }

    public List<FotoDetectItem> getLevel4() {
        return level4;
    }

    public List<FotoDetectItem> getLevel5() {
        return level5;
    }

    public List<FotoDetectItem> getLevel6() {
        return level6;
    }
}
