/*
 * Holds the hardware list's filter, sort, grouping and display mode and converts them to and from
 * JSON, with the filter nested as a string under hardware_filter. load and toString must use the
 * same key names.
 */
package com.cylavio.world.Objects;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.SortHardwareBy;
import com.cylavio.world.Enumerations.ViewHardwareAs;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world._common.Objects.Stopwatch;

import org.json.JSONException;
import org.json.JSONObject;

public class HardwareView {
    // Constants
    public static String CLASS_NAME = "HardwareView";

    // Public Members
    public HardwareFilter hardwareFilter = new HardwareFilter();
    public SortHardwareBy sortBy = SortHardwareBy.title;
    public GroupHardwareBy groupBy = GroupHardwareBy.none;
    public ViewHardwareAs viewAs = ViewHardwareAs.List;

    // Constructor
    public HardwareView() { }
    /**
     * Extracts data from a JSON string
     */
    public HardwareView(String json) {
        load(json);
    }

    // Public Methods
    /**
     * Initializes this object using the provided JSON string
     * @param json all relevant data in JSON format
     */
    public void load(String json) {
        // Only the filter is reset; sortBy, groupBy and viewAs keep their values unless read
        // below.
        hardwareFilter.reset();
        Stopwatch instrument = new Stopwatch();
        try {
            JSONObject obj = new JSONObject(json);
            hardwareFilter.load(obj.getString("hardware_filter"));
            // All four keys are required. A missing one throws JSONException, which is logged,
            // leaving the fields after it unchanged. An unknown enum name throws
            // IllegalArgumentException out of load.
            sortBy = Enum.valueOf(SortHardwareBy.class, obj.getString("sort_by"));
            groupBy = Enum.valueOf(GroupHardwareBy.class, obj.getString("group_by"));
            viewAs = Enum.valueOf(ViewHardwareAs.class, obj.getString("view_as"));
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
        } finally {
            // Logs the elapsed time and the input JSON on success or failure.
            instrument.logTime("loading HardwareView (" + json + ")");
        }
    }
    @Override
    public String toString() {
        Stopwatch instrument = new Stopwatch();
        String json = null;
        try {
            JSONObject obj = new JSONObject();
            obj.put("hardware_filter", hardwareFilter.toString());
            obj.put("sort_by", sortBy.toString());
            obj.put("group_by", groupBy.toString());
            obj.put("view_as", viewAs.toString());
            json = obj.toString();
            // Assigned before returning so the finally block logs the produced JSON; on
            // JSONException null is returned instead.
            return json;
        } catch (JSONException e) {
            App.h.logException(CLASS_NAME, e);
            return null;
        } finally {
            instrument.logTime(json != null ? "toString HardwareView (" + json + ")" : "toString HardwareView ()");
        }
    }
}
