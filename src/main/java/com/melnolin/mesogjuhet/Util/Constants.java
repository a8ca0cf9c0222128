/*
 * Gathers the fixed strings and numbers that other classes share: a database file name, version
 * and column names, names of JSON content sets, keys grouped under preference, translator, path,
 * notification and activity headings, and two integer request codes. Below the single values,
 * lists built with Arrays.asList group those names into level series and topic groups, keeping the
 * order in which they are written. Every field is static and final, and the private constructor
 * leaves the fields as the only way in, so there is no changing state and no order of calls to
 * keep.
 */
package com.melnolin.mesogjuhet.Util;

import java.util.Arrays;
import java.util.List;

/**
 * Declared final with a private constructor, so it cannot be extended and is used only as
 * Constants.NAME. The List fields are built once, when the class is first initialised, from the
 * String fields declared above them.
 */
public final class Constants {
    // Database
    public static final String DATABASE_NAME = "app_database.db";
    /**
     * An int initialised from a literal is a compile-time constant, so Java copies the value 2
     * into every class that reads it. After changing it, each reading class must be compiled
     * again, or it keeps the old number. The same holds for every String field here with a literal
     * value.
     */
    public static final int DATABASE_VERSION = 2;
    public static final String FIREBASE_NAME_CATEGORY = "Category";
    /**
     * Column values are exact text, and the Java name and the stored name can differ:
     * COLUMN_native holds "nativeW" and COLUMN_native2 holds "nativeW2". Renaming a field is a
     * Java-only change, but editing a value changes which column text that field names.
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_native = "nativeW";
    public static final String COLUMN_native2 = "nativeW2";
    public static final String COLUMN_foreign = "foreignW";
    public static final String COLUMN_foreign2 = "foreignW2";
    public static final String COLUMN_saved2 = "saved2";
    public static final String COLUMN_saved = "saved";
    /**
     * The two values share the prefix "prononciation" but are separate keys, "prononciationW" and
     * "prononciationPercent". A lookup must use the full string, with the spelling exactly as
     * written.
     */
    public static final String COLUMN_prononciation_text = "prononciationW";
    public static final String COLUMN_prononciation_percent = "prononciationPercent";
    public static final String COLUMN_isUserList = "isUserList";

