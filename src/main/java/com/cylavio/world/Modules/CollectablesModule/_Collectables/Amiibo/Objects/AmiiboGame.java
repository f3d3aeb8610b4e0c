package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Objects;

import java.util.List;

public class AmiiboGame {
    //region Variable declarations
    public int id;
    public int platform_id;
    public String name;

    public List<Integer> read_only;
    public List<Integer> read_write;

    public AmiiboFeature Feature;
    //endregion


    //region Public methods
    @Override
    public String toString() {
        return name;
    }
    //endregion


    //region Inner classes
    public class Platforms {
        //region Variable declarations
        public static final int NintendoWiiU = 1;
        public static final int Nintendo3DS = 2;
        public static final int NintendoSwitch = 3;
        //endregion
    }
    //endregion
}
