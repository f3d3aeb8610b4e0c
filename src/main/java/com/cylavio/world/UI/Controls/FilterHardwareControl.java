/*
 * Builds the filter panel for a hardware list, showing filter, sort, group and view choices, and
 * keeping them in sync with one shared HardwareView object. The constructor inflates the layout,
 * fills the texts and spinners from hardwareView through refreshView, and only then attaches
 * listeners in hookEvents. Every change writes into hardwareView and then calls
 * reloadHardwareList, which persists the settings and asks the hosting MainActivity to rebuild the
 * list fragment. Named filters are stored as FilteredView records of type 2 holding hardwareView's
 * string form, and they can be listed, renamed, deleted, reloaded or overwritten.
 */
package com.cylavio.world.UI.Controls;

import android.app.ActionBar;
import android.app.Activity;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.GroupHardwareBy;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.SortHardwareBy;
import com.cylavio.world.Enumerations.ViewHardwareAs;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.FilteredView;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Filters.HardwareFilter;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.FilteredViewListAdapter;
import com.cylavio.world.UI.Fragments.Dialog.EditTextDialog;
import com.cylavio.world.UI.Fragments.Dialog.MultipleChoiceDialog2;
import com.cylavio.world.UI.Fragments.Dialog.RangeFloatDialog;
import com.cylavio.world.UI.Fragments.HardwareListFragment;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Widgets.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Panel bound to one HardwareView and ownage state. The hardwareView field is the single source of
 * truth that every handler reads and mutates.
 */
public class FilterHardwareControl extends LinearLayout {

    /**
     * The option lists declared further down are instance initializers, so they are already filled
     * when the body runs after super(context), which lets initialize use them. A null hardwareView
     * is replaced with the saved settings for the given ownage state.
     */
    public FilterHardwareControl(Activity context, HardwareView hardwareView, OwnageState ownageState, HardwareListFragment listFragment) {
        super(context);
        this.ownageState = ownageState;
        this.hardwareView = hardwareView;
        this.listFragment = listFragment;
        this.initialize();
    }

    /**
     * Builds the spinner labels in the same order as groupByList, so spinner position i maps back
     * to groupByList.get(i).second in the selection listener.
     */
    private String[] getTextArrayGroupBy() {
        String[] group_by = new String[groupByList.size()];
        for (int i = 0; i < groupByList.size(); i++)
            group_by[i] = groupByList.get(i).first;
        return group_by;
    }

    /**
     * Labels run parallel to sortByList by index, which the sort spinner listener relies on to
     * turn a position back into a SortHardwareBy.
     */
    private String[] getTextArraySortBy() {
        String[] sort_by = new String[sortByList.size()];
        for (int i = 0; i < sortByList.size(); i++)
            sort_by[i] = sortByList.get(i).first;
        return sort_by;
    }

    /**
     * Labels run parallel to viewAsList by index, so spinner position 2 ("Grid") maps to
     * ViewHardwareAs.Grid.
     */
    private String[] getTextArrayViewAs() {
        String[] view_as = new String[viewAsList.size()];
        for (int i = 0; i < viewAsList.size(); i++)
            view_as[i] = viewAsList.get(i).first;
        return view_as;
    }

    /**
     * Order matters here: the views must be looked up before refreshView fills them, and
     * hookEvents runs last so listeners are attached only after the spinners already hold their
     * initial adapters and selections.
     */
    private void initialize() {
        if (hardwareView == null)
            hardwareView = AppSettings.get(new HardwareView(), this.ownageState);
        // Inflated without a parent and then added with addView, so this LinearLayout wraps the
        // whole filter layout as its single child.
        View view = inflate(getContext(), R.layout.filter_hardware, null);

        this.scrollView = view.findViewById(R.id.scroll_filter);

        this.text_clear_filter = view.findViewById(R.id.text_clear_filter);
        this.spinner_view_as = view.findViewById(R.id.spinner_view_as);
        this.spinner_group_by = view.findViewById(R.id.spinner_group_by);
        this.spinner_sort_by = view.findViewById(R.id.spinner_sort_by);

        this.text_filter_brands = view.findViewById(R.id.text_filter_brands);
        this.text_filter_labels = view.findViewById(R.id.text_filter_labels);
        this.text_filter_platforms = view.findViewById(R.id.text_filter_platforms);
        this.list_my_hardware_views = view.findViewById(R.id.list_my_hardware_views);
        // The empty view is shown by the list whenever there are no saved filters for this mode.
        this.list_my_hardware_views.setEmptyView(view.findViewById(R.id.text_my_hardware_views_empty));
        this.text_save = view.findViewById(R.id.text_save_filter);
        this.text_create_desktop_shortcut = view.findViewById(R.id.text_add_homescreen_shortcut);
        this.text_filter_labels_excluded = view.findViewById(R.id.text_filter_labels_excluded);
        this.text_filter_sell_price = view.findViewById(R.id.text_filter_sell_price);
        this.text_filter_purchase_price = view.findViewById(R.id.text_filter_purchase_price);

        this.addView(view);
        // The panel takes the full width and only as much height as its content needs.
        this.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

        this.refreshView();
        this.hookEvents();
    }