    // JSON categories
    public static final String JSON_conversation = "JSON_conversation";
    /**
     * The topic names from here on are bare words with no prefix or extension, unlike
     * JSON_conversation and JSON_phrases, whose values begin with "JSON_". Each one reappears in
     * one or more group lists near the end, and declaring a constant here alone does not put it
     * into any list.
     */
    public static final String JSON_fjalet_te_perditshme = "fjalet_te_perditshme";
    public static final String JSON_fjalet_ne_shtepi = "fjalet_ne_shtepi";
    public static final String JSON_fjalet_ne_shkolle = "fjalet_ne_shkolle";
    public static final String JSON_fjalet_ne_pune = "fjalet_ne_pune";
    public static final String JSON_fjalet_ne_rruge = "fjalet_ne_rruge";
    public static final String JSON_fjalet_ne_spital = "fjalet_ne_spital";
    public static final String JSON_fjalet_ne_restaurant = "fjalet_ne_restaurant";
    public static final String JSON_fjalet_ne_market = "fjalet_ne_market";
    public static final String JSON_fjalet_koha = "fjalet_koha";
    public static final String JSON_fjalet_sporti = "fjalet_sporti";
    public static final String JSON_fjalet_te_tjera = "fjalet_te_tjera";
    public static final String JSON_fjalet_komunikimi = "fjalet_komunikimi";
    public static final String JSON_fjalet_ndjenjat = "fjalet_ndjenjat";
    /**
     * Its value repeats the field name, "JSON_phrases", and neither this field nor
     * JSON_conversation is an entry in any list below.
     */
    public static final String JSON_phrases = "JSON_phrases";
    /**
     * The eight names from here to JSON_gramatika_ndajfolje form GrammerJSON, in this order. They
     * also form the middle block of CategoriesPhrasesJSON.
     */
    public static final String JSON_gramatika_shprehje = "gramatika_shprehje";
    public static final String JSON_gramatika_tekundertat = "gramatika_tekundertat";
    public static final String JSON_gramatika_peremrat = "gramatika_peremrat";
    public static final String JSON_gramatika_mbiemrat = "gramatika_mbiemrat";
    public static final String JSON_gramatika_urdherore = "gramatika_urdherore";
    public static final String JSON_gramatika_eshkuara = "gramatika_eshkuara";
    public static final String JSON_gramatika_lidheza = "gramatika_lidheza";
    public static final String JSON_gramatika_ndajfolje = "gramatika_ndajfolje";
    /**
     * The eight names from here to JSON_biseda_argumentime appear, in this order, in both
     * CategoriesConversationJSON and ConversationJSON. JSON_biseda_ne_udhetim2 is a separate value
     * from JSON_biseda_ne_udhetim, and both lists hold both of them.
     */
    public static final String JSON_biseda_te_perditshme = "biseda_te_perditshme";
    public static final String JSON_biseda_ne_restaurant = "biseda_ne_restaurant";
    public static final String JSON_bisedat_ne_pune = "bisedat_ne_pune";
    public static final String JSON_biseda_ne_udhetim = "biseda_ne_udhetim";
    public static final String JSON_biseda_ne_hotel = "biseda_ne_hotel";
    public static final String JSON_biseda_ne_udhetim2 = "biseda_ne_udhetim2";
    public static final String JSON_biseda_pytjeteshkurta = "biseda_pytjeteshkurta";
    public static final String JSON_biseda_argumentime = "biseda_argumentime";
    /**
     * The 22 names from here to JSON_komunikacioni form NumbersJSON and the last block of
     * CategoriesPhrasesJSON. That list therefore holds every name through JSON_komunikacioni, not
     * only JSON_numrat, so go by its contents rather than its field name.
     */
    public static final String JSON_numrat = "numrat";
    public static final String JSON_ditet_e_javes = "ditet_e_javes";
    public static final String JSON_muajt = "muajt";
    public static final String JSON_ngjyrat = "ngjyrat";
    public static final String JSON_stinet = "stinet";
    public static final String JSON_moti = "moti";
    public static final String JSON_emocionet = "emocionet";
    public static final String JSON_sportet = "sportet";
    public static final String JSON_profesionet = "profesionet";
    public static final String JSON_pjesetetrupit = "pjesetetrupit";
    public static final String JSON_objektet = "objektet";
    public static final String JSON_mobiljet = "mobiljet";
    public static final String JSON_kafshet = "kafshet";
    public static final String JSON_pijet = "pijet";
    public static final String JSON_pemet = "pemet";
    public static final String JSON_veshjet = "veshjet";
    public static final String JSON_njerezit = "njerezit";
    public static final String JSON_veglat = "veglat";
    public static final String JSON_ushqimi = "ushqimi";
    public static final String JSON_insektet = "insektet";
    public static final String JSON_natyra = "natyra";
    public static final String JSON_komunikacioni = "komunikacioni";

