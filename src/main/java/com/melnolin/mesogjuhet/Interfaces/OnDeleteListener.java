package com.melnolin.mesogjuhet.Interfaces;

/**
 * Reports whether every table was dropped.
 */
public interface OnDeleteListener {
    /**
     * isDeleted is true only when every table was dropped.
     */
    void onDelete(boolean isDeleted);
}
