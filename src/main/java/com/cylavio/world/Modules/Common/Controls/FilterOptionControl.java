/*
 * A row that shows one filter option's name and a summary of its selected items. Tapping the
 * summary opens a multi-select dialog over that option's own item list, and when the dialog
 * reports a change the row redraws from the option it stored. refresh has to run before any tap,
 * because the click handler reads the stored option.
 */
package com.cylavio.world.Modules.Common.Controls;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.Common.Dialogs.SelectItemsDialog;
import com.cylavio.world.Modules.Common.Objects.FilterOption;
import com.cylavio.world.R;

public class FilterOptionControl extends LinearLayout {

    @BindView(R.id.text_label) public TextView text_label;
    @BindView(R.id.text_filter) public TextView text_filter;

    private Unbinder unbind;
    private FilterOption item;

    public FilterOptionControl(Context context) {
        super(context);
        initialize();
    }

    public FilterOptionControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FilterOptionControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    public FilterOptionControl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Every constructor ends here. The layout is inflated with this view as parent, so its
     * children attach directly, and then the fields and click handler are bound.
     */
    private void initialize() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.modulecommon_control_filter_option, this);
        unbind = ButterKnife.bind(this, view);
    }

    /**
     * After unbinding, the text fields are null and refresh can no longer set them.
     */
    public void dispose() {
        if (unbind != null) unbind.unbind();
    }

    @OnClick(R.id.text_filter)
    public void filterClicked() {
        // The dialog gets the very list object held in item.filterItems and edits it in place, so
        // onChanged only needs to redraw from item.
        SelectItemsDialog selectItemsDialog = new SelectItemsDialog<>();
        selectItemsDialog.items = item.filterItems;
        selectItemsDialog.onChanged = () -> refresh(item);

        // getContext() is cast to Activity, so the control has to be built with an Activity
        // context.
        App.h.showDialog((Activity) getContext(), selectItemsDialog);
    }

    /**
     * Stores the option for later clicks and redraws both texts from it. The same method serves as
     * the dialog's change callback.
     */
    public void refresh(FilterOption item) {
        this.item = item;

        text_label.setText(item.name);
        text_filter.setText(CommonUIHelper.getTextForSelectedItems(item.filterItems, null));
    }
}
