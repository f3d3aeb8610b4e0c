/*
 * Glue between views and data: it shows prices, dates and multi-selections in TextViews and
 * toggles the matching clear icons, opens and closes detail screens with slide animations, orders
 * platform lists, and builds image load requests. For date and selection widgets the TextView tag
 * is the shared state: selectDate reads a Date from it, setSelectedDate and setSelectedItems write
 * the tag, and selectedItemsChanged decides from it whether the clear icon is visible. Callers
 * should therefore change these widgets only through the setters, so that text, tag and icon stay
 * consistent.
 */
package com.cylavio.world.Modules.Common;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.Interfaces.ISelectableItem;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.squareup.picasso.RequestCreator;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CommonUIHelper
{
    /**
     * A zero or negative price clears the field; otherwise the price gets two decimals in the
     * default locale, e.g. 3.456 shows as "3.46", or "3,46" in a locale that uses a comma.
     */
    public static void setPrice(float tmpPrice, EditText editText)
    {
        String strPrice = null;
        if (!(tmpPrice <= 0))
            strPrice = String.format("%.2f", tmpPrice);

        editText.setText(strPrice);
    }

    /**
     * Joins the toString() of selected items with ", " and returns textNoSelected when nothing is
     * selected, e.g. selected A and C give "A, C".
     */
    public static <T extends ISelectableItem> String getTextForSelectedItems(List<T> list, String textNoSelected)
    {
        StringBuilder selectedItems = new StringBuilder();
        for (T iSelectableItem : list)
        {
            if (iSelectableItem.isSelected())
            {
                if (selectedItems.length() > 0)
                    selectedItems.append(", ");

                selectedItems.append(iSelectableItem.toString());
            }
        }

        String text;
        if (selectedItems.length() == 0)
            text = textNoSelected;
        else
            text = selectedItems.toString();

        return text;
    }

    /**
     * Expects the tag to be null or a Date; any other tag type throws ClassCastException at the
     * cast.
     */
    public static void selectDate(TextView prefixTextView, final ImageView imgRemoveDate)
    {
        Date selectedDate = null;

        if (prefixTextView.getTag() != null) {
            selectedDate = (Date) prefixTextView.getTag();
        }

        if(selectedDate == null)
            selectedDate = App.h.getDateNow();

        DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                // The picker gives a full year and a zero-based month, while the Date constructor
                // expects years counted from 1900, hence the subtraction; the time is then zeroed
                // so the stored value is local midnight.
                Date pickerDate = new Date(year - 1900, month, dayOfMonth);
                pickerDate.setHours(0);
                pickerDate.setMinutes(0);
                pickerDate.setSeconds(0);

                // Routing through setSelectedDate keeps the text, the Date tag and the remove-icon
                // visibility in step.
                setSelectedDate(pickerDate, prefixTextView, imgRemoveDate);

            }
        };

        // make the dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(prefixTextView.getContext(),
                        mDateSetListener,
                        selectedDate.getYear() + 1900,
                        selectedDate.getMonth(),
                        selectedDate.getDate());

        // show the dialog
        datePickerDialog.show();
    }

    /**
     * The icon is shown for any non-null tag except an empty List, so a Date tag or a non-empty
     * selection both count as a value.
     */
    public static void selectedItemsChanged(TextView textViewSelectedItems, View imageViewClear)
    {
        if (imageViewClear == null)
            return;

        if (textViewSelectedItems.getTag() != null && (!(textViewSelectedItems.getTag() instanceof List) || ((List) textViewSelectedItems.getTag()).size() != 0))
            imageViewClear.setVisibility(View.VISIBLE);
        else
            imageViewClear.setVisibility(View.GONE);
    }

    /**
     * Empties the caller's list in place, so any other holder of the same list sees it empty too;
     * the empty list stays as the tag, and selectedItemsChanged then hides the clear icon.
     */
    public static void clearSelectedItems(List list, TextView textViewSelectedItems, View imageViewClear)
    {
        if (list != null)
            list.clear();

        setSelectedItems(list, textViewSelectedItems, imageViewClear);
    }

    /**
     * The tag holds the very list passed in, so later changes to that list are reflected in the
     * tag without a refresh; a null list clears both text and tag.
     */
    public static void setSelectedItems(List list, TextView textViewSelectedItems, View imageViewClear)
    {
        if (list != null)
        {
            textViewSelectedItems.setText(App.h.join(list, ", "));
            textViewSelectedItems.setTag(list);
        }
        else
        {
            textViewSelectedItems.setText(null);
            textViewSelectedItems.setTag(null);
        }

        selectedItemsChanged(textViewSelectedItems, imageViewClear);
    }

    /**
     * A null date hides the remove icon and leaves a null tag, which makes the next selectDate
     * start from today.
     */
    public static void setSelectedDate(Date tmpDate, TextView prefixTextView, ImageView imgRemoveDate)
    {
        String datetime = App.h.convertToUIDateString(tmpDate);
        prefixTextView.setText(datetime);
        prefixTextView.setTag(tmpDate);

        imgRemoveDate.setVisibility(tmpDate == null ? View.GONE : View.VISIBLE);
    }

    /**
     * The game is passed as a JSON string under the "GAME_OBJECT" extra, so the detail screen must
     * read that same key and parse it back.
     */
    public static void openGameDetail(Activity currentActivity, Game game) {

        String gameString = App.h.convertToJsonString(game);

        Intent intent = new Intent(currentActivity, GameDetailActivity.class);
        intent.putExtra("GAME_OBJECT", gameString);
        currentActivity.startActivity(intent,
                ActivityOptions.makeCustomAnimation(currentActivity, R.anim.slide_in_right, R.anim.slide_out_left).toBundle());
    }

    /**
     * Here the transition is set after finish(), pairing a slide-in from the left with this screen
     * sliding out to the right.
     */
    public static void finishAnimateToRight(Activity currentActivity) {
        currentActivity.finish();
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Builds a new collection holding only the priority platforms, so the input is left as it was,
     * then sorts that copy.
     */
    public static PlatformResults filterOnPriorityPlatforms(PlatformResults platformResults)
    {
        PlatformResults temp = new PlatformResults();
        for (PlatformResult platformResult : platformResults)
        {
            if (isPriorityPlatform(platformResult))
                temp.add(platformResult);
        }
        App.h.sortDefault(temp);
        return temp;
    }

    /**
     * Sorts in place and returns the same object; priority platforms come first and each group is
     * ordered by name, e.g. priority B, other A, priority A becomes priority A, priority B, other
     * A.
     */
    public static PlatformResults sort(PlatformResults platformResults) {
        Collections.sort(platformResults, new Comparator<PlatformResult>() {
            @Override
            public int compare(PlatformResult lhs, PlatformResult rhs) {

                if (isPriorityPlatform(lhs) && !isPriorityPlatform(rhs))
                    return -1;

                else if (!isPriorityPlatform(lhs) && isPriorityPlatform(rhs))
                    return 1;

                // return negative number if object A < object B
                // return positive number if object A > object B
                // equal objects return zero
                return App.h.compareTo(lhs.name, rhs.name);
            }
        });

        return platformResults;
    }

    /**
     * Membership is a fixed list of ten igdb_id values; changing this list changes both the filter
     * and the sort order above.
     */
    public static boolean isPriorityPlatform(PlatformResult platformResult) {
        return platformResult.igdb_id == 3 ||
                platformResult.igdb_id == 6 ||
                platformResult.igdb_id == 14 ||
                platformResult.igdb_id == 34 ||
                platformResult.igdb_id == 39 ||
                platformResult.igdb_id == 130 ||
                platformResult.igdb_id == 167 ||
                platformResult.igdb_id == 169 ||
                platformResult.igdb_id == 48 ||
                platformResult.igdb_id == 49;
    }

    /**
     * A missing URL loads the bundled "no image" drawable that matches night mode; both paths
     * scale the image into the target view with fit and centerInside and show a broken-image icon
     * on failure.
     */
    public static RequestCreator getPicassoRequest(Context context, String urlString) {

        if (!App.h.isNullOrEmpty(urlString))
            return App.getPicasso()
                    .load(urlString)
                    .centerInside()
                    .fit()
                    .error(R.drawable.ic_image_broken_grey600_24dp);

        else
            return App.getPicasso()
                    .load(App.h.night_mode ? R.drawable.no_image_available_dark : R.drawable.no_image_available_light)
                    .centerInside()
                    .fit()
                    .error(R.drawable.ic_image_broken_grey600_24dp);
    }

    public static void showText(TextView textView, String text) {
        showText(textView, text, false);
    }

    /**
     * Text starting with ":" is shown as a hint without the colon, with the text cleared, e.g.
     * ":Unknown" shows hint "Unknown"; null or empty text hides the view entirely.
     */
    public static void showText(TextView textView, String text, boolean isWithin) {
        if (!App.h.isNullOrEmpty(text)) {
            textView.setVisibility(View.VISIBLE);

            if (text.startsWith(":")) {
                textView.setText(null);
                textView.setHint(text.substring(1));
            } else {
                textView.setText(text);
            }

        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * The cut happens after length characters and "..." is added, so a result can be up to length
     * + 3 long, e.g. ("Hello world", 5) gives "Hello...".
     */
    public static String getSubstring(String text, int length) {
        if (App.h.isNullOrEmpty(text))
            return text;

        if (text.length() <= length)
            return text;

        return text.substring(0, length) + "...";
    }
}