    // JSON
    public static final String JSON_SUFFIX = ".json";
    /**
     * Used with JSON_SUFFIX just above, a name becomes a file-style string: JSON_answers +
     * JSON_SUFFIX gives "answers.json". Built as "answers_level" plus a number, a name matches a
     * constant only for 1 through 13. For example, 7 gives "answers_level7", while 14 gives text
     * that no field holds.
     */
    public static final String JSON_answers = "answers";
    public static final String JSON_answers_level1 = "answers_level1";
    public static final String JSON_answers_level2 = "answers_level2";
    public static final String JSON_answers_level3 = "answers_level3";
    public static final String JSON_answers_level4 = "answers_level4";
    public static final String JSON_answers_level5 = "answers_level5";
    public static final String JSON_answers_level6 = "answers_level6";
    public static final String JSON_answers_level7 = "answers_level7";
    public static final String JSON_answers_level8 = "answers_level8";
    public static final String JSON_answers_level9 = "answers_level9";
    public static final String JSON_answers_level10 = "answers_level10";
    public static final String JSON_answers_level11 = "answers_level11";
    public static final String JSON_answers_level12 = "answers_level12";
    /**
     * The thirteen answers names form PermesCheckBoxList in level order, so a zero-based index i
     * holds level i+1. Index 0 is "answers_level1" and index 12 is "answers_level13".
     */
    public static final String JSON_answers_level13 = "answers_level13";
    public static final String JSON_permesFotove_level1 = "permesFotove_level1";
    public static final String JSON_permesFotove_level2 = "permesFotove_level2";
    public static final String JSON_permesFotove_level3 = "permesFotove_level3";
    public static final String JSON_permesFotove_level4 = "permesFotove_level4";
    public static final String JSON_permesFotove_level5 = "permesFotove_level5";
    public static final String JSON_permesFotove_level6 = "permesFotove_level6";
    public static final String JSON_permesFotove_level7 = "permesFotove_level7";
    public static final String JSON_permesFotove_level8 = "permesFotove_level8";
    public static final String JSON_permesFotove_level9 = "permesFotove_level9";
    public static final String JSON_permesFotove_level10 = "permesFotove_level10";
    public static final String JSON_permesFotove_level11 = "permesFotove_level11";
    public static final String JSON_permesFotove_level12 = "permesFotove_level12";
    /**
     * The thirteen permesFotove names form PermesFotoveList in level order, so index 12 is
     * "permesFotove_level13".
     */
    public static final String JSON_permesFotove_level13 = "permesFotove_level13";
    public static final String JSON_permesFjalive_level1 = "permesFjalive_level1";
    public static final String JSON_permesFjalive_level2 = "permesFjalive_level2";
    public static final String JSON_permesFjalive_level3 = "permesFjalive_level3";
    public static final String JSON_permesFjalive_level4 = "permesFjalive_level4";
    public static final String JSON_permesFjalive_level5 = "permesFjalive_level5";
    public static final String JSON_permesFjalive_level6 = "permesFjalive_level6";
    public static final String JSON_permesFjalive_level7 = "permesFjalive_level7";
    public static final String JSON_permesFjalive_level8 = "permesFjalive_level8";
    public static final String JSON_permesFjalive_level9 = "permesFjalive_level9";
    public static final String JSON_permesFjalive_level10 = "permesFjalive_level10";
    public static final String JSON_permesFjalive_level11 = "permesFjalive_level11";
    /**
     * The permesFjalive series stops at level 12, so PermesFjaliveList has 12 entries where the
     * other level lists have 13. On that list get(12) throws IndexOutOfBoundsException.
     */
    public static final String JSON_permesFjalive_level12 = "permesFjalive_level12";
    /**
     * The field names read shqip_gjermanisht, but the values read "dukeShkruar_lvlN" with "_lvl",
     * whereas the listening series below uses "_level". Building one of these names from a prefix
     * and a number therefore needs the right spelling for each series. All thirteen form
     * TestDukeShkruarJSONList in level order.
     */
    public static final String JSON_shqip_gjermanisht_lvl1 = "dukeShkruar_lvl1";
    public static final String JSON_shqip_gjermanisht_lvl2 = "dukeShkruar_lvl2";
    public static final String JSON_shqip_gjermanisht_lvl3 = "dukeShkruar_lvl3";
    public static final String JSON_shqip_gjermanisht_lvl4 = "dukeShkruar_lvl4";
    public static final String JSON_shqip_gjermanisht_lvl5 = "dukeShkruar_lvl5";
    public static final String JSON_shqip_gjermanisht_lvl6 = "dukeShkruar_lvl6";
    public static final String JSON_shqip_gjermanisht_lvl7 = "dukeShkruar_lvl7";
    public static final String JSON_shqip_gjermanisht_lvl8 = "dukeShkruar_lvl8";
    public static final String JSON_shqip_gjermanisht_lvl9 = "dukeShkruar_lvl9";
    public static final String JSON_shqip_gjermanisht_lvl10 = "dukeShkruar_lvl10";
    public static final String JSON_shqip_gjermanisht_lvl11 = "dukeShkruar_lvl11";
    public static final String JSON_shqip_gjermanisht_lvl12 = "dukeShkruar_lvl12";
    public static final String JSON_shqip_gjermanisht_lvl13 = "dukeShkruar_lvl13";
    /**
     * A standalone name. The thirteen values after it use a different prefix, "dukeDegjuar_level",
     * and form TestDukeDegjuarJSONList, with indexes 0 to 12 holding levels 1 to 13.
     */
    public static final String JSON_degjo_fjaline_dhe_sheno = "degjo_fjaline_dhe_sheno";
    public static final String JSON_degjo_fjaline_dhe_shenolevel1 = "dukeDegjuar_level1";
    public static final String JSON_degjo_fjaline_dhe_shenolevel2 = "dukeDegjuar_level2";
    public static final String JSON_degjo_fjaline_dhe_shenolevel3 = "dukeDegjuar_level3";
    public static final String JSON_degjo_fjaline_dhe_shenolevel4 = "dukeDegjuar_level4";
    public static final String JSON_degjo_fjaline_dhe_shenolevel5 = "dukeDegjuar_level5";
    public static final String JSON_degjo_fjaline_dhe_shenolevel6 = "dukeDegjuar_level6";
    public static final String JSON_degjo_fjaline_dhe_shenolevel7 = "dukeDegjuar_level7";
    public static final String JSON_degjo_fjaline_dhe_shenolevel8 = "dukeDegjuar_level8";
    public static final String JSON_degjo_fjaline_dhe_shenolevel9 = "dukeDegjuar_level9";
    public static final String JSON_degjo_fjaline_dhe_shenolevel10 = "dukeDegjuar_level10";
    public static final String JSON_degjo_fjaline_dhe_shenolevel11 = "dukeDegjuar_level11";
    public static final String JSON_degjo_fjaline_dhe_shenolevel12 = "dukeDegjuar_level12";
    public static final String JSON_degjo_fjaline_dhe_shenolevel13 = "dukeDegjuar_level13";
    public static final String JSON_perkthe_nga_shqip_ne_gjermanisht = "perkthe_nga_shqip_ne_gjermanisht";
    public static final String All_ilustration = "All_Ilustration";
    /**
     * All sixteen ilustrime names are in SliderJSONList, but in a different order there: it starts
     * with JSON_ilustrime_pijet and ends with JSON_ilustrime_komunikacioni. A position in that
     * list therefore does not follow the declaration order here. JSON_slider, declared further
     * down, is not one of its entries.
     */
    public static final String JSON_ilustrime_kafshet = "ilustrime_kafshet";
    public static final String JSON_ilustrime_komunikacioni = "ilustrime_komunikacioni";
    public static final String JSON_ilustrime_natyra = "ilustrime_natyra";
    public static final String JSON_ilustrime_pemet = "ilustrime_pemet";
    public static final String JSON_ilustrime_pijet = "ilustrime_pijet";
    public static final String JSON_ilustrime_pjesetetrupit = "ilustrime_pjesetetrupit";
    public static final String JSON_ilustrime_profesionet = "ilustrime_profesionet";
    public static final String JSON_ilustrime_sportet = "ilustrime_sportet";
    public static final String JSON_ilustrime_ushqimi = "ilustrime_ushqimi";
    public static final String JSON_ilustrime_veshjet = "ilustrime_veshjet";
    public static final String JSON_ilustrime_mobiljet = "ilustrime_mobiljet";
    public static final String JSON_ilustrime_moti = "ilustrime_moti";
    public static final String JSON_ilustrime_emocionet = "ilustrime_emocionet";
    public static final String JSON_ilustrime_objektet = "ilustrime_objektet";
    public static final String JSON_ilustrime_veglat = "ilustrime_veglat";
    public static final String JSON_ilustrime_insektet = "ilustrime_insektet";
    /**
     * The ten foto names form FotoDetectList in the same order as they are declared here, from
     * JSON_foto_kafshet at index 0 to JSON_foto_veshjet at index 9.
     */
    public static final String JSON_foto_kafshet = "foto_kafshet";
    public static final String JSON_foto_nekomunikacion = "foto_nekomunikacion";
    public static final String JSON_foto_nenatyre = "foto_nenatyre";
    public static final String JSON_foto_nepune = "foto_nepune";
    public static final String JSON_foto_neshtepi = "foto_neshtepi";
    public static final String JSON_foto_pemet = "foto_pemet";
    public static final String JSON_foto_pjeset_etrupit = "foto_pjeset_etrupit";
    public static final String JSON_foto_sport = "foto_sport";
    public static final String JSON_foto_ushqimi = "foto_ushqimi";
    public static final String JSON_foto_veshjet = "foto_veshjet";
    /**
     * The nine te_lexuarit names form PraktikoTeLexuaritList in this order.
     * JSON_PraktikoTeLexuarit, under the category heading, is a separate name and is not one of
     * its entries.
     */
    public static final String JSON_te_lexuarit_te_perditshme = "te_lexuarit_te_perditshme";
    public static final String JSON_te_lexuarit_ne_pune = "te_lexuarit_ne_pune";
    public static final String JSON_te_lexuarit_ne_shkolle = "te_lexuarit_ne_shkolle";
    public static final String JSON_te_lexuarit_perralla = "te_lexuarit_perralla";
    public static final String JSON_te_lexuarit_ne_udhetim = "te_lexuarit_ne_udhetim";
    public static final String JSON_te_lexuarit_ne_spital = "te_lexuarit_ne_spital";
    public static final String JSON_te_lexuarit_ne_dyqan = "te_lexuarit_ne_dyqan";
    public static final String JSON_te_lexuarit_histori = "te_lexuarit_histori";
    public static final String JSON_te_lexuarit_sporti = "te_lexuarit_sporti";
    /**
     * "loja_permes_fjalive" and "loja_permes_fotove" are single names, distinct from the leveled
     * permesFjalive and permesFotove series. Neither appears in any list.
     */
    public static final String JSON_permes_fjalive = "loja_permes_fjalive";
    public static final String JSON_permes_fotove = "loja_permes_fotove";
    public static final String JSON_slider = "JSON_slider";

