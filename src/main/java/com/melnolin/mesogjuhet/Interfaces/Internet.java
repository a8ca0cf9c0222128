package com.melnolin.mesogjuhet.Interfaces;

/**
 * Called by the no-internet dialog once the connection is back.
 */
public interface Internet {
    /**
     * Put the step that needed the connection here; it runs only once the connection is back.
     */
    void hasInternet();
}
