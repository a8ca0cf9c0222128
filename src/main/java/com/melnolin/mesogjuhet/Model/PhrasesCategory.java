/*
 * Groups 43 lists of PhrasesJSON records in private fields that nothing here assigns, so each
 * stays null unless set reflectively. getAllLevels flattens them into one positional list whose
 * order differs from the declaration order, so a level's index comes only from that method.
 */
package com.melnolin.mesogjuhet.Model;

import java.util.ArrayList;
import java.util.List;

public class PhrasesCategory {
    /**
     * Declaration order here does not decide level numbering; reordering these fields changes
     * nothing, but reordering the adds below shifts every later index.
     */
    private List<PhrasesJSON> fjalet_te_perditshme;
    private List<PhrasesJSON> fjalet_ne_shtepi;
    private List<PhrasesJSON> fjalet_ne_shkolle;
    private List<PhrasesJSON> fjalet_ne_pune;
    private List<PhrasesJSON> fjalet_ne_rruge;
    private List<PhrasesJSON> fjalet_ne_spital;
    private List<PhrasesJSON> fjalet_ne_restaurant;
    private List<PhrasesJSON> fjalet_ne_market;
    private List<PhrasesJSON> fjalet_koha;
    private List<PhrasesJSON> fjalet_sporti;
    private List<PhrasesJSON> fjalet_te_tjera;
    private List<PhrasesJSON> fjalet_komunikimi;
    private List<PhrasesJSON> fjalet_ndjenjat;
    private List<PhrasesJSON> mobiljet;
    private List<PhrasesJSON> numrat;
    private List<PhrasesJSON> ditet_e_javes;
    private List<PhrasesJSON> muajt;
    private List<PhrasesJSON> stinet;
    private List<PhrasesJSON> sportet;
    private List<PhrasesJSON> pjesetetrupit;
    private List<PhrasesJSON> profesionet;
    private List<PhrasesJSON> emocionet;
    private List<PhrasesJSON> moti;
    private List<PhrasesJSON> veshjet;
    private List<PhrasesJSON> ngjyrat;
    private List<PhrasesJSON> kafshet;
    private List<PhrasesJSON> insektet;
    private List<PhrasesJSON> njerezit;
    private List<PhrasesJSON> pijet;
    private List<PhrasesJSON> ushqimi;
    private List<PhrasesJSON> gramatika_lidheza;
    private List<PhrasesJSON> gramatika_mbiemrat;
    private List<PhrasesJSON> gramatika_ndajfolje;
    private List<PhrasesJSON> gramatika_eshkuara;
    private List<PhrasesJSON> gramatika_peremrat;
    private List<PhrasesJSON> gramatika_shprehje;
    private List<PhrasesJSON> gramatika_tekundertat;
    private List<PhrasesJSON> gramatika_urdherore;
    private List<PhrasesJSON> pemet;
    private List<PhrasesJSON> natyra;
    private List<PhrasesJSON> veglat;
    private List<PhrasesJSON> komunikacioni;
    private List<PhrasesJSON> objektet;

    /**
     * Returns a new outer list on each call that holds the field lists themselves, not copies, so
     * changing an inner list changes this object, and an unset field appears as a null element at
     * its position.
     */
    public List<List<PhrasesJSON>> getAllLevels(){
        List<List<PhrasesJSON>> allLevels = new ArrayList<>();
        // Indices 0 to 12 are the thirteen fjalet_ lists in this sequence, for example index 0 is
        // fjalet_te_perditshme and index 12 is fjalet_ndjenjat.
        allLevels.add(fjalet_te_perditshme);
        allLevels.add(fjalet_ne_shtepi);
        allLevels.add(fjalet_ne_shkolle);
        allLevels.add(fjalet_ne_pune);
        allLevels.add(fjalet_ne_rruge);
        allLevels.add(fjalet_ne_spital);
        allLevels.add(fjalet_ne_restaurant);
        allLevels.add(fjalet_ne_market);
        allLevels.add(fjalet_koha);
        allLevels.add(fjalet_sporti);
        allLevels.add(fjalet_te_tjera);
        allLevels.add(fjalet_komunikimi);
        allLevels.add(fjalet_ndjenjat);
        // Indices 13 to 20 are the eight gramatika_ lists, starting with gramatika_shprehje at 13
        // and ending with gramatika_ndajfolje at 20.
        allLevels.add(gramatika_shprehje);
        allLevels.add(gramatika_tekundertat);
        allLevels.add(gramatika_peremrat);
        allLevels.add(gramatika_mbiemrat);
        allLevels.add(gramatika_urdherore);
        allLevels.add(gramatika_eshkuara);
        allLevels.add(gramatika_lidheza);
        allLevels.add(gramatika_ndajfolje);
        // The remaining 22 lists take indices 21 to 42, from numrat at 21 to komunikacioni at 42;
        // each of the 43 fields is added exactly once.
        allLevels.add(numrat);
        allLevels.add(ditet_e_javes);
        allLevels.add(muajt);
        allLevels.add(ngjyrat);
        allLevels.add(stinet);
        allLevels.add(moti);
        allLevels.add(emocionet);
        allLevels.add(sportet);
        allLevels.add(profesionet);
        allLevels.add(pjesetetrupit);
        allLevels.add(objektet);
        allLevels.add(mobiljet);
        allLevels.add(kafshet);
        allLevels.add(pijet);
        allLevels.add(pemet);
        allLevels.add(veshjet);
        allLevels.add(njerezit);
        allLevels.add(veglat);
        allLevels.add(ushqimi);
        allLevels.add(insektet);
        allLevels.add(natyra);
        allLevels.add(komunikacioni);
        return allLevels;
    }
}
