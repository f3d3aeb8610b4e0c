/*
 * Shows one collectable item with the user's saved state (none, owned or wishlist) and notes, and
 * writes edits back to the database when the screen pauses. onCreate only inflates and binds the
 * views. onPostCreate then reads the type, subtype and item ids from the launching Intent,
 * attaches any subclass-supplied controls, loads the item and its data record, fills the views and
 * wires listeners, in that order. The item and data fields are shared by refresh, change detection
 * and save, with state kept as an int: 1 owned, 2 wishlist, anything else none. The back button,
 * back image and a finished swipe all set RESULT_OK with the three ids.
 */
package com.cylavio.world.Modules.CollectablesModule.Activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Modules.CollectablesModule.CollectableHelper;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Controls.Base.CollectableStateDependentDetailControl;
import com.cylavio.world.Modules.CollectablesModule.Objects.Base.Collectable;
import com.cylavio.world.Modules.CollectablesModule.Objects.CollectableData;
import com.cylavio.world.Modules.Common.CommonHelper;
import com.cylavio.world.Modules.Common.CommonUIHelper;
import com.cylavio.world.Objects.Bus.PurchaseMadeEvent;
import com.cylavio.world.R;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.github.clans.fab.FloatingActionButton;
import com.gw.swipeback.SwipeBackLayout;
import com.squareup.otto.Subscribe;

import info.hoang8f.android.segmented.SegmentedGroup;

public class CollectableDetailActivity extends BaseActivity {
    private static final String CLASS_NAME = "CollectableDetailActivity";
    /**
     * Each of these three keys is read from the launching Intent and written again into the result
     * Intent.
     */
    public static final String ITEM_ID = "ITEM_ID";
    public static final String SUBTYPE_ID = "SUBTYPE_ID";
    public static final String TYPE_ID = "TYPE_ID";
    /**
     * Request code that callers can use when starting this screen for a result; nothing in this
     * class reads it.
     */
    public static final int DETAIL_SCREEN_REQUEST_CODE = 342;
    private int typeId;
    private int subtypeId;
    private int itemId;
    /**
     * Catalog entry from CollectableHelper.getItem; it may be null, and then refreshView and
     * hasChanges do nothing.
     */
    private Collectable item;
    /**
     * The user's stored record for the item; refreshObjects creates a blank one when none exists,
     * so it is set from then on.
     */
    private CollectableData data;
    /**
     * Both custom controls come from the subclass hooks at the end of this class and stay null in
     * this base class.
     */
    protected CollectableStateDependentDetailControl custom_state_dependent_detail_control;
    protected CollectableDetailControl custom_detail_control;
    private Unbinder unbind;

    @BindView(R.id.text_line1)
    public TextView text_line1;
    @BindView(R.id.text_line2)
    public TextView text_line2;
    @BindView(R.id.text_line3)
    public TextView text_line3;
    @BindView(R.id.text_line4)
    public TextView text_line4;
    @BindView(R.id.image_cover)
    public ImageView image_cover;
    @BindView(R.id.image_back)
    public ImageView image_back;
    @BindView(R.id.segmented_state)
    public SegmentedGroup segmented_group_state;
    @BindView(R.id.button_upgrade)
    public Button button_upgrade;
    @BindView(R.id.edit_notes)
    public EditText edit_notes;
    @BindView(R.id.swipe_back_layout)
    public SwipeBackLayout swipe_back_layout;
    @BindView(R.id.layout_custom_detail_control)
    public LinearLayout layout_custom_detail_control;
    @BindView(R.id.layout_state_controls)
    public LinearLayout layout_state_controls;
    @BindView(R.id.fab_locked)
    public ImageView fab_locked;
    @BindView(R.id.fab_unlocked)
    public ImageView fab_unlocked;

    /**
     * Re-enables the whole content view, swaps the lock icons and stores the unlocked choice so
     * the next detail screen also opens unlocked, unless the start-lock setting is on.
     */
    @OnClick(R.id.fab_locked)
    public void unlockScreen() {
        fab_unlocked.setVisibility(View.VISIBLE);
        fab_locked.setVisibility(View.GONE);
        App.h.enableDisableView(findViewById(android.R.id.content), true);
        AppSettings.setBoolean("LOCK_DETAIL_SCREEN", false);
    }

