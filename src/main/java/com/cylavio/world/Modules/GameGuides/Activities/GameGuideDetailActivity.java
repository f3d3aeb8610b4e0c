/*
 * Detail and edit screen for a single game guide, built on the DetailActivity lifecycle. loadItem
 * chooses the guide to show, refreshView copies its fields into the EditTexts, and
 * saveViewToObject copies the trimmed text back. The "ID" extra names the guide to open, and the
 * same key returns the guide's id in the result once the item is persisted or the screen finishes.
 * The "STATE" extra is stamped onto the guide every time it is saved.
 */
package com.cylavio.world.Modules.GameGuides.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.JsonReader;
import android.widget.EditText;

import androidx.annotation.IdRes;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.Modules.GameGuides.Objects.GameGuide;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Detail.Base.DetailActivity;

import java.io.IOException;

public class GameGuideDetailActivity extends DetailActivity<GameGuide> {

    public static final String ID = "ID";
    private static String CLASS_NAME = "GameGuideDetailActivity";

    public static final String STATE = "STATE";

    private Unbinder unbind;

    @BindView(R.id.edit_title) public EditText edit_title;
    @BindView(R.id.edit_game_title) public EditText edit_game_title;
    @BindView(R.id.edit_author) public EditText edit_author;
    @BindView(R.id.edit_publisher) public EditText edit_publisher;
    @BindView(R.id.edit_language) public EditText edit_language;
    @BindView(R.id.edit_isbn) public EditText edit_isbn;
    @BindView(R.id.edit_notes) public EditText edit_notes;

    @Override
    protected int getLayoutId() {
        return R.layout.modulegameguides_detail;
    }

    @Override
    protected void initialize() {
        super.initialize();

        App.trackScreen("GENRE_DETAIL");
        // Binding runs after super.initialize(), so the edit fields are set only once the base
        // setup has finished.
        unbind = ButterKnife.bind(this);
    }

    @Override
    protected GameGuide loadItem(Bundle savedInstanceState, JsonReader json) {
        if (json != null) {
            try {
                return new GameGuide(json);
            } catch (IOException e) {
                // A JSON parse error is only logged, and loading continues with the next source.
                App.h.logWarn(CLASS_NAME, "loadItem", e.toString());
            }
        }

        if (getIntent().hasExtra(ID)) {
            return App.db.getById(GameGuide.class, getIntent().getIntExtra(ID, 0));
        }

        return new GameGuide();
    }

    @Override
    protected void refreshView() {
        edit_title.setText(item.title);
        edit_game_title.setText(item.game_title);
        edit_author.setText(item.author);
        edit_publisher.setText(item.publisher);
        edit_language.setText(item.language);
        edit_isbn.setText(item.isbn);
        edit_notes.setText(item.notes);
    }

    @Override
    protected boolean saveViewToObject(GameGuide item) {
        // Without a STATE extra, the state becomes 0.
        item.state = getIntent().getIntExtra(STATE, 0);
        item.title = edit_title.getText().toString().trim();
        item.game_title = edit_game_title.getText().toString().trim();
        item.author = edit_author.getText().toString().trim();
        item.publisher = edit_publisher.getText().toString().trim();
        item.language = edit_language.getText().toString().trim();
        item.isbn = edit_isbn.getText().toString().trim();
        item.notes = edit_notes.getText().toString().trim();

        // No field is validated, so saving always continues, even with every field empty.
        return true;
    }

    @Override
    protected int getMenuOverFlow() {
        return R.menu.detail_game_guide;
    }

    @Override
    protected boolean onMenuClick(@IdRes int menuItemId) {
        switch (menuItemId) {
            case R.id.menu_change_image: {
                // Opening the cover picker is handled here; every other menu id goes to the base
                // class.
                showSelectCoverDialog(this);
                return true;
            }
        }

        return super.onMenuClick(menuItemId);
    }

    @Override
    protected boolean persistObject(GameGuide item) {
        // A result is set only when the base save succeeds, so a failed save leaves the caller's
        // result unchanged.
        if (super.persistObject(item)) {
            Intent intent = new Intent();
            intent.putExtra(ID, item.id);
            setResult(Activity.RESULT_OK, intent);

            return true;
        }

        return false;
    }

    @Override
    protected void finishWithAnimation() {
        Intent intent = new Intent();
        // RESULT_OK is always sent, carrying id 0 when no item was loaded.
        intent.putExtra(ID, item != null ? item.id : 0);
        setResult(Activity.RESULT_OK, intent);
        super.finishWithAnimation();
    }

    @Override
    protected boolean deleteItem(GameGuide item) {
        return App.db.deleteById(GameGuide.class, Integer.valueOf(item.id));
    }

    @Override
    protected String getGISQuery() {
        // A title of "Zelda" gives "Zelda game guide"; an empty title gives " game guide".
        return String.format("%s game guide", App.h.isNullOrEmpty(edit_title.getText()) ? "" : edit_title.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the field bindings after the base teardown; the null check covers a screen that
        // was never bound.
        if (this.unbind != null) this.unbind.unbind();
    }
}
