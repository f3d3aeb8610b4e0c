/*
 * List of filter options applied together and saved as one string. An object passes only when
 * every option accepts it, so options combine as AND while the items inside one option combine as
 * OR. getAsString joins each option's part, and loadFilters reads that format back to restore
 * selections.
 */
package com.cylavio.world.Modules.Common.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class FilterOptions extends ArrayList<FilterOption> {
    public void clearFilters() {
        for (FilterOption option : this) {
            option.clearFilters();
        }
    }

    public String getAsString() {
        StringBuilder sb = new StringBuilder();

        for (FilterOption option : this) {
            sb.append(option.getAsString());
        }

        return sb.toString();
    }

    public boolean hasFilterSelected() {
        for (FilterOption filterOption : this) {
            if (filterOption.hasFilterSelected())
                return true;
        }

        return false;
    }

    /**
     * Keeps checking every option even after one fails; an empty list accepts everything.
     */
    public boolean isValid(Collectable collectable) {
        boolean isValid = true;

        for (FilterOption option : this) {
            if (!isValid || !option.isValid(collectable)) {
                isValid = false;
            }
        }

        return isValid;
    }

    /**
     * Parses text such as "type=3,7;rarity=1;": each part split by an equals sign into exactly two
     * pieces maps the name to its ids; a repeated name keeps only its last set, and a non-numeric
     * id makes Integer.valueOf throw NumberFormatException.
     */
    public void loadFilters(String text) {
        // Null or empty text returns early, so the current selections are kept rather than
        // cleared.
        if (App.h.isNullOrEmpty(text)) {
            return;
        }

        String[] values = text.split(";");
        HashMap<String, HashSet<Integer>> valueMap = new HashMap<>();
        for (String value : values) {
            if (App.h.isNullOrEmpty(value)) {
                continue;
            }

            String[] subValues = value.split("=");
            if (subValues.length == 2) {
                String name = subValues[0];
                valueMap.put(name, new HashSet<>());

                for (String filterItem : subValues[1].split(",")) {
                    if (!App.h.isNullOrEmpty(filterItem)) {
                        valueMap.get(name).add(Integer.valueOf(filterItem));
                    }
                }
            }
        }

        // Options absent from the text end with nothing selected, and saved ids without a matching
        // item are ignored.
        for (FilterOption option : this) {

            // unselect all items of the option
            option.clearFilters();

            if (valueMap.containsKey(option.name)) {

                HashSet<Integer> ids = valueMap.get(option.name);
                for (FilterOptionItem filterItem : option.filterItems) {

                    // select items for option
                    if (!ids.contains(filterItem.id)) {
                        continue;
                    }
                    filterItem.setSelected(true);
                }
            }
        }
    }
}