    /**
     * Disables only the views under layout_lock_unlock, not the whole content, and stores the
     * locked choice for later screens.
     */
    @OnClick(R.id.fab_unlocked)
    public void lockScreen() {
        fab_unlocked.setVisibility(View.GONE);
        fab_locked.setVisibility(View.VISIBLE);
        App.h.enableDisableView(findViewById(R.id.layout_lock_unlock), false);
        AppSettings.setBoolean("LOCK_DETAIL_SCREEN", true);
    }

    /**
     * Goes through finishActivity so the caller still gets the ids of the item shown.
     */
    @OnClick(R.id.image_back)
    public void onBackClicked() {
        finishActivity(true);
    }

    @OnClick(R.id.button_upgrade)
    public void onUpgrade() {
        App.h.showIapScreen(this);
    }

    @Override
    public void onBackPressed() {
        finishActivity(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Transparent window background, set before the content view
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.modulecollectables_detail);
        // The Unbinder is kept so onDestroy can release the bound views.
        unbind = ButterKnife.bind(this);
    }

    @Subscribe
    public void OnPurchaseMadeEventHandler(PurchaseMadeEvent event) {
        App.h.logDebug(CLASS_NAME, "OnPurchaseMadeEventHandler", "Called");
        updatePremiumView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(unbind != null) {
            unbind.unbind();
        }

        App.bus.unregister(this);
    }

