/*
 * Shows a list of items, labelled by toString, in either single-choice or multi-choice form, and
 * reports the chosen items through onAction. In multi-select mode, items already in selected start
 * checked. In single-select mode, a tap replaces the selection with that one item and reports it
 * at once. The selected list is cleared and refilled in place, so the caller's list and the one
 * passed to onAction are the same object.
 */
package com.cylavio.world.Modules.SearchModule.Dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.cylavio.world.App;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.Dialogs.BaseDialogFragment;
import com.cylavio.world.R;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog<T> extends BaseDialogFragment {
   public String title;
   public String positiveText = "Ok";
   public String negativeText = "Cancel";
   public List<T> items;
   public List<T> selected;
   public interface OnAction<T> {
      void onPositiveButtonClicked(List<T> checkedItems);
   }
   public OnAction<T> onAction = null;
   public boolean isMultiSelect = false;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      // A null selection becomes an empty list, so the clear and add calls below always have a
      // list to work on.
      if (selected == null) {
         selected = new ArrayList<T>();
      }

      // These are parallel arrays: index i of strings, selectedArray and items all refer to the
      // same entry. items must be set, or the size call throws.
      final boolean[] selectedArray = new boolean[items.size()];
      String[] strings = new String[items.size()];

      for(int i = 0; i < items.size(); i++) {
         T item = items.get(i);
         strings[i] = item.toString();
         selectedArray[i] = CommonHelper.contains(selected, item);
      }

      if (App.h.isNullOrEmpty(title)) {
         title = "Select items";
      }

      ArrayAdapter<String> finalAdapter = new ArrayAdapter<String>(getContext(), R.layout.modulesearch_spinner_item_platform, strings);
      finalAdapter.setDropDownViewResource(R.layout.dropdown_item);

      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setTitle(title);
      if (isMultiSelect) {
         builder.setMultiChoiceItems(strings, selectedArray, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int index, boolean isSelected) {
               // Only the flag array changes while the dialog is open; selected is rebuilt from it
               // when the positive button is pressed.
               selectedArray[index] = isSelected;
            }
         });
      } else {
         builder.setAdapter(finalAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               // A tap in single-select mode reports right away, and AlertDialog also dismisses
               // the dialog after an item tap.
               selected.clear();
               selected.add(items.get(which));
               if (onAction != null) {
                  onAction.onPositiveButtonClicked(selected);
               }
            }
         });
      }
      builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                   // In single-select mode selectedArray is never updated, so this reports the
                   // items that were checked when the dialog opened.
                   selected.clear();
                   for(int i = 0; i < selectedArray.length; i++) {
                      if (selectedArray[i] == true) {
                         selected.add(items.get(i));
                      }
                   }
                   if (onAction != null) {
                      onAction.onPositiveButtonClicked(selected);
                   }
                   dialog.dismiss();
                }
             })
             .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                   dialog.dismiss();
                }
             });
      return builder.create();
   }
}
