package com.melnolin.mesogjuhet.Interfaces;

/**
 * Result of a download-and-store step of FireBaseStorage.
 */
public interface Method {
    /**
     * There is no default for either call, so every implementer also has to handle a failed
     * download.
     */
    void onMethodComplete();

    void onMethodFailed();
}
