package com.mitetro.common.android.pojo;

import com.stonecraft.datastore.DbColumnName;

/**
 * What categories and sub-categories share: an id, and whether the tradie has selected the
 * category for leads or gets it as a similar category. The two flags are local state kept in the
 * datastore, not read from the category JSON.
 */
public abstract class BaseCategory {

    @DbColumnName("IS_SELECTED")
    private boolean mySelected;

    @DbColumnName("IS_SIMILAR")
    private boolean mySimilar;

    public abstract int getId();

    public boolean isSelected() {
        return mySelected;
    }

    public void setSelected(boolean selected) {
        mySelected = selected;
    }

    public boolean isSimilar() {
        return mySimilar;
    }

    public void setSimilar(boolean similar) {
        mySimilar = similar;
    }
}
