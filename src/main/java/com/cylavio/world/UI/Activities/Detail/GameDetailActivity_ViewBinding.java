/*
 * Binds the game detail screen's extra views into GameDetailActivity with ButterKnife helpers and
 * clears them again in unbind. The constructor fills four fields and wires the two digital-state
 * icons to click handlers. unbind may be called only once.
 */
package com.cylavio.world.UI.Activities.Detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class GameDetailActivity_ViewBinding extends DetailActivity_ViewBinding {
  private GameDetailActivity target;

  private View imageIsDigitalView;

  private View imageIsNotDigitalView;

  public GameDetailActivity_ViewBinding(GameDetailActivity target) {
    // With no explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GameDetailActivity_ViewBinding(final GameDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edit_title_to_sort_on = Utils.findRequiredViewAsType(source, R.id.edit_title_to_sort_on, "field 'edit_title_to_sort_on'", EditText.class);
    // Required lookups throw if the view is absent. Tapping the digital icon calls
    // showIsNotDigitalGame, and tapping the not-digital icon calls showIsDigitalGame, so each icon
    // switches to the other state. The debouncing listener drops rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.image_is_digital, "field 'image_is_digital' and method 'showIsNotDigitalGame'");
    target.image_is_digital = Utils.castView(view, R.id.image_is_digital, "field 'image_is_digital'", ImageView.class);
    // Kept so unbind can detach the click listener.
    imageIsDigitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showIsNotDigitalGame();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_is_not_digital, "field 'image_is_not_digital' and method 'showIsDigitalGame'");
    target.image_is_not_digital = Utils.castView(view, R.id.image_is_not_digital, "field 'image_is_not_digital'", ImageView.class);
    imageIsNotDigitalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showIsDigitalGame();
      }
    });
    target.action_share_clevergamer = Utils.findRequiredViewAsType(source, R.id.action_share_clevergamer, "field 'action_share_clevergamer'", TextView.class);
  }

  @Override
  public void unbind() {
    GameDetailActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_title_to_sort_on = null;
    target.image_is_digital = null;
    target.image_is_not_digital = null;
    target.action_share_clevergamer = null;

    imageIsDigitalView.setOnClickListener(null);
    imageIsDigitalView = null;
    imageIsNotDigitalView.setOnClickListener(null);
    imageIsNotDigitalView = null;

    // Base bindings are cleared last, after this class's own fields and listeners.
    super.unbind();
  }
}