    //Preferances
    public static final int REQUEST_CODE_Notification= 123;
    /**
     * The two codes, 123 and 555, are different ints, so code that receives one of them can tell
     * the two apart.
     */
    public static final int REQUEST_reminder= 555;
    /**
     * Several values here are short, common words. NotificationChanelID also holds "reminder", so
     * it compares equal to SharePreferenceShareReminderID wherever only the text is compared.
     */
    public static final String SharePreferenceShareReminderID= "reminder";
    public static final String SharePreferenceShareReminderTime= "time";
    public static final String SharePreferenceShareNotificationID= "notifications";
    public static final String SharePreferenceShareNotificationOnOff= "notifications_on_off";
    /**
     * "LanguagePrefer" and "LanguagePrefername" differ only by the trailing "name", so each must
     * be used exactly as written.
     */
    public static final String SharePreferenceLanguagePrefer= "LanguagePrefer";
    public static final String SharePreferenceLanguagePreferKEY_NAME= "LanguagePrefername";

    //translator
    public static final String TranslatorHistory= "translator_History";
    /**
     * The value is the history key with "_Saved" appended, so "translator_History" and
     * "translator_History_Saved" are two separate keys.
     */
    public static final String TranslatorHistorySaved= "translator_History_Saved";

    //111_project
    public static final String PathFirebase_111_Projekti= "111_Projekti";
    public static final String PathFirebase_admin= "admin";
    /**
     * The value is PathFirebase_111_Projekti's text plus "_aproved", spelled as written. A change
     * to one of the two values does not carry over to the other.
     */
    public static final String PathFirebase_111_projekti_aproved= "111_Projekti_aproved";

