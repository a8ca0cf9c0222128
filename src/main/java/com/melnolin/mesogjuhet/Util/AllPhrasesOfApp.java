package com.melnolin.mesogjuhet.Util;

import com.melnolin.mesogjuhet.Model.PhrasesJSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds every phrase of the app for the search of the lists; MainDesign fills it.
 */
public class AllPhrasesOfApp {
    private static AllPhrasesOfApp instance;
    private List<PhrasesJSON> allPhrases = new ArrayList<>();

    public static AllPhrasesOfApp getInstance() {
        // The instance is created on first use.
        if (instance == null) {
            instance = new AllPhrasesOfApp();
        }
        return instance;
    }

    public List<PhrasesJSON> getAllPhrases() {
        return allPhrases;
    }

    public void setAllPhrases(List<PhrasesJSON> allPhrases) {
        // Stores the given list itself. Readers see the list set last, or an empty list before any
        // set.
        this.allPhrases = allPhrases;
    }
}
