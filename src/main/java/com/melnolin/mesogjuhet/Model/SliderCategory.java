/*
 * Groups sixteen lists of SliderJSON records in private fields that nothing here assigns, so each
 * stays null unless set reflectively; getAllLevels returns them as one positional list.
 */
package com.melnolin.mesogjuhet.Model;

import java.util.ArrayList;
import java.util.List;

public class SliderCategory {
    /**
     * Adding a field here also needs a matching add in getAllLevels, or the new list will not be
     * exposed.
     */
    private List<SliderJSON> ilustrime_pijet;
    private List<SliderJSON> ilustrime_pemet;
    private List<SliderJSON> ilustrime_ushqimi;
    private List<SliderJSON> ilustrime_profesionet;
    private List<SliderJSON> ilustrime_pjesetetrupit;
    private List<SliderJSON> ilustrime_kafshet;
    private List<SliderJSON> ilustrime_moti;
    private List<SliderJSON> ilustrime_emocionet;
    private List<SliderJSON> ilustrime_sportet;
    private List<SliderJSON> ilustrime_objektet;
    private List<SliderJSON> ilustrime_mobiljet;
    private List<SliderJSON> ilustrime_veshjet;
    private List<SliderJSON> ilustrime_veglat;
    private List<SliderJSON> ilustrime_insektet;
    private List<SliderJSON> ilustrime_natyra;
    private List<SliderJSON> ilustrime_komunikacioni;

    /**
     * Builds a new outer list per call in declaration order, so index 0 is ilustrime_pijet and
     * index 15 is ilustrime_komunikacioni; the inner lists are the field objects, not copies, and
     * an unset field becomes a null element.
     */
    public List<List<SliderJSON>> getAllLevels(){
        List<List<SliderJSON>> allLevels = new ArrayList<>();
        allLevels.add(ilustrime_pijet);
        allLevels.add(ilustrime_pemet);
        allLevels.add(ilustrime_ushqimi);
        allLevels.add(ilustrime_profesionet);
        allLevels.add(ilustrime_pjesetetrupit);
        allLevels.add(ilustrime_kafshet);
        allLevels.add(ilustrime_moti);
        allLevels.add(ilustrime_emocionet);
        allLevels.add(ilustrime_sportet);
        allLevels.add(ilustrime_objektet);
        allLevels.add(ilustrime_mobiljet);
        allLevels.add(ilustrime_veshjet);
        allLevels.add(ilustrime_veglat);
        allLevels.add(ilustrime_insektet);
        allLevels.add(ilustrime_natyra);
        allLevels.add(ilustrime_komunikacioni);

        return allLevels;
    }
}