    //Tregimet
    public static final String Tregimi1= "Tregimi1";
    /**
     * Tregimi1 to Tregimi6 each hold their own field name as value. tregimetList holds all six in
     * order, so index i yields "Tregimi" followed by i+1; for example, index 2 gives "Tregimi3".
     */
    public static final String Tregimi2= "Tregimi2";
    public static final String Tregimi3= "Tregimi3";
    public static final String Tregimi4= "Tregimi4";
    public static final String Tregimi5= "Tregimi5";
    public static final String Tregimi6= "Tregimi6";

    //Notification
    public static final String NotificationChanelID = "reminder";

    //Category activity
    public static final String Category_Activity_Gramatika = "gramatika";
    public static final String Category_Activity_Fjalit = "fjalit";
    public static final String Category_Activity_Bisedat = "bisedat";
    public static final String Category_Activity_Alfabeti = "alfabeti";
    /**
     * Holds the same text, "alfabeti", as Category_Activity_Alfabeti, so the two are
     * interchangeable wherever only the value is compared.
     */
    public static final String JSON_alfabeti = "alfabeti";
    public static final String JSON_PraktikoTeLexuarit = "praktiko_te_lexuarit";

    //TestDukeDegjuar
    public static final List<String> TestDukeDegjuarJSONList = Arrays.asList(JSON_degjo_fjaline_dhe_shenolevel1 , JSON_degjo_fjaline_dhe_shenolevel2,
            JSON_degjo_fjaline_dhe_shenolevel3, JSON_degjo_fjaline_dhe_shenolevel4, JSON_degjo_fjaline_dhe_shenolevel5, JSON_degjo_fjaline_dhe_shenolevel6,
                                                                         JSON_degjo_fjaline_dhe_shenolevel7, JSON_degjo_fjaline_dhe_shenolevel8, JSON_degjo_fjaline_dhe_shenolevel9,
                                                                         JSON_degjo_fjaline_dhe_shenolevel10, JSON_degjo_fjaline_dhe_shenolevel11, JSON_degjo_fjaline_dhe_shenolevel12,
            JSON_degjo_fjaline_dhe_shenolevel13
                                                                                   );

