/*
 * Maps each saved-items category to a string resource, so its label is read in the current locale
 * and a label can be matched back to a category.
 */
package com.melnolin.mesogjuhet.Enum;

import android.content.Context;

import com.melnolin.mesogjuhet.R;

public enum BookmarksCategory {
    FjalitSaved(R.string.fjalitmain),
    GramatikaSaved(R.string.gramatikamain),
    BisedaSaved(R.string.bisedatmamin),
    NumratSaved(R.string.te_ruajturat_numrat);

    private int stringResourceId;

    private BookmarksCategory(int stringResourceId) {
        this.stringResourceId = stringResourceId;
    }

    public String getString( Context context){
        return context.getString(stringResourceId);
    }

    /**
     * Compares str against every category's localized label, case-sensitively; str must be
     * non-null because equals is called on it.
     */
    public static boolean isStringEqual(String str, Context context) {
        for (BookmarksCategory enumValue : values()) {
            if (str.equals(enumValue.getString(context))) {
                return true;
            }
        }
        return false;
    }
}
