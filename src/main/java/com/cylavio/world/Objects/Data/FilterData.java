/*
 * Fixed choices for the ownership and release filters: integer codes published as static fields,
 * and two lists pairing each code with a display label. The codes are assigned inside the private
 * constructor. The static instance initializer runs that constructor during class initialization,
 * and the later static declarations have no initializers, so once the class is initialized the
 * codes read 1–3 and 1–2. get() builds a new instance only if instance is null.
 */
package com.cylavio.world.Objects.Data;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class FilterData {
    // Helper
    private static FilterData instance = new FilterData();
    public static FilterData get() {
        if (FilterData.instance == null) {
            FilterData.instance = new FilterData();
        }
        return FilterData.instance;
    }

    private FilterData() {
        // Static Data
        FilterData.OWNDATA_OWNED = 1;
        FilterData.OWNDATA_NOT_OWNED = 2;
        FilterData.OWNDATA_WISHLIST = 3;

        FilterData.RELEASEDATA_OUT_NOW = 1;
        FilterData.RELEASEDATA_FUTURE_RELEASE = 2;

        // List Data
        own_states = new ArrayList<OwnData>() {{
            add(new OwnData(OWNDATA_OWNED, "Owned"));
            add(new OwnData(OWNDATA_NOT_OWNED, "Not Owned"));
            add(new OwnData(OWNDATA_WISHLIST, "Wishlist"));
        }};

        release_states = new ArrayList<ReleaseData>() {{
            add(new ReleaseData(RELEASEDATA_OUT_NOW, "Out Now"));
            add(new ReleaseData(RELEASEDATA_FUTURE_RELEASE, "Future Release"));
        }};
    }

    // Static Data
    public static int OWNDATA_OWNED;
    public static int OWNDATA_NOT_OWNED;
    public static int OWNDATA_WISHLIST;

    public static int RELEASEDATA_OUT_NOW;
    public static int RELEASEDATA_FUTURE_RELEASE;

    // List Data
    public List<OwnData> own_states;
    public List<ReleaseData> release_states;

    // Objects
    public class OwnData extends DataObject {
        public String name;

        public OwnData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * toString returns the label, so the entry shows as text wherever it is rendered with
         * toString.
         */
        @Override
        public String toString() {
            return this.name;
        }
    }

    public class ReleaseData extends DataObject {
        public String name;

        public ReleaseData(int id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public String toString() {
            return this.name;
        }
    }
}