    //TestDukeShkruar
    public static final List<String> TestDukeShkruarJSONList = Arrays.asList(JSON_shqip_gjermanisht_lvl1 , JSON_shqip_gjermanisht_lvl2,
                                                                             JSON_shqip_gjermanisht_lvl3, JSON_shqip_gjermanisht_lvl4, JSON_shqip_gjermanisht_lvl5,
                                                                             JSON_shqip_gjermanisht_lvl6, JSON_shqip_gjermanisht_lvl7, JSON_shqip_gjermanisht_lvl8,
                                                                             JSON_shqip_gjermanisht_lvl9, JSON_shqip_gjermanisht_lvl10, JSON_shqip_gjermanisht_lvl11,
                                                                             JSON_shqip_gjermanisht_lvl12, JSON_shqip_gjermanisht_lvl13
                                                                                   );

    //SliderJSONList
    public static final List<String> SliderJSONList = Arrays.asList(JSON_ilustrime_pijet,
                                                                    JSON_ilustrime_pemet,
                                                                    JSON_ilustrime_ushqimi,
                                                                    JSON_ilustrime_profesionet,
                                                                    JSON_ilustrime_pjesetetrupit,
                                                                    JSON_ilustrime_kafshet,
                                                                    JSON_ilustrime_moti,
                                                                    JSON_ilustrime_emocionet,
                                                                    JSON_ilustrime_sportet,
                                                                    JSON_ilustrime_objektet,
                                                                    JSON_ilustrime_mobiljet,
                                                                    JSON_ilustrime_veshjet,
                                                                    JSON_ilustrime_veglat,
                                                                    JSON_ilustrime_insektet,
                                                                    JSON_ilustrime_natyra,
                                                                    JSON_ilustrime_komunikacioni
                                                                               );

