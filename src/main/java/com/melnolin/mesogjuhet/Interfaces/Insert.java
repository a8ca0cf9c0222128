package com.melnolin.mesogjuhet.Interfaces;

/**
 * Completion callback of the database inserts; most callers only handle success.
 */
public interface Insert {
    void onInsertComplete();

    /**
     * This is empty by default, so callers that handle only success need not override it.
     */
    default void onInsertFailed() {
    }
}
