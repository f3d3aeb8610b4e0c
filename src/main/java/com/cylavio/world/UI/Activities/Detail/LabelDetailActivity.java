/*
 * Edits one label: loadItem chooses the object, refreshView copies its fields into the views, and
 * saveViewToObject copies the views back into a Label. The colors are kept only as the solid
 * backgrounds of ImageViews between load and save. The color pickers, the copy-to-markers action,
 * setHeader and saveViewToObject all read and write those backgrounds. The views are looked up in
 * initialize, and hookEvents and refreshView use them, so initialize has to run first. setHeader
 * redraws the preview whenever the name changes or one of the two main colors is picked.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.JsonReader;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppHelper;
import com.cylavio.world.DataActions;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;

import java.io.IOException;
import java.util.ArrayList;

public class LabelDetailActivity extends DetailActivity<Label> {


    /**
     * Tag passed to logWarn when the JSON in loadItem cannot be read.
     */
    private static String CLASS_NAME = "LabelDetailActivity";

    /**
     * Intent extra key; loadItem reads an int label id stored under it.
     */
    public static final String LABEL_ID = "LABEL_ID";

    // Layout Views
    private ImageView layout_background_color;
    /**
     * This view and layout_background_color hold the label's text and background colors as their
     * view background; setHeader and saveViewToObject cast that background to ColorDrawable, so it
     * must always be set with setBackgroundColor.
     */
    private ImageView layout_foreground_color;
    /**
     * The enable checkboxes are the inverse of the label's hide_on_* flags: checked in the view
     * means the flag is false.
     */
    private CheckBox check_for_export_clever_gamer;
    private CheckBox check_for_games;
    private CheckBox check_for_game_wishlist;
    private CheckBox check_for_hardware;
    private CheckBox check_for_hardware_wishlist;
    /**
     * The quick-menu checkboxes map straight onto the in_quick_menu_* flags, with no inversion.
     */
    private CheckBox check_games_show_in_quick_menu;
    private CheckBox check_game_wishlist_show_in_quick_menu;
    private CheckBox check_hardware_show_in_quick_menu;
    private CheckBox check_hardware_wishlist_show_in_quick_menu;
    /**
     * The view-type checkboxes are again inverted hide_on_view_* flags.
     */
    private CheckBox check_view_grid;
    private CheckBox check_view_list;
    private CheckBox check_view_list_small;
    private CheckBox check_view_list_big;
    /**
     * The marker-enabled checkboxes map straight onto the list_marker_enabled_* flags.
     */
    private CheckBox check_list_marker_list;
    private CheckBox check_list_marker_list_small;
    private CheckBox check_list_marker_list_big;
    private CheckBox check_list_marker_grid;
    /**
     * Bar widths are shown as text and turned back into ints by getIntValue on save.
     */
    private EditText edit_list_marker_list_bar_width;
    private EditText edit_list_marker_list_small_bar_width;
    private EditText edit_list_marker_list_big_bar_width;
    private EditText edit_list_marker_grid_bar_width;
    /**
     * Like the two main color views, these keep each marker bar color as their ColorDrawable
     * background.
     */
    private ImageView image_list_marker_list_bar_color;
    private ImageView image_list_marker_list_small_bar_color;
    private ImageView image_list_marker_list_big_bar_color;
    private ImageView image_list_marker_grid_bar_color;
    private View action_copy_background_to_markers;

    private EditText edit_name;
    private EditText edit_short_description;
    /**
     * The scroll view's background previews the label's background color.
     */
    private ScrollView scroll_view;
    private TextView text_label_example;



    /**
     * Rebuilds the preview from the current view state rather than from item, so unsaved edits
     * show at once; it needs both color views to already have a color background.
     */
    private void setHeader () {
        scroll_view.setBackgroundColor(((ColorDrawable)layout_background_color.getBackground()).getColor());
        text_label_example.setTextColor(((ColorDrawable)layout_foreground_color.getBackground()).getColor());
        text_label_example.setText(edit_name.getText().toString());
    }


    @Override
    protected boolean deleteItem(Label labelToDelete) {
        // Hands deletion to DataActions and always reports success.
        DataActions.deleteLabel(labelToDelete);
        return true;
    }

    @Override
    protected String getHeaderText() {
        // Uses the live name field, not item.name, so the header follows typing before a save.
        return edit_name.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.detail_label;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_label;
    }

    @Override
    protected boolean enableLongPressForImageChange() {
        // Labels have no image, so long-press image change is switched off.
        return false;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // HOOK UP ALL THE EVENTS
        App.h.hookHelp(this, findViewById(R.id.help_list_markers), "help_label_detail_list_markers.html");
        App.h.hookHelp(this, findViewById(R.id.help_colors), "help_label_detail_colors.html");
        App.h.hookHelp(this, findViewById(R.id.help_enabled), "help_label_detail_enabled.html");
        App.h.hookHelp(this, findViewById(R.id.help_show_label_on_view), "help_label_detail_show_label_on_view.html");

        // Sets all four marker bar colors to the label's current background color in one tap;
        // nothing is written to the label until save.
        action_copy_background_to_markers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read from the view, not from item, so a background just picked but not yet saved
                // is the one copied.
                int colorToCopy = ((ColorDrawable)layout_background_color.getBackground()).getColor();
                image_list_marker_grid_bar_color.setBackgroundColor(colorToCopy);
                image_list_marker_list_bar_color.setBackgroundColor(colorToCopy);
                image_list_marker_list_small_bar_color.setBackgroundColor(colorToCopy);
                image_list_marker_list_big_bar_color.setBackgroundColor(colorToCopy);
            }
        });

        // EVENTS
        edit_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Only the post-edit callback is used: every change to the name redraws the preview.
            @Override
            public void afterTextChanged(Editable editable) {
                setHeader();
            }
        });

        // COLOR PICKERS
        hookEventColorPicker(layout_background_color, new AppHelper.OnCompleted() {
            // After a new background color is picked, the preview's background is redrawn.
            @Override
            public void onCompleted() {
                setHeader();
            }
        });
        // After a new text color is picked, the preview's text is redrawn.
        hookEventColorPicker(layout_foreground_color, new AppHelper.OnCompleted() {
            @Override
            public void onCompleted() {
                setHeader();
            }
        });

        // The marker pickers pass no callback because no other view depends on these colors before
        // save.
        hookEventColorPicker(image_list_marker_grid_bar_color, null);
        hookEventColorPicker(image_list_marker_list_bar_color, null);
        hookEventColorPicker(image_list_marker_list_small_bar_color, null);
        hookEventColorPicker(image_list_marker_list_big_bar_color, null);
    }

    @Override
    protected void initialize() {
        super.initialize();
        // TRACK SCREEN
        App.trackScreen("LABEL_DETAIL");

        // Layout Views
        scroll_view = (ScrollView) findViewById(R.id.layout_scroll);
        // Each cast must match the widget type in detail_label; the id names do not always match
        // the field names, for example check_for_games is bound to check_enable_games.
        text_label_example = (TextView) findViewById(R.id.text_label_example);
        edit_name = (EditText) findViewById(R.id.edit_name);
        edit_short_description= (EditText) findViewById(R.id.edit_short_description);
        layout_foreground_color= (ImageView) findViewById(R.id.layout_foreground_color);
        layout_background_color= (ImageView) findViewById(R.id.layout_background_color);
        check_for_export_clever_gamer= (CheckBox) findViewById(R.id.check_enable_for_export_clever_gamer);
        check_for_games= (CheckBox) findViewById(R.id.check_enable_games);
        check_for_game_wishlist= (CheckBox) findViewById(R.id.check_enable_game_wishlist);
        check_for_hardware= (CheckBox) findViewById(R.id.check_enable_hardware);
        check_for_hardware_wishlist = (CheckBox) findViewById(R.id.check_enable_hardware_wishlist);
        check_games_show_in_quick_menu = (CheckBox) findViewById(R.id.check_games_show_in_quick_menu);
        check_game_wishlist_show_in_quick_menu = (CheckBox) findViewById(R.id.check_games_wishlist_show_in_quick_menu);
        check_hardware_show_in_quick_menu = (CheckBox) findViewById(R.id.check_hardware_show_in_quick_menu);
        check_hardware_wishlist_show_in_quick_menu= (CheckBox) findViewById(R.id.check_hardware_wishlist_show_in_quick_menu);
        check_view_grid = (CheckBox) findViewById(R.id.check_view_grid);
        check_view_list= (CheckBox) findViewById(R.id.check_view_list);
        check_view_list_small= (CheckBox) findViewById(R.id.check_view_list_small);
        check_view_list_big = (CheckBox) findViewById(R.id.check_view_list_big);
        check_list_marker_list= (CheckBox) findViewById(R.id.check_list_marker_list_enabled);
        check_list_marker_list_small= (CheckBox) findViewById(R.id.check_list_marker_list_small_enabled);
        check_list_marker_list_big= (CheckBox) findViewById(R.id.check_list_marker_list_big_enabled);
        check_list_marker_grid = (CheckBox) findViewById(R.id.check_list_marker_grid_enabled);
        edit_list_marker_list_bar_width= (EditText) findViewById(R.id.edit_list_marker_list_bar_width);
        edit_list_marker_list_small_bar_width= (EditText) findViewById(R.id.edit_list_marker_list_small_bar_width);
        edit_list_marker_list_big_bar_width= (EditText) findViewById(R.id.edit_list_marker_list_big_bar_width);
        edit_list_marker_grid_bar_width= (EditText) findViewById(R.id.edit_list_marker_grid_bar_width);
        image_list_marker_list_bar_color = (ImageView) findViewById(R.id.layout_list_marker_list_bar_color);
        image_list_marker_list_small_bar_color = (ImageView) findViewById(R.id.layout_list_marker_list_small_bar_color);
        image_list_marker_list_big_bar_color= (ImageView) findViewById(R.id.layout_list_marker_list_big_bar_color);
        image_list_marker_grid_bar_color = (ImageView) findViewById(R.id.layout_list_marker_grid_bar_color);
        action_copy_background_to_markers = findViewById(R.id.action_copy_background_to_markers);



    }

    /**
     * Tries three sources in turn: a JSON reader, then a stored label id from the intent, then a
     * new empty Label.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Label loadItem(Bundle extras, JsonReader jReader) {
        // LOAD THE LABEL
        if (jReader != null) {
            try {
                // If reading fails, the warning is logged and loading falls through to the intent
                // id, then to a new label.
                return new Label(jReader);
            }
            catch (IOException e) {
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        // NORMAL ACTIVITY LOAD (NO JSON FOUND)
        if (getIntent().hasExtra(LABEL_ID)) {
            // The id comes from the activity's own intent; the default 0 is only a fallback for
            // getIntExtra.
            return App.db.getById(Label.class, getIntent().getIntExtra(LABEL_ID, 0));
        }

        // With neither JSON nor an id, the screen edits a new, empty label.
        return new Label();
    }

    @Override
    protected boolean onMenuClick(int menuItemId) {


        // Each entry wraps the current label in a one-element list and opens the game or hardware
        // list filtered by it; the label list goes in the seventh argument of showGames and the
        // third of showHardware, and the OwnageState chooses owned or wishlist.
        switch (menuItemId) {
            case R.id.menu_show_games:
                return App.h.showGames(this, null, null, null, null, null, new ArrayList<Label>() {{
                    add(item);
                }}, OwnageState.Owned);
            case R.id.menu_show_games_wishlist:
                return App.h.showGames(this, null, null, null, null, null, new ArrayList<Label>() {{
                    add(item);
                }}, OwnageState.Wishlist);
            case R.id.menu_show_hardware:
                return App.h.showHardware(this, null, new ArrayList<Label>() {{
                    add(item);
                }}, null, OwnageState.Owned);
            case R.id.menu_show_hardware_wishlist:
                return App.h.showHardware(this, null, new ArrayList<Label>() {{
                    add(item);
                }}, null, OwnageState.Wishlist);
        }



        // Any other menu id is left to DetailActivity.
        return super.onMenuClick(menuItemId);
    }

    @Override
    protected void refreshView() {
        // LAYOUT
        findViewById(R.id.group_clever_gamer).setVisibility(View.GONE);
        // The clever-gamer group is hidden, yet its checkbox is still filled below and read back
        // on save, so that flag passes through unchanged.
        edit_name.setText(item.name);
        edit_short_description.setText(item.description);
        // No line cap, so the whole description is shown.
        edit_short_description.setMaxLines(Integer.MAX_VALUE);
        layout_background_color.setBackgroundColor(item.background_color);
        layout_foreground_color.setBackgroundColor(item.foreground_color);
        // The action bar overflow and back colors are worked out from the label's background
        // color.
        calculateActionOverFlowColor(item.background_color);
        calculateActionPreviousColor(item.background_color);
        // Each flag is inverted; for example hide_on_game = true leaves check_for_games unchecked.
        check_for_export_clever_gamer.setChecked(!item.hide_on_export_clever_gamer);
        check_for_games.setChecked(!item.hide_on_game);
        check_for_game_wishlist.setChecked(!item.hide_on_game_wishlist);
        check_for_hardware.setChecked(!item.hide_on_hardware);
        check_for_hardware_wishlist.setChecked(!item.hide_on_hardware_wishlist);
        check_games_show_in_quick_menu.setChecked(item.in_quick_menu_games);
        check_game_wishlist_show_in_quick_menu.setChecked(item.in_quick_menu_games_wishlist);
        check_hardware_show_in_quick_menu.setChecked(item.in_quick_menu_hardware);
        check_hardware_wishlist_show_in_quick_menu.setChecked(item.in_quick_menu_hardware_wishlist);
        check_view_grid.setChecked(!item.hide_on_view_grid);
        check_view_list.setChecked(!item.hide_on_view_list);
        check_view_list_small.setChecked(!item.hide_on_view_list_small);
        check_view_list_big.setChecked(!item.hide_on_view_list_big);
        check_list_marker_grid.setChecked(item.list_marker_enabled_grid);
        check_list_marker_list.setChecked(item.list_marker_enabled_list);
        check_list_marker_list_small.setChecked(item.list_marker_enabled_list_small);
        check_list_marker_list_big.setChecked(item.list_marker_enabled_list_big);
        // Widths become text; saveViewToObject parses them back.
        edit_list_marker_grid_bar_width.setText(String.valueOf(item.list_marker_width_grid));
        edit_list_marker_list_bar_width.setText(String.valueOf(item.list_marker_width_list));
        edit_list_marker_list_small_bar_width.setText(String.valueOf(item.list_marker_width_list_small));
        edit_list_marker_list_big_bar_width.setText(String.valueOf(item.list_marker_width_list_big));
        image_list_marker_grid_bar_color.setBackgroundColor(item.list_marker_color_grid);
        image_list_marker_list_bar_color.setBackgroundColor(item.list_marker_color_list);
        image_list_marker_list_small_bar_color.setBackgroundColor(item.list_marker_color_list_small);
        image_list_marker_list_big_bar_color.setBackgroundColor(item.list_marker_color_list_big);

        // Runs last because it reads the color views and name field set above.
        setHeader();
    }

    @Override
    protected boolean saveViewToObject(Label label) {

        // The trimmed name is written to the label after runs of '#' are shortened.
        String nameUrlSafe = edit_name.getText().toString().trim();

        // Any run of three or more '#' is shortened until only pairs are left; for example
        // "a####b" becomes "a###b" after one pass and "a##b" after the next.
        while (nameUrlSafe.indexOf("###") >= 0) {
            nameUrlSafe = nameUrlSafe.replace("###", "##");
        }

        label.name = nameUrlSafe;
        label.description = edit_short_description.getText().toString().trim();
        // Colors are read back from the view backgrounds, so whatever the pickers or the copy
        // action last set is what gets saved.
        label.background_color = ((ColorDrawable) layout_background_color.getBackground()).getColor();
        label.foreground_color = ((ColorDrawable) layout_foreground_color.getBackground()).getColor();
        // Inverted again, the reverse of refreshView: unchecked saves hide_on_export_clever_gamer
        // = true.
        label.hide_on_export_clever_gamer = !check_for_export_clever_gamer.isChecked();
        label.hide_on_game = !check_for_games.isChecked();
        label.hide_on_game_wishlist= !check_for_game_wishlist.isChecked();
        label.hide_on_hardware = !check_for_hardware.isChecked();
        label.hide_on_hardware_wishlist = !check_for_hardware_wishlist.isChecked();
        label.in_quick_menu_games= check_games_show_in_quick_menu.isChecked();
        label.in_quick_menu_games_wishlist = check_game_wishlist_show_in_quick_menu.isChecked();
        label.in_quick_menu_hardware = check_hardware_show_in_quick_menu.isChecked();
        label.in_quick_menu_hardware_wishlist = check_hardware_wishlist_show_in_quick_menu.isChecked();
        label.hide_on_view_grid= !check_view_grid.isChecked();
        label.hide_on_view_list= !check_view_list.isChecked();
        label.hide_on_view_list_small =!check_view_list_small.isChecked();
        label.hide_on_view_list_big= !check_view_list_big.isChecked();
        label.list_marker_enabled_grid = check_list_marker_grid.isChecked();
        label.list_marker_enabled_list = check_list_marker_list.isChecked();
        label.list_marker_enabled_list_small = check_list_marker_list_small.isChecked();
        label.list_marker_enabled_list_big = check_list_marker_list_big.isChecked();
        // All four widths go through getIntValue with the same bounds, 1 and 25.
        label.list_marker_width_grid = getIntValue(edit_list_marker_grid_bar_width, 1, 25);
        label.list_marker_width_list = getIntValue(edit_list_marker_list_bar_width, 1, 25);
        label.list_marker_width_list_small = getIntValue(edit_list_marker_list_small_bar_width, 1, 25);
        label.list_marker_width_list_big = getIntValue(edit_list_marker_list_big_bar_width, 1, 25);
        label.list_marker_color_grid = ((ColorDrawable)image_list_marker_grid_bar_color.getBackground()).getColor();
        label.list_marker_color_list = ((ColorDrawable)image_list_marker_list_bar_color.getBackground()).getColor();
        label.list_marker_color_list_small = ((ColorDrawable)image_list_marker_list_small_bar_color.getBackground()).getColor();
        label.list_marker_color_list_big = ((ColorDrawable)image_list_marker_list_big_bar_color.getBackground()).getColor();

        // Always true: nothing on this screen blocks a save.
        return true;
    }

    @Override
    protected String getHeaderSubtext() {
        return "Label";
    }

    @Override
    protected String getGISQuery() {
        // Labels supply no image search query; the platform screen uses the name instead.
        return null;
    }
}