    @OnClick({
            R.id.fab_google,
            R.id.fab_youtube,
            R.id.fab_images,
            R.id.fab_ebay
    })
    public void onFabClick(FloatingActionButton fab) {
        // Ignores the click when no button is passed in, and shows a toast when there is no item
        // to search for.
        if(fab == null) return;

        if(item == null) {
            App.h.showToast("Invalid action for item");
            return;
        }

        // The URL comes from the id of the tapped button together with the item's search string.
        final String url = CommonHelper.getUrl(fab.getId(), item.getSearchString());

        // When premium is unlocked the browser opens at once; otherwise an interstitial ad is
        // shown first and the same final url is opened from its callback.
        if(isPremiumUnlocked) {
            Intent web_intent = new Intent(Intent.ACTION_VIEW);
            web_intent.setData(Uri.parse(url));
            startActivity(web_intent);
        } else {
            App.showInterstitialAd(this, App.FullScreenAdTypes.CollectableFab, true, () -> {
                Intent web_intent = new Intent(Intent.ACTION_VIEW);
                web_intent.setData(Uri.parse(url));
                startActivity(web_intent);
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // If the user edited any data, these data should be saved
        // as user navigates away.
        if (hasChanges()) {
            // hasChanges returns false when saving isn't allowed, so locked users never reach the
            // database write.
            saveView();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Registers for bus events; onDestroy unregisters the same instance.
        App.bus.register(this);

        // A missing extra becomes 0. isAdFree and isPremiumUnlocked read typeId, so the ids are
        // set before anything can call them.
        typeId = getIntent().getIntExtra(TYPE_ID, 0);
        subtypeId = getIntent().getIntExtra(SUBTYPE_ID, 0);
        itemId = getIntent().getIntExtra(ITEM_ID, 0);

        // Keep this below initialize section

        super.onPostCreate(savedInstanceState);

        // Add custom detail control if available
        addCustomDetailControlIfAvailable();

        // all controls present, refresh view
        refreshObjects();
        // refreshObjects must run first because refreshView reads item and data.
        refreshView();
        // Listeners are attached after refreshView, so its initial check() does not fire them;
        // refreshView updates the color and state control itself.
        refreshEventHandlers();
        updateLockButtons();
    }

    /**
     * Either setting locks the screen. For example, with the start-lock setting on, an unlock the
     * user made earlier is ignored on the next open.
     */
    protected boolean shouldLockScreen() {
        if(AppSettings.getBoolean("LOCK_DETAIL_SCREENS_ON_START", false)) {
            return true;
        }

        if(AppSettings.getBoolean("LOCK_DETAIL_SCREEN", false)) {
            return true;
        }

        return false;
    }

    /**
     * Each hook result is added to its own container only when it is non-null.
     */
    private void addCustomDetailControlIfAvailable() {
        custom_detail_control = getCustomDetailControl(subtypeId);

        if(custom_detail_control != null) {
            layout_custom_detail_control.addView(custom_detail_control);
        }

        custom_state_dependent_detail_control = getCustomStateDependentDetailControl(subtypeId);

        if(custom_state_dependent_detail_control != null) {
            layout_state_controls.addView(custom_state_dependent_detail_control);
        }
    }

    private void finishActivity(boolean animate) {
        Intent returnIntent = new Intent();
        // Reads data, which refreshObjects always sets. The swipe path passes animate=false and
        // calls finish directly.
        returnIntent.putExtra(TYPE_ID, data.type);
        returnIntent.putExtra(SUBTYPE_ID, data.subtype);
        returnIntent.putExtra(ITEM_ID, data.item_id);
        setResult(RESULT_OK, returnIntent);

        if(animate) {
            CommonUIHelper.finishAnimateToRight(this);
        }
        else {
            this.finish();
        }
    }

    /**
     * Inverse of getRadioButtonForState: radio_none, or no checked button, gives state 0.
     */
    private int getStateForRadioButton() {
        switch (segmented_group_state.getCheckedRadioButtonId()) {
            case R.id.radio_owned:
                return 1;
            case R.id.radio_wishlist:
                return 2;
        }

        return 0;
    }

    /**
     * Shows a toast when edits exist but saving is not allowed for this type, and then reports no
     * changes. It runs on every pause.
     */
    private boolean hasChanges() {
        boolean changed = false;

        // Without an item the controls were never filled from data, so they cannot be compared.
        if(item == null) {
            return false;
        }

        // Compares the stored state and notes with the current radio button and notes box.
        if(data.state != getStateForRadioButton() ||
                !App.h.isEqual(data.notes, edit_notes.getText().toString())) {
            changed = true;
        }
        else if(custom_state_dependent_detail_control != null &&
                custom_state_dependent_detail_control.hasChanges(item, data)) {
            changed = true;
        }

        // If saving is not allowed, discard the changes and tell the user.
        if(changed && !CollectableHelper.isAllowedToSave(isPremiumUnlocked, typeId)) {
            changed = false;

            App.h.showToast(this,"Changes NOT saved.\nUpgrade to save.");
        }

        return changed;
    }

    private void refreshEventHandlers() {
        // Redraws the layout on each swipe movement. When the swipe completes (isEnd), it finishes
        // without the slide animation.
        swipe_back_layout.setSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(View mView, float swipeBackFraction, float SWIPE_BACK_FACTOR) {
                swipe_back_layout.invalidate();
            }

            @Override
            public void onViewSwipeFinished(View mView, boolean isEnd) {
                if (isEnd) {
                    finishActivity(false);
                }
            }
        });

        // A new state choice only recolors the group and informs the custom control; it is saved
        // on the next pause.
        segmented_group_state.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updatedSegmentedGroupColor(checkedId);

                updateStateDependentControl(checkedId);
            }
        });
    }

    private void refreshObjects() {
        // Temp objects
        item = CollectableHelper.getItem(typeId, subtypeId, itemId);
        data = App.db.getCollectableData(typeId, subtypeId, itemId);

        if(data == null) {
            data = new CollectableData();
            data.type = typeId;
            data.subtype = subtypeId;
            data.item_id = itemId;
        }
    }

    private void refreshView() {
        // Without an item, the views keep their layout defaults.
        if(item == null) {
            return;
        }

        // View objects
        CommonUIHelper.showText(text_line1, item.getLine1());
        CommonUIHelper.showText(text_line2, item.getLine2());
        CommonUIHelper.showText(text_line3, item.getLine3());

        String line4 = item.getLine4();

        if(!App.h.isNullOrEmpty(line4)) {
            text_line4.setVisibility(View.VISIBLE);
            text_line4.setText(line4);
        }
        else {
            text_line4.setVisibility(View.GONE);
        }

        // Picasso loads the detail image asynchronously into the cover view.
        CommonUIHelper.getPicassoRequest(image_cover.getContext(), item.getImageDetailUrl()).into(image_cover);

        if(data != null) {
            edit_notes.setText(data.notes);

            // An unknown stored state maps to radio_none.
            int checkedId = getRadioButtonForState(data.state);

            segmented_group_state.check(checkedId);
            // Called explicitly because the change listener is not attached yet on the first
            // refresh.
            updatedSegmentedGroupColor();

            updateStateDependentControl(checkedId);
        }

        // The upgrade button, custom detail control and state-dependent control are refreshed
        // after the state has been applied.
        updatePremiumView();

        // If available, update the custom detail control...
        if(custom_detail_control != null) {
            custom_detail_control.refreshView(item, data);
        }

        if(custom_state_dependent_detail_control != null) {
            custom_state_dependent_detail_control.refreshView(item, data);
        }
    }

    private void saveView() {
        // Update data with current entered data
        data.state = getStateForRadioButton();

        if(!App.h.isNullOrEmpty(edit_notes.getText())) {
            data.notes = edit_notes.getText().toString().trim();
        }
        else {
            data.notes = null;
        }

        // If available, let the custom control store its values in data
        if(custom_state_dependent_detail_control != null) {
            // The custom control writes its own fields into data before the database write, so
            // they are saved together.
            custom_state_dependent_detail_control.saveView(this.item, this.data);
        }

        // Save to database
        if(App.db.save(data, SaveOptions.None)) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra(TYPE_ID, data.type);
            returnIntent.putExtra(SUBTYPE_ID, data.subtype);
            returnIntent.putExtra(ITEM_ID, data.item_id);
            setResult(RESULT_OK, returnIntent);
        }
    }

    private void updatePremiumView() {
        // Without premium, the button shows how many records of this type are stored. For example,
        // 1 gives the singular message, 0 gives no count, and 5 gives "5 collectables used".
        if (isPremiumUnlocked) {
            button_upgrade.setVisibility(View.GONE);
        } else {
            // Show number of collectables in Upgrade not found text message. This allows user
            // to become aware of current usage.
            long count = App.db.getCollectableDataCount(typeId);

            if (count == 1) {
                button_upgrade.setText(String.format("Upgrade not found. %s collectable used.\nClick here for more information.", count));
            } else if (count == 0) {
                button_upgrade.setText(String.format("Upgrade not found.\nClick here for more information.", count));
            } else {
                button_upgrade.setText(String.format("Upgrade not found. %s collectables used.\nClick here for more information.", count));
            }

            button_upgrade.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Overload that uses the button currently checked in the group.
     */
    private void updatedSegmentedGroupColor() {
        updatedSegmentedGroupColor(segmented_group_state.getCheckedRadioButtonId());
    }

    private void updatedSegmentedGroupColor(int checkedId) {
        // Context.getColor(int) needs API 23, so on older versions the group keeps its default
        // tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkedId == R.id.radio_owned) {
                segmented_group_state.setTintColor(getColor(R.color.green_700));
            }
            else if (checkedId == R.id.radio_wishlist) {
                segmented_group_state.setTintColor(getColor(R.color.yellow_700));
            }
            else {
                segmented_group_state.setTintColor(getColor(R.color.blue_grey_300));
            }
        }
    }

    @Override
    protected boolean isAdFree() {
        // Ad-free and premium status are both decided per collectable type.
        return CollectableHelper.isAdFree(typeId);
    }

    @Override
    protected boolean isPremiumUnlocked() {
        return CollectableHelper.isUnlocked(typeId);
    }

    /**
     * Applies the stored lock preference once the views are filled, at the end of onPostCreate.
     */
    protected void updateLockButtons() {
        if(shouldLockScreen()) {
            lockScreen();
        } else {
            unlockScreen();
        }
    }

    /**
     * Maps the radio id to the same 1/2/0 states that getStateForRadioButton uses, and passes the
     * item and data to the control.
     */
    protected void updateStateDependentControl(int checkedId) {
        if(custom_state_dependent_detail_control != null) {
            if (checkedId == R.id.radio_owned) {
                custom_state_dependent_detail_control.stateUpdated(item, data, 1);
            }
            else if (checkedId == R.id.radio_wishlist) {
                custom_state_dependent_detail_control.stateUpdated(item, data, 2);
            }
            else {
                custom_state_dependent_detail_control.stateUpdated(item, data, 0);
            }
        }
    }

    private int getRadioButtonForState(int state) {
        switch (state) {
            case 1:
                return R.id.radio_owned;
            case 2:
                return R.id.radio_wishlist;
            default:
                return R.id.radio_none;
        }
    }

    /**
     * Base hooks return null, so no custom controls are shown; subclasses can return a control for
     * a given subtype.
     */
    protected CollectableDetailControl getCustomDetailControl(int subtypeId) {
        return null;
    }

    protected CollectableStateDependentDetailControl getCustomStateDependentDetailControl(int subtypeId) {
        return null;
    }
}
