package com.cylavio.world.Modules.CollectablesModule.Objects.Base;

/**
 * Catalogue item of a collectable type. The id is unique within its subtype and keys the user's
 * CollectableData.
 */
public abstract class Collectable {
    public int id;

    public abstract boolean isValid(String filter);

    public abstract String getImageDetailUrl();

    public abstract String getImageListUrl();

    public abstract String getLine1();

    public abstract String getLine2();

    public abstract String getLine3();

    /**
     * Optional fourth detail line; null hides it.
     */
    public String getLine4() {
        return null;
    }

    public abstract String getSearchString();

    /**
     * The filter is already lower case, so the value is lowered before the match.
     */
    protected boolean isValid(String value, String filter) {
        return value != null && value.toLowerCase().contains(filter);
    }
}
