/*
 * Edits a GameSearchOptions object. onCreateDialog binds the layout and copies each option into
 * its widget. The tap handlers let the user pick or clear platforms, labels and dates, and "Ok"
 * reads the widgets and their tags back into the same options object and passes it to onAction.
 * options and activity must be set before the dialog is shown. activity supplies the fragment
 * manager for the nested pickers.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Modules.Common.Dialogs.BaseDialogFragment;
import com.cylavio.world.Modules.SearchModule.Objects.GameSearchOptions;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;
import com.cylavio.world.Modules.SearchModule.Objects.SearchPlatform;
import com.cylavio.world.Objects.Views.ListViews.PlatformListViewObject;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;

import java.util.Date;
import java.util.List;

public class SearchGameConfirmOptionsDialog extends BaseDialogFragment
{
    @BindView(R.id.select_platforms)
    public TextView select_platforms;
    @BindView(R.id.action_remove_selected_platforms)
    public ImageView action_remove_selected_platforms;

    @BindView(R.id.select_labels)
    public TextView select_labels;
    @BindView(R.id.action_remove_selected_labels)
    public ImageView action_remove_selected_labels;

    @BindView(R.id.select_purchase_date)
    public TextView select_purchase_date;
    @BindView(R.id.action_remove_selected_purchase_date)
    public ImageView action_remove_selected_purchase_date;

    @BindView(R.id.select_release_date)
    public TextView select_release_date;
    @BindView(R.id.action_remove_selected_release_date)
    public ImageView action_remove_selected_release_date;

    @BindView(R.id.edit_game_edition)
    public EditText edit_edition;
    @BindView(R.id.check_is_digital)
    public CheckBox check_is_digital;

    @BindView(R.id.edit_purchase_price)
    public EditText edit_purchase_price;

    /**
     * Overwritten field by field when Ok is pressed; the caller receives this same instance in
     * onAction.
     */
    public GameSearchOptions options;
    /**
     * Used only to get the support fragment manager that shows the nested SelectDialog pickers.
     */
    public BaseActivity activity;
    public OnAction onAction;

    /**
     * Builds the platform picker's list from PlatformResults.getInstance, adding each owned
     * platform from the database that has no entry there by id or by name, then sorting the list.
     * An owned platform that matches neither is added with its local id stored as igdb_id.
     */
    private PlatformResults getAllAndOwnedPlatforms()
    {
        PlatformResults allAndOwnedPlatforms = PlatformResults.getInstance();

        List<PlatformListViewObject> ownedPlatforms = App.db.getListPlatforms();
        for (PlatformListViewObject platform : ownedPlatforms)
        {
            if (allAndOwnedPlatforms.getById(platform.id) == null && allAndOwnedPlatforms.getByName(platform.name) == null)
            {
                PlatformResult result = new PlatformResult();
                result.igdb_id = platform.id;
                result.name = platform.name;
                allAndOwnedPlatforms.add(result);
            }
        }

        // The cast assumes sortDefault returns the same list type it was given.
        return (PlatformResults) App.h.sortDefault(allAndOwnedPlatforms);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View dialogView = inflater.inflate(R.layout.modulesearch_dialog_game_action_confirmation_item_options, null);
        ButterKnife.bind(this, dialogView);

        // Copies every option into its widget; Ok later reads the same widgets back.
        check_is_digital.setChecked(this.options.is_digital);
        edit_edition.setText(this.options.game_edition);
        CommonUIHelper.setPrice(this.options.purchase_price, edit_purchase_price);
        CommonUIHelper.setSelectedDate(this.options.purchase_date, select_purchase_date, action_remove_selected_purchase_date);
        CommonUIHelper.setSelectedDate(this.options.release_date, select_release_date, action_remove_selected_release_date);
        CommonUIHelper.setSelectedItems(this.options.platforms, select_platforms, action_remove_selected_platforms);
        CommonUIHelper.setSelectedItems(this.options.labels, select_labels, action_remove_selected_labels);

        builder
                .setView(dialogView)
                .setTitle(null)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        options.is_digital = check_is_digital.isChecked();
                        // An empty edition is stored as null rather than "".
                        options.game_edition = edit_edition.length() > 0 ? edit_edition.getText().toString() : null;
                        // Text that does not parse as a price falls back to 0f, the value passed
                        // as the default.
                        options.purchase_price = App.h.parseFloat(edit_purchase_price.getText().toString(), 0f);
                        // Reads the date tag only when it holds a Date; otherwise, for example
                        // after a date is cleared, the date becomes null.
                        options.purchase_date = select_purchase_date.getTag() instanceof Date ? (Date)select_purchase_date.getTag() : null;
                        options.release_date = select_release_date.getTag() instanceof Date ? (Date)select_release_date.getTag() : null;
                        // Unchecked casts; the tags hold the current selections, and these replace
                        // the lists options held before.
                        options.labels = (List)select_labels.getTag();
                        options.platforms = (List)select_platforms.getTag();

                        if (onAction != null)
                            onAction.onPositiveButtonClicked(options);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                    }
                });

        return builder.create();
    }

    @OnClick(R.id.select_platforms)
    public void selectPlatforms()
    {
        // Multi-select picker over the platforms built by getAllAndOwnedPlatforms. The choice is
        // shown on the text view and its clear icon, and options itself is updated only when Ok is
        // pressed.
        SelectDialog dialog = new SelectDialog<>();
        dialog.items = getAllAndOwnedPlatforms();
        dialog.selected = options.platforms;
        dialog.isMultiSelect = true;
        dialog.positiveText = "Select";
        dialog.negativeText = "Cancel";
        dialog.onAction = items -> CommonUIHelper.setSelectedItems(items, select_platforms, action_remove_selected_platforms);
        dialog.show(this.activity.getSupportFragmentManager(), "multi_select");
    }

    @OnClick(R.id.action_remove_selected_platforms)
    public void removeSelectedPlatforms()
    {
        // Clears the platform selection through CommonUIHelper, passing both the options list and
        // the views that show it.
        CommonUIHelper.clearSelectedItems(this.options.platforms, this.select_platforms, this.action_remove_selected_platforms);
    }

    @OnClick(R.id.select_labels)
    public void selectLabels()
    {
        // Same picker flow as for platforms, with the game labels sorted by name taken from the
        // database.
        SelectDialog dialog = new SelectDialog<>();
        dialog.items = App.db.getLabelsForGamesSortedByName();
        dialog.selected = this.options.labels;
        dialog.isMultiSelect = true;
        dialog.positiveText = "Select";
        dialog.negativeText = "Cancel";
        dialog.onAction = new SelectDialog.OnAction<SearchPlatform>()
        {
            @Override
            public void onPositiveButtonClicked(List<SearchPlatform> items)
            {
                CommonUIHelper.setSelectedItems(items, select_labels, action_remove_selected_labels);
            }
        };
        dialog.show(this.activity.getSupportFragmentManager(), "multi_select");
    }

    @OnClick(R.id.action_remove_selected_labels)
    public void removeSelectedLabels()
    {
        CommonUIHelper.clearSelectedItems(this.options.labels, this.select_labels, this.action_remove_selected_labels);
    }

    @OnClick(R.id.select_purchase_date)
    public void selectPurchaseDate()
    {
        // Date picking is delegated to the helper; Ok reads the chosen date back from the view's
        // tag.
        CommonUIHelper.selectDate(select_purchase_date, action_remove_selected_purchase_date);
    }

    @OnClick(R.id.action_remove_selected_purchase_date)
    public void removeSelectedPurchaseDate()
    {
        // Passing null clears the shown purchase date, so Ok stores null for it.
        CommonUIHelper.setSelectedDate(null, select_purchase_date, action_remove_selected_purchase_date);
    }

    @OnClick(R.id.select_release_date)
    public void selectReleaseDate()
    {
        CommonUIHelper.selectDate(select_release_date, action_remove_selected_release_date);
    }

    @OnClick(R.id.action_remove_selected_release_date)
    public void removeSelectedReleaseDate()
    {
        // Passing null clears the shown release date, so Ok stores null for it.
        CommonUIHelper.setSelectedDate(null, select_release_date, action_remove_selected_release_date);
    }

    /**
     * Callback that receives the updated options after Ok is pressed, just before the dialog is
     * dismissed.
     */
    public interface OnAction
    {
        void onPositiveButtonClicked(GameSearchOptions options);
    }
}
