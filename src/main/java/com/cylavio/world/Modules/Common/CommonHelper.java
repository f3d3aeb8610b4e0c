/*
 * Small static helpers for capitalising text, copying, filtering and searching lists with
 * caller-supplied predicates, building a day stamp from the current date, closing an activity with
 * a slide animation, and building a web search URL for a tapped menu item. None of the methods
 * hold state, so they can be called in any order from any caller.
 */
package com.cylavio.world.Modules.Common;

import android.app.Activity;
import android.net.Uri;

import com.cylavio.world.App;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class CommonHelper
{
    //region Constants
    private static final String CLASS_NAME = "CommonHelper";
    //endregion

    public static String UppercaseFirstCharacter(String input)
    {
        if (!App.h.isNullOrEmpty(input) && input.length() >= 2) {
            return input.substring(0, 1).toUpperCase() + input.substring(1).toLowerCase();
        }
        return input;
    }

    /**
     * Makes a shallow copy: the new list is independent, but it holds the same item objects, so
     * changing an item is visible through both lists.
     */
    public static <T> List<T> clone(List<T> list)
    {
        if (list == null) return null;

        List<T> clonedList = new ArrayList<>();
        for (T item :
                list) {
            clonedList.add(item);
        }

        return clonedList;
    }

    /**
     * A null item gives false even when the list itself holds a null element.
     */
    public static <T> boolean contains(List<T> list, T item)
    {
        if (item == null) return false;

        if (list == null) return false;

        return list.contains(item);
    }

    /**
     * Encodes the date as year * 1000 + day of year; because the day of year never exceeds 366 it
     * fits in the last three digits, so day 45 yields a value ending in 045 and later days always
     * compare greater.
     */
    public static int getTodayAsInt()
    {
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int todayAsInt = calendar.get(Calendar.YEAR) * 1000;
        todayAsInt += (calendar.get(Calendar.DAY_OF_YEAR));
        return todayAsInt;
    }

    /**
     * The exit transition is registered before finish() so that this activity slides out to the
     * right while the one underneath stays still.
     */
    public static void finishWithAnimationToRight(Activity currentActivity)
    {
        App.h.logDebug(CLASS_NAME, "finishWithAnimationToRight", "Called");
        currentActivity.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_right);
        currentActivity.finish();
    }

    /**
     * Returns a new list in input order; a null input list throws NullPointerException when the
     * loop starts.
     */
    public static <T> List<T> filterList(List<T> listInput, OnFilterList<T> filterCondition) {
        List<T> result = new ArrayList<>();
        for (T item :
                listInput) {
            if (filterCondition.isValid(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public interface OnFilterList<T> {
        boolean isValid(T item);
    }

    /**
     * Returns the first match in iteration order, or null when nothing matches; a matched null
     * element therefore looks the same as no match.
     */
    public static <T> T findFirst(List<T> list, OnFindAction<T> action) {

        for (T element: list) {
            if (action.isResult(element)) {
                return element;
            }
        }

        return null;
    }

    /**
     * Same predicate test as findFirst, but it collects every match into a new list, which is
     * empty when none match.
     */
    public static <T> List<T> findAll(List<T> list, OnFindAction<T> action) {

        List<T> result = new ArrayList<>();
        for (T element: list) {
            if (action.isResult(element)) {
                result.add(element);
            }
        }

        return result;
    }

    public interface OnFindAction<T> {
        boolean isResult(T item);
    }

    /**
     * Maps each element to a key and collects the distinct keys; elements whose keys are equal
     * collapse into one entry, and the set is pre-sized to the list length.
     */
    public static <T, K> HashSet<T> getHashSet(List<K> list, OnGetHashSet<T, K> action) {
        HashSet<T> result = new HashSet<>(list.size());

        for (K k: list) {
            T t = action.getKey(k);
            if (!result.contains(t))
                result.add(t);
        }

        return result;
    }

    public interface OnGetHashSet<T, K> {
        T getKey(K k);
    }

    /**
     * The search term is URL-encoded first so spaces and symbols are safe in the query string; an
     * id that matches no case returns null.
     */
    public static String getUrl(int menuToolTipId, String search)
    {
        search = Uri.encode(search);
        switch (menuToolTipId) {
            case R.id.fab_ebay:
                // Both %s placeholders receive the same encoded term, and each %% in the template
                // becomes a literal percent sign in the output.
                return String.format("https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=YOUR_CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0" , search, search);
            case R.id.fab_google:
                return "https://www.google.com/search?q=" + search;
            case R.id.fab_images:
                return "https://www.google.com/search?tbm=isch&q=" + search;
            case R.id.fab_youtube:
                return "https://www.youtube.com/results?search_query=" + search;
        }
        return null;
    }
}
