/*
 * Connects a search fragment's layout to its fields and handlers. The constructor lets the base
 * binding run first, then looks up each required view, stores it on the fragment and attaches
 * listeners that call the fragment's methods. Views that carry a listener are also kept in this
 * object's own fields, so unbind can later detach exactly those listeners. The text box gets a
 * TextWatcher and every other interactive view gets a debounced click listener. unbind must run
 * once, after the constructor, and it reverses this work before handing off to the base class.
 */
package com.cylavio.world.Modules.SearchModule.Fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.Modules.SearchModule.Fragments.Base.SearchGamesFragment_ViewBinding;
import com.cylavio.world.R;

public class SearchGamesByNameAndOrPlatformsFragment_ViewBinding extends SearchGamesFragment_ViewBinding {
  /**
   * Held only between construction and unbind; unbind sets it to null and uses that to refuse a
   * second call.
   */
  private SearchGamesByNameAndOrPlatformsFragment target;

  private View view7f09006d;

  /**
   * Kept apart from its view because removeTextChangedListener needs the very same watcher
   * instance that was added.
   */
  private TextWatcher view7f09006dTextWatcher;

  private View view7f0901cc;

  private View view7f090044;

  private View view7f090046;

  private View view7f090037;

  private View view7f09005d;

  private View view7f0902b8;

  private View view7f090064;

  private View view7f090092;

  private View view7f0900cd;

  private View view7f090088;

  public SearchGamesByNameAndOrPlatformsFragment_ViewBinding(
      final SearchGamesByNameAndOrPlatformsFragment target, View source) {
    // The base binding runs first, so the fields it owns are set before this constructor adds the
    // ones for this fragment.
    super(target, source);

    this.target = target;

    View view;
    // If the layout lacks this id, Utils.findRequiredView throws with this description, and
    // castView does the same if the view is not an EditText, so a layout change shows up here
    // rather than as a later null.
    view = Utils.findRequiredView(source, R.id.edit_search_text, "field 'edit_search_text', method 'onSearchTextChanged', and method 'searchEditTextChanged'");
    target.edit_search_text = Utils.castView(view, R.id.edit_search_text, "field 'edit_search_text'", EditText.class);
    view7f09006d = view;
    view7f09006dTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        // Runs on every edit, always calling onSearchTextChanged before searchEditTextChanged; the
        // text and range arguments are ignored.
        target.onSearchTextChanged();
        target.searchEditTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view7f09006dTextWatcher);
    view = Utils.findRequiredView(source, R.id.select_platform, "field 'select_platform' and method 'showPlatformSelection'");
    target.select_platform = Utils.castView(view, R.id.select_platform, "field 'select_platform'", TextView.class);
    view7f0901cc = view;
    // The debouncing listener drops a repeated click that arrives before it re-enables itself, so
    // a quick double tap does not call showPlatformSelection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlatformSelection();
      }
    });
    // Layout containers get no listener, so no reference is kept here and unbind only clears the
    // fragment field.
    target.layout_platform_selection = Utils.findRequiredViewAsType(source, R.id.layout_platform_selection, "field 'layout_platform_selection'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.button_search, "field 'buttonSearch' and method 'search'");
    target.buttonSearch = Utils.castView(view, R.id.button_search, "field 'buttonSearch'", Button.class);
    view7f090044 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms' and method 'clearSelectedPlatforms'");
    target.action_remove_selected_platforms = Utils.castView(view, R.id.action_remove_selected_platforms, "field 'action_remove_selected_platforms'", ImageView.class);
    view7f090046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSelectedPlatforms();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_remove_search_text, "field 'action_remove_search_text' and method 'clearSearchTextAndResults'");
    target.action_remove_search_text = Utils.castView(view, R.id.action_remove_search_text, "field 'action_remove_search_text'", ImageView.class);
    view7f090037 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearSearchTextAndResults();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_start_barcode_scanning_fullscreen, "field 'action_start_barcode_scanning_fullscreen' and method 'onStartBarcodeScanningFullscreenActionClicked'");
    target.action_start_barcode_scanning_fullscreen = Utils.castView(view, R.id.action_start_barcode_scanning_fullscreen, "field 'action_start_barcode_scanning_fullscreen'", TextView.class);
    view7f09005d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBarcodeScanningFullscreenActionClicked();
      }
    });
    target.layout_actions = Utils.findRequiredViewAsType(source, R.id.layout_actions, "field 'layout_actions'", LinearLayout.class);
    target.layout_actions_inner = Utils.findRequiredViewAsType(source, R.id.layout_actions_inner, "field 'layout_actions_inner'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.text_game_not_found, "field 'text_game_not_found' and method 'onGameNotFoundClicked'");
    target.text_game_not_found = Utils.castView(view, R.id.text_game_not_found, "field 'text_game_not_found'", TextView.class);
    view7f0902b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGameNotFoundClicked();
      }
    });
    target.group_search_options = Utils.findRequiredViewAsType(source, R.id.group_search_options, "field 'group_search_options'", LinearLayout.class);
    // This view and the next two get a click handler but no fragment field, so they are held only
    // on the binding side and reached through their view fields in unbind.
    view = Utils.findRequiredView(source, R.id.action_start_barcode_scanning, "method 'onStartBarcodeScanningActionClicked'");
    view7f090064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartBarcodeScanningActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_create_new_game, "method 'onCreateNewGameActionClicked'");
    view7f090092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNewGameActionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.action_import_games, "method 'onImportGamesActionClicked'");
    view7f0900cd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImportGamesActionClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchGamesByNameAndOrPlatformsFragment target = this.target;
    // Because target is set to null right after this check, a second call throws
    // IllegalStateException instead of hitting null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fragment fields are cleared before the listeners are detached; after this the fragment must
    // not touch these views until a new binding is made.
    target.edit_search_text = null;
    target.select_platform = null;
    target.layout_platform_selection = null;
    target.buttonSearch = null;
    target.action_remove_selected_platforms = null;
    target.action_remove_search_text = null;
    target.action_start_barcode_scanning_fullscreen = null;
    target.layout_actions = null;
    target.layout_actions_inner = null;
    target.text_game_not_found = null;
    target.group_search_options = null;

    ((TextView) view7f09006d).removeTextChangedListener(view7f09006dTextWatcher);
    // The watcher has just been removed from the text view, which needed the stored instance, so
    // the reference is only nulled afterwards.
    view7f09006dTextWatcher = null;
    view7f09006d = null;
    // A null click listener stops the view from calling back into the fragment, and each view
    // field is then nulled so the binding no longer holds the view.
    view7f0901cc.setOnClickListener(null);
    view7f0901cc = null;
    view7f090044.setOnClickListener(null);
    view7f090044 = null;
    view7f090046.setOnClickListener(null);
    view7f090046 = null;
    view7f090037.setOnClickListener(null);
    view7f090037 = null;
    view7f09005d.setOnClickListener(null);
    view7f09005d = null;
    view7f0902b8.setOnClickListener(null);
    view7f0902b8 = null;
    view7f090064.setOnClickListener(null);
    view7f090064 = null;
    view7f090092.setOnClickListener(null);
    view7f090092 = null;
    view7f0900cd.setOnClickListener(null);
    view7f0900cd = null;

    // The base class clears its own bindings last, the reverse of the constructor, where it ran
    // first.
    super.unbind();
  }
}
