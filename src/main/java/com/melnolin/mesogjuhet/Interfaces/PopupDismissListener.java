package com.melnolin.mesogjuhet.Interfaces;

/**
 * Called when a popup closes, so the screen behind it can refresh.
 */
public interface PopupDismissListener {
    /**
     * Runs after the popup has closed; refresh the screen's data here.
     */
    void onDissmissPopup();
}
