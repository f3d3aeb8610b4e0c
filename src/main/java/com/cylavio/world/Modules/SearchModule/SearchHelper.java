/*
 * Helpers for search code that merge platform lists without duplicates and compute today's date at
 * UTC midnight, optionally shifted by a number of days, as a Date or in milliseconds.
 */
package com.cylavio.world.Modules.SearchModule;

import com.cylavio.world.App;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbGameList.ListGamePlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class SearchHelper {

    public static String CLASS_NAME = SearchHelper.class.getSimpleName();

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 milliseconds.
     */
    public static long MillisecondsPerDay = 1000L * 60L * 60L * 24L;
    public static final int MAX_ITEMS_PER_CALL = 50;
    public static final String NO_IMAGE_URL = "http://www.newsincyprus.com/upload/noimage.jpg";

    /**
     * Adds the result only when contains, which relies on equals, finds no match. A missing name
     * is filled from the cached PlatformResults by id before adding, and results already present
     * are left untouched.
     */
    public static void addToPlatformListIfNotYetInList(List<ListGamePlatformResult> _finalList, ListGamePlatformResult _newResult) {

        if (!_finalList.contains(_newResult)) {
            if (App.h.isNullOrEmpty(_newResult.name)) {
                PlatformResults platformsResults = PlatformResults.getInstance();
                _newResult.name = platformsResults.getNameById(_newResult.id);
            }
            _finalList.add(_newResult);
        }
    }

    public static void addToPlatformListIfNotYetInList(List<ListGamePlatformResult> _finalList, List<ListGamePlatformResult> _newResults) {

        for (ListGamePlatformResult newResult : _newResults) {
            addToPlatformListIfNotYetInList(_finalList, newResult);
        }
    }

    public static long getDateAsMilliseconds(Date _date) {

        long result = _date.getTime();

        return result;
    }

    /**
     * Formats the current time, shifted by _daysOffset days, as dd/MM/yyyy in UTC and parses it
     * back, which drops the time of day. At 14:30 UTC with an offset of -1, the result is midnight
     * UTC of the previous day.
     */
    public static Date getTodayDateOnly(int _daysOffset) throws ParseException {

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        // This also sets the process-wide default time zone to UTC, which affects later Calendar
        // and date formatting that uses the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (_daysOffset != 0) {
            cal.add(Calendar.DATE, _daysOffset);
        }

        return formatter.parse(formatter.format(cal.getTime()));
    }

    public static long getTodayDateOnlyInMilliseconds(int _daysOffset) {

        try {

            return getTodayDateOnly(_daysOffset).getTime();
        } catch (ParseException e) {
            App.h.logException(CLASS_NAME, e);
        }

        // -1 is returned only when parsing fails, after the exception is logged.
        return -1;
    }
}
