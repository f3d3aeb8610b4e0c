/*
 * Lists backup files for restoring and marks each one with icons for Dropbox, Drive or local
 * storage. Tapping a row's image asks for confirmation. On Yes, it deletes the file at full_path
 * on a background thread, then removes the entry and refreshes the list on the UI thread.
 */
package com.cylavio.world.UI.Adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cylavio.world.R;
import com.cylavio.world.UI.Adapters.Base.ListAdapter;

import java.io.File;
import java.util.List;

public class RestoreListAdapter extends ListAdapter<RestoreListAdapter.RestoreItem> {

  /**
   * One backup entry; each of the three flags controls its own icon independently, so more than
   * one icon may be shown.
   */
  public static class RestoreItem {

    public String filename;
    public Uri content_uri;
    public String full_path;
    public boolean isLocal;
    public boolean isDropbox;
    public boolean isDrive;
  }

  public RestoreListAdapter(Context context, List<RestoreItem> items) {

    super(context, R.layout.list_item_restore, items, null);
  }

  @Override
  protected void refreshView(final RestoreItem item, final View row, final int i, boolean isSelected) {

    final TextView text1 = row.findViewById(android.R.id.text1);
    text1.setText(item.filename);

    row.findViewById(R.id.image_dropbox).setVisibility(item.isDropbox ? View.VISIBLE : View.GONE);
    row.findViewById(R.id.image_drive).setVisibility(item.isDrive ? View.VISIBLE : View.GONE);
    row.findViewById(R.id.image_local).setVisibility(item.isLocal ? View.VISIBLE : View.GONE);

    row.findViewById(R.id.image1).setTag(item);
    // The dialog names the first true flag in the order Dropbox, Drive, local, and says local when
    // none is set.
    row.findViewById(R.id.image1).setOnClickListener(v -> {

      String msg;
      if (item.isDropbox) {
        msg = "dropbox";
      }
      else if (item.isDrive) {
        msg = "drive";
      }
      else {
        msg = "local";
      }

      new AlertDialog.Builder(getContext())
          .setTitle("Remove?")
          .setMessage("Are you sure you want to remove " + item.filename + " (" + msg + ")?")
          .setNegativeButton("No", (dialog, which) -> {

          }).setPositiveButton("Yes", (dialog, which) -> new Thread(() -> {

        // Delete the file:

        File file1 = new File(item.full_path);
        file1.delete();

        // Update the adapter:

        ((Activity) getContext()).runOnUiThread(() -> {

          // This runs on the UI thread because the adapter's list and notifyDataSetChanged have to
          // be changed there, and getContext must be an Activity for the cast. The index i is the
          // position captured at bind time, so if the list has since shrunk the removal is
          // skipped. For example, i = 2 with only 2 items left removes nothing but still
          // refreshes.
          if (items.size() > i) {

            items.remove(i);
          }

          notifyDataSetChanged();
        });

      }).start()).show();
    });
  }
}