    //Permes Checkbox list
    public static final List<String> PermesCheckBoxList = Arrays.asList(JSON_answers_level1, JSON_answers_level2,
                                                                                    JSON_answers_level3 , JSON_answers_level4,
                                                                                    JSON_answers_level5 , JSON_answers_level6,
                                                                                    JSON_answers_level7 , JSON_answers_level8,
                                                                                    JSON_answers_level9 , JSON_answers_level10,
                                                                                    JSON_answers_level11, JSON_answers_level12,
                                                                                    JSON_answers_level13
                                                                       );

    //Permes List Fjalive
    public static final List<String> PermesFjaliveList = Arrays.asList(JSON_permesFjalive_level1 , JSON_permesFjalive_level2,
                                                                             JSON_permesFjalive_level3, JSON_permesFjalive_level4,
                                                                             JSON_permesFjalive_level5, JSON_permesFjalive_level6,
                                                                             JSON_permesFjalive_level7, JSON_permesFjalive_level8,
                                                                             JSON_permesFjalive_level9, JSON_permesFjalive_level10,
                                                                             JSON_permesFjalive_level11, JSON_permesFjalive_level12
                                                                   );

    //Permes List Fotove
    public static final List<String> PermesFotoveList = Arrays.asList(JSON_permesFotove_level1 , JSON_permesFotove_level2,
                                                                       JSON_permesFotove_level3, JSON_permesFotove_level4,
                                                                       JSON_permesFotove_level5, JSON_permesFotove_level6,
                                                                       JSON_permesFotove_level7, JSON_permesFotove_level8,
                                                                       JSON_permesFotove_level9, JSON_permesFotove_level10,
                                                                       JSON_permesFotove_level11, JSON_permesFotove_level12,
                                                                       JSON_permesFotove_level13
                                                                                         );

    //Foto_Detect
    public static final List<String> FotoDetectList = Arrays.asList(JSON_foto_kafshet, JSON_foto_nekomunikacion, JSON_foto_nenatyre, JSON_foto_nepune,
                                                                    JSON_foto_neshtepi, JSON_foto_pemet, JSON_foto_pjeset_etrupit, JSON_foto_sport, JSON_foto_ushqimi,
                                                                    JSON_foto_veshjet
                                                                             );

    //Praktiko te lexuarit
    public static final List<String> PraktikoTeLexuaritList = Arrays.asList(JSON_te_lexuarit_te_perditshme, JSON_te_lexuarit_ne_pune, JSON_te_lexuarit_ne_shkolle,
                                                                            JSON_te_lexuarit_perralla, JSON_te_lexuarit_ne_udhetim, JSON_te_lexuarit_ne_spital,
                                                                            JSON_te_lexuarit_ne_dyqan, JSON_te_lexuarit_histori, JSON_te_lexuarit_sporti
                                                                              );

    // Categories JSON file list
    public static final List<String> CategoriesPhrasesJSON = Arrays.asList(
            JSON_fjalet_te_perditshme, JSON_fjalet_ne_shtepi, JSON_fjalet_ne_shkolle,JSON_fjalet_ne_pune,JSON_fjalet_ne_rruge, JSON_fjalet_ne_spital,
            JSON_fjalet_ne_restaurant, JSON_fjalet_ne_market ,
            JSON_fjalet_koha, JSON_fjalet_sporti, JSON_fjalet_te_tjera, JSON_fjalet_komunikimi,
            JSON_fjalet_ndjenjat,
            JSON_gramatika_shprehje, JSON_gramatika_tekundertat, JSON_gramatika_peremrat,
            JSON_gramatika_mbiemrat, JSON_gramatika_urdherore,
            JSON_gramatika_eshkuara, JSON_gramatika_lidheza, JSON_gramatika_ndajfolje,
            JSON_numrat, JSON_ditet_e_javes, JSON_muajt, JSON_ngjyrat, JSON_stinet,
            JSON_moti, JSON_emocionet, JSON_sportet, JSON_profesionet,
            JSON_pjesetetrupit, JSON_objektet, JSON_mobiljet, JSON_kafshet,
            JSON_pijet, JSON_pemet, JSON_veshjet, JSON_njerezit, JSON_veglat,
            JSON_ushqimi, JSON_insektet, JSON_natyra, JSON_komunikacioni
                                                          );

