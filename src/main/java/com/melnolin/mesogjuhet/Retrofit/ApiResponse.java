/*
 * Data classes that Gson fills from the dictionary service's JSON. An entry holds meanings, each
 * meaning holds definitions, and each definition carries its text, an example, and lists of
 * synonyms and antonyms. There are no setters, so any key missing from a response leaves its field
 * null, and callers must check each list before iterating it.
 */
package com.melnolin.mesogjuhet.Retrofit;

import java.util.List;

/**
 * One dictionary entry as Gson reads it: meanings with their definitions.
 */
public class ApiResponse {
    private List<Meaning> meanings;

    public List<Meaning> getMeanings() {
        return meanings;
    }

    public static class Meaning {
        private List<Definition> definitions;

        public List<Definition> getDefinitions() {
            return definitions;
        }

        public static class Definition {
            private String definition;
            private String example;
            private List<String> synonyms;
            private List<String> antonyms;

            public String getDefinition() {
                return definition;
            }

            public String getExample() {
                return example;
            }

            public List<String> getSynonyms() {
                return synonyms;
            }

            public List<String> getAntonyms() {
                return antonyms;
            }
        }
    }
}
