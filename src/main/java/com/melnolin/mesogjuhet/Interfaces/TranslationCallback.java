package com.melnolin.mesogjuhet.Interfaces;

/**
 * Receives the translated text.
 */
public interface TranslationCallback {
    /**
     * Only the result text is passed; no failure call is declared here.
     */
    void onTranslationComplete(String translatedText);
}
