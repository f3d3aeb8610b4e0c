/*
 * Sets GameGuideDetailActivity's seven EditText fields from a view tree and clears them again on
 * unbind, on top of the base DetailActivity binding. The one-argument constructor uses the
 * window's decor view as the source. findRequiredViewAsType throws when a view with the id is
 * missing or has another type, so the layout must contain all seven ids as EditTexts.
 */
package com.cylavio.world.Modules.GameGuides.Activities;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity_ViewBinding;

public class GameGuideDetailActivity_ViewBinding extends DetailActivity_ViewBinding {
  private GameGuideDetailActivity target;

  @UiThread
  public GameGuideDetailActivity_ViewBinding(GameGuideDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GameGuideDetailActivity_ViewBinding(GameGuideDetailActivity target, View source) {
    // The base class binds its own fields before this class binds the guide-specific ones.
    super(target, source);

    this.target = target;

    target.edit_title = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'edit_title'", EditText.class);
    target.edit_game_title = Utils.findRequiredViewAsType(source, R.id.edit_game_title, "field 'edit_game_title'", EditText.class);
    target.edit_author = Utils.findRequiredViewAsType(source, R.id.edit_author, "field 'edit_author'", EditText.class);
    target.edit_publisher = Utils.findRequiredViewAsType(source, R.id.edit_publisher, "field 'edit_publisher'", EditText.class);
    target.edit_language = Utils.findRequiredViewAsType(source, R.id.edit_language, "field 'edit_language'", EditText.class);
    target.edit_isbn = Utils.findRequiredViewAsType(source, R.id.edit_isbn, "field 'edit_isbn'", EditText.class);
    target.edit_notes = Utils.findRequiredViewAsType(source, R.id.edit_notes, "field 'edit_notes'", EditText.class);
  }

  @Override
  public void unbind() {
    GameGuideDetailActivity target = this.target;
    // Unbinding twice throws, because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_title = null;
    target.edit_game_title = null;
    target.edit_author = null;
    target.edit_publisher = null;
    target.edit_language = null;
    target.edit_isbn = null;
    target.edit_notes = null;

    // Clears the guide fields first, then lets the base class clear its own fields.
    super.unbind();
  }
}
