/*
 * Connects the game row's four views to its fields and routes clicks on the info icon to
 * showFeatureText. The icon view is kept in imageInfoView so unbind can later remove its click
 * listener. unbind nulls the fields and may run only once; a second call throws
 * IllegalStateException.
 */
package com.cylavio.world.Modules.CollectablesModule._Collectables.Amiibo.Controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;

public class AmiiboCharacterDetailGameItemControl_ViewBinding implements Unbinder {
  private AmiiboCharacterDetailGameItemControl target;

  private View imageInfoView;

  @UiThread
  public AmiiboCharacterDetailGameItemControl_ViewBinding(AmiiboCharacterDetailGameItemControl target) {
    this(target, target);
  }

  @UiThread
  public AmiiboCharacterDetailGameItemControl_ViewBinding(final AmiiboCharacterDetailGameItemControl target,
      View source) {
    this.target = target;

    View view;
    target.text_game_title = Utils.findRequiredViewAsType(source, R.id.text_game_title, "field 'text_game_title'", TextView.class);
    target.text_game_platform = Utils.findRequiredViewAsType(source, R.id.text_game_platform, "field 'text_game_platform'", TextView.class);
    // The icon is looked up untyped first because the same view serves both as the image_info
    // field and as the click source.
    view = Utils.findRequiredView(source, R.id.image_info, "field 'image_info' and method 'showFeatureText'");
    target.image_info = Utils.castView(view, R.id.image_info, "field 'image_info'", ImageView.class);
    imageInfoView = view;
    // ButterKnife's debouncing listener filters out rapid repeat clicks before calling
    // showFeatureText.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.showFeatureText();
      }
    });
    target.text_game_mode = Utils.findRequiredViewAsType(source, R.id.text_game_mode, "field 'text_game_mode'", TextView.class);
  }

  @Override
  public void unbind() {
    AmiiboCharacterDetailGameItemControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_game_title = null;
    target.text_game_platform = null;
    target.image_info = null;
    target.text_game_mode = null;

    // Removing the listener drops the anonymous class's captured reference to the row.
    imageInfoView.setOnClickListener(null);
    imageInfoView = null;
  }
}