    /**
     * Sets a fresh adapter and selects the first entry whose value is the selected enum. Identity
     * comparison is enough because the values are enum constants. If nothing matches, the spinner
     * keeps its default first position; for example, a null groupBy leaves "None" shown.
     */
    private <T> void loadSpinner(Spinner spinner, String[] items, List<Pair<String, T>> dataList, T selected) {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.getContext(), R.layout.dropdown_item, items);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).second == selected) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Rebuilds the saved filter list from the database each time, querying type 2 records and
     * choosing wishlist or collection filters from ownageState. Delete and rename are handled
     * inside the adapter callbacks.
     */
    private void refreshView_FilteredViews() {
        this.list_my_hardware_views.setAdapter(
                new FilteredViewListAdapter(
                        this.getContext(),
                        App.db.getFilteredViews(2, ownageState == OwnageState.Wishlist),
                        new FilteredViewListAdapter.OnAction() {
                            @Override
                            public boolean onDelete(final FilteredView item) {
                                // Deletion asks for confirmation first. Only onYes removes the
                                // record and rebuilds the adapter so the row disappears.
                                App.h.showConfirmationDialog((Activity) getContext(),
                                        "Delete?",
                                        String.format("Remove custom filter '%s' ?", item.name),
                                        new Helper.OnActionConfirmation() {
                                            @Override
                                            public void onYes(DialogInterface dialog) {
                                                App.db.delete(FilteredView.class, item);
                                                refreshView_FilteredViews();
                                            }

                                            @Override
                                            public void onNo() {
                                            }
                                        });
                                return true;
                            }

                            @Override
                            public boolean onEdit(final FilteredView item) {
                                // Renames the existing record in place, prefilling the dialog with
                                // the current name. No duplicate-name check is done here, unlike
                                // the save path.
                                App.h.showDialog((Activity) getContext(), new EditTextDialog(
                                        "Save filter",
                                        "Filter name",
                                        item.name,
                                        new EditTextDialog.OnAction() {
                                            @Override
                                            public void onCancel() {
                                            }

                                            @Override
                                            public void onSave(String name) {
                                                item.name = name;
                                                // SaveOptions.None is used here, while saveFilter
                                                // uses PostEvents, so a rename is stored without the
                                                // event posting that a new or overwritten filter
                                                // gets.
                                                App.db.save(item, SaveOptions.None);
                                                App.h.showToast("Name changed to " + name);
                                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((ArrayAdapter) list_my_hardware_views.getAdapter()).notifyDataSetChanged();
                                                    }
                                                });
                                            }
                                        }));
                                return true;
                            }
                        })
        );
    }

    /**
     * Looks up an existing record by name and mode first. If one exists it is updated rather than
     * duplicated, which is how the overwrite confirmation in the save handler takes effect.
     */
    private void saveFilter(String filter_name) {
        FilteredView filter = App.db.getHardwareFilterWithName(filter_name, hardwareView.hardwareFilter.isWishlistItem);
        if (filter == null)
            filter = new FilteredView();
        filter.name = filter_name;
        filter.type = 2;
        filter.is_wishlist = hardwareView.hardwareFilter.isWishlistItem;
        // The whole current view (filter, sort, group, view-as) is stored as its string form. The
        // list item click later restores it through hardwareView.load.
        filter.filtered_view_as_string = hardwareView.toString();
        App.db.save(filter, SaveOptions.PostEvents);
        // The list is rebuilt so a newly created filter appears right away.
        this.refreshView_FilteredViews();
    }

    /**
     * Called from every setFilterText, so the clear link is shown exactly while the filter reports
     * some active criterion.
     */
    private void setClearFilter() {
        if (hardwareView.hardwareFilter.hasFilter()) {
            this.text_clear_filter.setVisibility(VISIBLE);
            this.text_clear_filter.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the reset, refreshView_Filter rewrites every filter text, and those
                    // calls run setClearFilter again. That hides this link and detaches its
                    // listener before the list reloads.
                    hardwareView.hardwareFilter.reset();
                    refreshView_Filter();
                    reloadHardwareList();
                }
            });
        } else {
            this.text_clear_filter.setVisibility(GONE);
            this.text_clear_filter.setOnClickListener(null);
        }
    }

    /**
     * Chooses the text from which range bounds are set. With both bounds set, both are shown; with
     * only a minimum or only a maximum, just that bound is shown; with neither, the text is
     * cleared so the field looks empty.
     */
    private void setFilterText(TextView object, HardwareFilter.RangeFloat selected) {
        this.setClearFilter();
        if (selected.hasMinimum() && selected.hasMaximum())
            object.setText(String.format("min: %s, max: %s", selected.getMinimum(), selected.getMaximum()));
        else if (selected.hasMinimum())
            object.setText(String.format("min: %s <=  ?", selected.getMinimum()));
        else if (selected.hasMaximum())
            object.setText(String.format("max: %s", selected.getMaximum()));
        else
            object.setText(null);
    }

    /**
     * Shows the selected items joined into one string and refreshes the clear link to match the
     * new filter state.
     */
    private void setFilterText(TextView object, List selected) {
        this.setClearFilter();
        object.setText(App.h.join(selected));
    }

    /**
     * Reloads only when the value actually changes. Spinner events that just restate the current
     * sort order, such as those after refreshView reloads the spinners, therefore cause no extra
     * list rebuild.
     */
    private void setSortBy(SortHardwareBy sortBy) {
        if (hardwareView.sortBy != sortBy) {
            hardwareView.sortBy = sortBy;
            this.reloadHardwareList();
        }
    }

    /**
     * Same change guard as setSortBy, so reselecting the current layout does not reload the list.
     */
    private void setViewAs(ViewHardwareAs viewAs) {
        if (hardwareView.viewAs != viewAs) {
            hardwareView.viewAs = viewAs;
            this.reloadHardwareList();
        }
    }

    /**
     * The dialog receives the filter's own selection list. The listener detects a change by
     * joining that same list again and comparing it to the text captured before opening. If both
     * read "A, B", nothing is updated or reloaded.
     */
    private void showSelectionDialog(final TextView object, List items, final List selected, String emptyText) {
        final String old_selection = App.h.join(selected);
        App.h.showDialog((Activity) getContext(), new MultipleChoiceDialog2<>(
                items,
                selected,
                emptyText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String new_selection = App.h.join(selected);
                        if (App.h.compareTo(old_selection, new_selection) != 0) {
                            setFilterText(object, selected);
                            reloadHardwareList();
                        }
                    }
                }));
    }

    /**
     * The dialog starts from the range's current bounds. Both clear and save update the range
     * object held by the filter, refresh its text, and reload the list.
     */
    private void showSelectionFloatDialog(final TextView object, final HardwareFilter.RangeFloat selected) {
        App.h.showDialog((Activity) getContext(), new RangeFloatDialog(selected.getMinimum(), selected.getMaximum(), new RangeFloatDialog.OnAction() {
            @Override
            public void onClear() {
                selected.clear();
                setFilterText(object, selected);
                reloadHardwareList();
            }

            @Override
            public void onSave(float min, float max) {
                selected.setValues(min, max);
                setFilterText(object, selected);
                reloadHardwareList();
            }
        }));
    }

    /**
     * Here items is the filter's selected list, passed as the selection. The choices are all
     * labels except those hidden for the current mode, either wishlist or collection.
     */
    private void showSelectionLabelDialog(final TextView object, List<Label> items, boolean is_wishlist) {
        List<Label> labels = App.db.getAll(Label.class);
        // Iterates from the end so that removing an element does not shift the indices still to be
        // visited.
        for (int i = labels.size() - 1; i >= 0; i--) {
            if (is_wishlist) {
                if (labels.get(i).hide_on_hardware_wishlist)
                    labels.remove(i);
            } else {
                if (labels.get(i).hide_on_hardware)
                    labels.remove(i);
            }
        }
        labels = App.h.sortDefault(labels);
        this.showSelectionDialog(object, labels, items, "No labels found");
    }

    /**
     * Hides the filter section and the save action. The flag is also handed to AppSettings.save on
     * every reload.
     */
    public void hideFilters() {
        hide_filters = true;
        this.findViewById(R.id.layout_filters).setVisibility(GONE);
        this.text_save.setVisibility(GONE);
    }

    public void hookEvents() {
        // Skips listener setup when the view is rendered by the layout editor, where there is no
        // running app to call into.
        if (this.getRootView().isInEditMode()) return;

        this.text_filter_sell_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionFloatDialog(text_filter_sell_price, hardwareView.hardwareFilter.sell_price);
            }
        });
        this.text_filter_purchase_price.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectionFloatDialog(text_filter_purchase_price, hardwareView.hardwareFilter.purchase_price);
            }
        });
        this.text_filter_labels_excluded.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Filtering by excluded labels needs premium. Without it the tap opens the
                // purchase screen instead of the dialog.
                if (App.products.hasPremium()) {
                    showSelectionLabelDialog(text_filter_labels_excluded, hardwareView.hardwareFilter.labels_excluded, hardwareView.hardwareFilter.isWishlistItem);
                } else {
                    App.h.showIapScreen(getContext());
                }
            }
        });
        this.text_create_desktop_shortcut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shortcut creation needs the pro key. The shortcut captures the current
                // hardwareView under the typed name.
                if (App.h.isProInstalled()) {
                    App.h.showDialog((Activity) getContext(), new EditTextDialog("Create desktop shortcut", "Shortcut name", new EditTextDialog.OnAction() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onSave(String value) {
                            App.h.shortcutToHardwareList(value, hardwareView);
                        }
                    }));
                } else {
                    App.h.showToast("Purchase the PRO KEY for creating\nhomescreen shortcuts for (filtered) lists", Toast.LENGTH_LONG);
                }
            }
        });
        this.text_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                App.h.showDialog((Activity) getContext(), new EditTextDialog("Save filter", "Filter name", new EditTextDialog.OnAction() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSave(String value) {
                        // Empty or null names are refused with a toast. Other names are trimmed
                        // before the duplicate check, so " PCs " and "PCs" count as the same name.
                        if (!App.h.isNullOrEmpty(value)) {
                            value = value.trim();
                            // An existing name goes through an overwrite confirmation. Because
                            // saveFilter reuses the record found by name, confirming replaces the
                            // stored view rather than adding a second filter.
                            if (App.db.hasHardwareFilterWithName(value, ownageState == OwnageState.Wishlist)) {
                                final String value2 = value;
                                App.h.showConfirmationDialog(
                                        (Activity) getContext(),
                                        "Overwrite?",
                                        String.format("Already have a filter with name '%s'. Do you want to overwrite?", value2),
                                        new Helper.OnActionConfirmation() {
                                            @Override
                                            public void onYes(DialogInterface dialog) {
                                                saveFilter(value2);
                                            }

                                            @Override
                                            public void onNo() {
                                            }
                                        });
                            } else {
                                // The free version allows at most 3 saved filters
                                if (!App.h.isProInstalled() && App.db.getHardwareFilterCount(ownageState == OwnageState.Wishlist) >= 3L) {
                                    // The limit applies only to new names. With three filters
                                    // saved, a fourth new name is refused, but overwriting one of
                                    // the three still works.
                                    App.h.showToast(String.format("Free version supports up to %s filters.\nPurchase the PRO KEY for unlimited filters.", 3L), Toast.LENGTH_LONG);
                                } else {
                                    saveFilter(value);
                                }
                            }
                        } else {
                            App.h.showToast("Can't save filter: name is required.");
                        }
                    }
                }));
            }
        });
        this.list_my_hardware_views.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Applies a saved filter by loading its stored string into the shared view. It
                // then refreshes every control to match and reloads the list.
                FilteredView item = (FilteredView) adapterView.getItemAtPosition(i);
                hardwareView.load(item.filtered_view_as_string);
                refreshView();
                reloadHardwareList();
            }
        });
        // The first selection event of each spinner comes from loading it and is ignored
        this.spinner_view_as.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first call for this key is only recorded, because it comes from the
                // spinner's initial programmatic selection. Later calls map the position to its
                // enum through viewAsList.
                if (isInitialized.containsKey("spinner_view_as"))
                    setViewAs(viewAsList.get(i).second);
                else
                    isInitialized.put("spinner_view_as", true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinner_group_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same first-event skip as the view-as spinner. Position i is mapped through
                // groupByList, whose order matches the spinner labels.
                if (isInitialized.containsKey("spinner_group_by"))
                    setGroupBy(groupByList.get(i).second);
                else
                    isInitialized.put("spinner_group_by", true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.spinner_sort_by.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same first-event skip. Selections made later by refreshView reach setSortBy, but
                // its change guard stops a reload when the value already matches.
                if (isInitialized.containsKey("spinner_sort_by"))
                    setSortBy(sortByList.get(i).second);
                else
                    isInitialized.put("spinner_sort_by", true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        this.text_filter_brands.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows every brand, sorted, with the filter's brand list as the live selection.
                List<Brand> items = App.db.getAll(Brand.class);
                showSelectionDialog(text_filter_brands, App.h.sortDefault(items), hardwareView.hardwareFilter.brands, "No brands found");
            }
        });
        this.text_filter_labels.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides labels marked as hidden for the current mode, decided by whether the
                // filter is for wishlist items. The loop runs backwards so removals keep indices
                // valid.
                List<Label> labels = App.db.getAll(Label.class);
                for (int i = labels.size() - 1; i >= 0; i--) {
                    if (hardwareView.hardwareFilter.isWishlistItem) {
                        if (labels.get(i).hide_on_hardware_wishlist)
                            labels.remove(i);
                    } else {
                        if (labels.get(i).hide_on_hardware)
                            labels.remove(i);
                    }
                }
                showSelectionDialog(text_filter_labels, App.h.sortDefault(labels), hardwareView.hardwareFilter.labels, "No labels found");
            }
        });
        this.text_filter_platforms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Platform> items = App.db.getAll(Platform.class);
                showSelectionDialog(text_filter_platforms, App.h.sortDefault(items), hardwareView.hardwareFilter.platforms, "No platforms found");
            }
        });
    }

    /**
     * Refreshes every part of the panel from hardwareView: saved filters, filter texts, then the
     * three spinners. The spinners are reloaded with new adapters, which is why the listeners
     * guard against events that only restate current values.
     */
    public void refreshView() {
        this.refreshView_FilteredViews();
        this.refreshView_Filter();
        this.loadSpinner(this.spinner_group_by, this.getTextArrayGroupBy(), groupByList, hardwareView.groupBy);
        this.loadSpinner(this.spinner_sort_by, this.getTextArraySortBy(), sortByList, hardwareView.sortBy);
        this.loadSpinner(this.spinner_view_as, this.getTextArrayViewAs(), viewAsList, hardwareView.viewAs);

        // Wishlist items have no purchase or sell price filter, so both fields and their labels
        // are hidden. Nothing here shows them again.
        if (this.ownageState == OwnageState.Wishlist) {
            this.text_filter_purchase_price.setVisibility(GONE);
            this.findViewById(R.id.label_filter_purchase_price).setVisibility(GONE);
            this.text_filter_sell_price.setVisibility(GONE);
            this.findViewById(R.id.label_filter_sell_price).setVisibility(GONE);
        }
    }

    /**
     * Writes each filter criterion into its text view. Each call also recomputes the clear link,
     * so the last call leaves it matching the whole filter.
     */
    public void refreshView_Filter() {
        this.setFilterText(this.text_filter_brands, hardwareView.hardwareFilter.brands);
        this.setFilterText(this.text_filter_labels, hardwareView.hardwareFilter.labels);
        this.setFilterText(this.text_filter_platforms, hardwareView.hardwareFilter.platforms);
        this.setFilterText(this.text_filter_sell_price, hardwareView.hardwareFilter.sell_price);
        this.setFilterText(this.text_filter_purchase_price, hardwareView.hardwareFilter.purchase_price);
        this.setFilterText(this.text_filter_labels_excluded, hardwareView.hardwareFilter.labels_excluded);
    }

    /**
     * Every change ends here. The current view is saved, the fragment's search is closed, and the
     * host activity rebuilds the list. The cast means this path requires the control to be hosted
     * in MainActivity.
     */
    public void reloadHardwareList() {
        AppSettings.save(hardwareView, hide_filters);
        this.listFragment.closeSearch();
        ((MainActivity) getContext()).reloadFragment();
    }

    /**
     * Scrolls the panel to the filter header and starts its focus animation, using separate scroll
     * and animate targets.
     */
    public void scrollToFilter() {
        App.h.scrollToAndStartFocusAnimation(this, this.scrollView, R.id.header_filter_scroll, R.id.header_filter_animate);
    }

    /**
     * The same header id serves as both the scroll target and the animated view.
     */
    public void scrollToGroupBy() {
        App.h.scrollToAndStartFocusAnimation(this, this.scrollView, R.id.header_group_by_animate, R.id.header_group_by_animate);
    }

    public void scrollToSortBy() {
        App.h.scrollToAndStartFocusAnimation(this, this.scrollView, R.id.header_sort_by_animate, R.id.header_sort_by_animate);
    }

    public void scrollToViewAs() {
        App.h.scrollToAndStartFocusAnimation(this, this.scrollView, R.id.header_view_as_animate, R.id.header_view_as_animate);
    }

    /**
     * Records which spinners have already delivered their first selection event. Keys are the
     * spinner names used in the listeners.
     */
    private Hashtable<String, Boolean> isInitialized = new Hashtable<>();
    /**
     * Set by hideFilters and passed to AppSettings.save whenever the list reloads.
     */
    private boolean hide_filters = false;
    private View scrollView;
    private View text_clear_filter;
    public Spinner spinner_group_by;
    private Spinner spinner_view_as;
    private Spinner spinner_sort_by;
    private TextView text_filter_brands;
    private TextView text_filter_labels;
    private TextView text_filter_platforms;
    /**
     * Shared state: every handler mutates this object, and it is what gets saved, serialized into
     * named filters, and turned into shortcuts.
     */
    public HardwareView hardwareView;
    public OwnageState ownageState;
    private ExpandableHeightListView list_my_hardware_views;
    private TextView text_save;
    private TextView text_create_desktop_shortcut;
    private TextView text_filter_labels_excluded;
    private TextView text_filter_sell_price;
    private TextView text_filter_purchase_price;
    private HardwareListFragment listFragment;

    /**
     * Order defines the spinner positions, and getTextArrayViewAs reads the display text from the
     * same list.
     */
    private List<Pair<String, ViewHardwareAs>> viewAsList = new ArrayList<Pair<String, ViewHardwareAs>>() {{
        add(new Pair<>("List", ViewHardwareAs.List));
        add(new Pair<>("List (Small)", ViewHardwareAs.ListSmall));
        add(new Pair<>("Grid", ViewHardwareAs.Grid));
    }};
    /**
     * Position order must stay in step with getTextArraySortBy and the sort spinner listener.
     */
    private List<Pair<String, SortHardwareBy>> sortByList = new ArrayList<Pair<String, SortHardwareBy>>() {{
        add(new Pair<>("Title", SortHardwareBy.title));
        add(new Pair<>("Brand, Title", SortHardwareBy.brand_title));
        add(new Pair<>("Brand, Platform, Title", SortHardwareBy.brand_platform_title));
        add(new Pair<>("Platform, Title", SortHardwareBy.platform_title));
    }};
    /**
     * Index order backs both the group-by spinner labels and the mapping from position back to
     * enum.
     */
    private List<Pair<String, GroupHardwareBy>> groupByList = new ArrayList<Pair<String, GroupHardwareBy>>() {{
        add(new Pair<>("None", GroupHardwareBy.none));
        add(new Pair<>("Brand", GroupHardwareBy.brand));
        add(new Pair<>("Label", GroupHardwareBy.label));
        add(new Pair<>("Platform", GroupHardwareBy.platform));
    }};

    /**
     * Public so callers can change grouping directly. As with the spinner path, the list reloads
     * only when the value differs from the current one.
     */
    public void setGroupBy(GroupHardwareBy groupBy) {
        if (hardwareView.groupBy != groupBy) {
            hardwareView.groupBy = groupBy;
            this.reloadHardwareList();
        }
    }
}
