/*
 * Groups eight lists of ConversationJSON records in private fields that nothing here assigns, so
 * they stay null unless set reflectively; getAllLevels returns them in a fixed order.
 */
package com.melnolin.mesogjuhet.Model;

import java.util.ArrayList;
import java.util.List;

public class ConversationCategory {
    private List<ConversationJSON> biseda_te_perditshme;
    private List<ConversationJSON> biseda_ne_restaurant;
    private List<ConversationJSON> bisedat_ne_pune;
    private List<ConversationJSON> biseda_ne_udhetim;
    private List<ConversationJSON> biseda_ne_hotel;
    private List<ConversationJSON> biseda_ne_udhetim2;
    private List<ConversationJSON> biseda_pytjeteshkurta;
    private List<ConversationJSON> biseda_argumentime;

    /**
     * Returns a new outer list on each call holding the field lists themselves, not copies: index
     * 0 is biseda_te_perditshme, index 7 is biseda_argumentime, and an unset field yields a null
     * entry.
     */
    public List<List<ConversationJSON>> getAllLevels(){
        List<List<ConversationJSON>> allLevels = new ArrayList<>();
        allLevels.add(biseda_te_perditshme);
        allLevels.add(biseda_ne_restaurant);
        allLevels.add(bisedat_ne_pune);
        allLevels.add(biseda_ne_udhetim);
        allLevels.add(biseda_ne_hotel);
        allLevels.add(biseda_ne_udhetim2);
        allLevels.add(biseda_pytjeteshkurta);
        allLevels.add(biseda_argumentime);
        return allLevels;
    }
}