    /**
     * Holds the same eight entries, in the same order, as ConversationJSON. Arrays.asList gives a
     * fixed-size list backed by its own array: add or remove throws UnsupportedOperationException,
     * while set replaces an element for every reader of this field.
     */
    public static final List<String> CategoriesConversationJSON = Arrays.asList(
            JSON_biseda_te_perditshme, JSON_biseda_ne_restaurant, JSON_bisedat_ne_pune,
            JSON_biseda_ne_udhetim, JSON_biseda_ne_hotel, JSON_biseda_ne_udhetim2,
            JSON_biseda_pytjeteshkurta, JSON_biseda_argumentime
                                                               );

    /**
     * CategoriesPhrasesJSON above is exactly PhrasesJSON, then GrammerJSON, then NumbersJSON,
     * joined in that order: 13 + 8 + 22 = 43 entries. Index 13 there is JSON_gramatika_shprehje
     * and index 21 is JSON_numrat. Editing one of the three smaller lists does not change the
     * combined one, so the two must be updated together to stay in step.
     */
    public static final List<String> PhrasesJSON = Arrays.asList(
            JSON_fjalet_te_perditshme, JSON_fjalet_ne_shtepi, JSON_fjalet_ne_shkolle,JSON_fjalet_ne_pune,JSON_fjalet_ne_rruge, JSON_fjalet_ne_spital,
            JSON_fjalet_ne_restaurant, JSON_fjalet_ne_market, JSON_fjalet_koha, JSON_fjalet_sporti, JSON_fjalet_te_tjera, JSON_fjalet_komunikimi,
                                                                JSON_fjalet_ndjenjat
                                                          );
    /**
     * Index 0 is JSON_gramatika_shprehje and index 7 is JSON_gramatika_ndajfolje. Position p here
     * is position p + 13 in CategoriesPhrasesJSON.
     */
    public static final List<String> GrammerJSON = Arrays.asList(
                JSON_gramatika_shprehje, JSON_gramatika_tekundertat, JSON_gramatika_peremrat,
                                JSON_gramatika_mbiemrat, JSON_gramatika_urdherore,
                                JSON_gramatika_eshkuara, JSON_gramatika_lidheza, JSON_gramatika_ndajfolje
                                                          );
    /**
     * Matches CategoriesConversationJSON element by element, so List.equals returns true for the
     * pair even though they are different objects.
     */
    public static final List<String> ConversationJSON = Arrays.asList(
                JSON_biseda_te_perditshme, JSON_biseda_ne_restaurant, JSON_bisedat_ne_pune,
                JSON_biseda_ne_udhetim, JSON_biseda_ne_hotel, JSON_biseda_ne_udhetim2,
                JSON_biseda_pytjeteshkurta, JSON_biseda_argumentime
                                                               );
    /**
     * Holds 22 entries, and position p here is position p + 21 in CategoriesPhrasesJSON. For
     * example, JSON_komunikacioni at index 21 here sits at index 42, the last index there.
     */
    public static final List<String> NumbersJSON = Arrays.asList(
                JSON_numrat, JSON_ditet_e_javes, JSON_muajt, JSON_ngjyrat, JSON_stinet,
                JSON_moti, JSON_emocionet, JSON_sportet, JSON_profesionet,
                JSON_pjesetetrupit, JSON_objektet, JSON_mobiljet, JSON_kafshet,
                JSON_pijet, JSON_pemet, JSON_veshjet, JSON_njerezit, JSON_veglat,
                JSON_ushqimi, JSON_insektet, JSON_natyra, JSON_komunikacioni
                                                    );
    //Tregimet
    public static final List<String> tregimetList = Arrays.asList(
            Tregimi1, Tregimi2, Tregimi3,Tregimi4,Tregimi5,Tregimi6
                                                         );


    /**
     * Private and empty, so code outside this class cannot create an instance, and the class
     * serves only as a holder of static fields.
     */
    private Constants() {}

}
