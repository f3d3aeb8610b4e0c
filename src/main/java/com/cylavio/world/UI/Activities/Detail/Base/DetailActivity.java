/*
 * Gives a detail and edit screen for one stored item of type T, built on a swipe-back layout, with
 * a cover image, a scroll-fading action bar and a lock mode. onCreate sets the layout, and
 * onPostCreate binds views, hooks listeners, then gets the item either from a background
 * LoadDataTask or from the JSON that onSaveInstanceState wrote. Both paths end in
 * refreshViewInternal, which decides new versus existing, loads the cover, calls the subclass
 * refreshView and snapshots the item as JSON. onPause copies view edits into the item and persists
 * it only when its JSON differs from that snapshot. Cover changes flow from the source dialog
 * through camera, file, search or URL into onActivityResult or loadImage.
 */
package com.cylavio.world.UI.Activities.Detail.Base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.JsonWriter;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.palette.graphics.Palette;

import butterknife.BindView;

import com.cylavio.world.App;
import com.cylavio.world.AppConstants;
import com.cylavio.world.AppHelper;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Base.GBDataObject;
import com.cylavio.world.Objects.Interfaces.IImageObject;
import com.cylavio.world.R;
import com.cylavio.world.ShowcaseHelper;
import com.cylavio.world.UI.Activities.Base.BaseActivity;
import com.cylavio.world.UI.Activities.Dialog.GISDialogActivity;
import com.cylavio.world.UI.Controls.Cards.Base.Card;
import com.cylavio.world.UI.Fragments.Dialog.EditTextDialog;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.SwipeBack.SwipeBackActivityBase;
import com.cylavio.world._common.SwipeBack.SwipeBackActivityHelper;
import com.cylavio.world._common.SwipeBack.SwipeBackLayout;
import com.cylavio.world._common.SwipeBack.Utils;
import com.cylavio.world._common.Widgets.ColorPicker.ColorPickerDialog;
import com.cylavio.world._common.Widgets.FlowLayout;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Subclasses supply the layout, item loading, view refresh, deletion, overflow menu and image
 * search query, and may override the hooks that save the view, persist, lock and react to menus.
 * Cover features cast item to IImageObject, so the cover paths expect the item to implement it.
 */
public abstract class DetailActivity<T extends DataObject> extends BaseActivity implements SwipeBackActivityBase {

    /**
     * Tag passed to every log call in this class.
     */
    private static String CLASS_NAME = "DetailActivity";

    /**
     * Bundle key for the saved JSON state; whether it is present decides between restoring and
     * loading in the background in onPostCreate.
     */
    protected static final String OBJECT_VIEW = "OBJECT_VIEW";
    /**
     * Property name of the pending camera file inside the saved STATE object.
     */
    private static final String IMAGE_FILENAME_TEMP = "IMAGE_FILENAME_TEMP";

    /**
     * Codes carried by the cover source list items and matched by the switch in
     * showSelectCoverDialog.
     */
    private static final String CAMERA = "CAMERA";
    private static final String DIRECT_URL = "DIRECT_URL";
    private static final String GOOGLE_IMAGE_SEARCH = "GOOGLE_IMAGE_SEARCH";
    private static final String OTHER = "OTHER";

    /**
     * Intent extra read by finishWithAnimation; when true the screen slides out to the bottom
     * instead of to the right.
     */
    public static final String IS_SHORTCUT_LAUNCH = "IS_SHORTCUT_LAUNCH";

    /**
     * Request codes passed to the permission checks and matched again in
     * onRequestPermissionsResult to resume the chosen action.
     */
    private static final int PERMISSION_CALLBACK_CAMERA = 30;
    private static final int PERMISSION_CALLBACK_STORAGE = 32;

    protected ImageView action_previous;
    protected ImageView action_overflow;
    private View action_layout_new;
    private View action_cancel;
    private View action_create;
    protected FloatingActionMenu fab_menu;
    protected FloatingActionButton fab_locked;
    protected FloatingActionButton fab_unlocked;
    private View layout_header;
    private TextView text_header;
    private TextView text_header_subtext;

    /**
     * Integer.MIN_VALUE marks an icon tint not yet derived from a cover; the scroll listener then
     * falls back to a transparent filter.
     */
    private int default_action_overflow_color = Integer.MIN_VALUE;
    private int default_action_previous_color = Integer.MIN_VALUE;

    /**
     * The only view declared for annotation binding; every use checks it for null, because a
     * layout may lack it.
     */
    @Nullable
    @BindView(R.id.image_gradient)
    public ImageView image_gradient;
    private ImageView image_new_image;
    private ImageView image_full_screen;
    private ImageView image_edit_image;
    private View layout_image_buttons;
    protected ImageView image_top;
    /**
     * Set by lockScreen and cleared by unlockScreen.
     */
    private boolean _isScreenLocked;
    protected ProgressBar progress_image_top;
    private View layout_main;
    private View layout_scroll;
    private View layout_actionbar;

    /**
     * True only when item exists and its id is exactly 0 (set in checkNewOrNot). It suppresses the
     * scroll fade, locking, detail download and saving on pause.
     */
    protected boolean isNew;
    /**
     * Path that the camera was asked to write to. It survives recreation through the saved state
     * and is cleared after every activity result.
     */
    private String image_filename_temp;
    /**
     * JSON snapshot taken by trackItemState; saveChangesIfAny compares against it to decide
     * whether anything changed.
     */
    private String item_json;

    protected T item;

    /**
     * Double-brace list whose order is the order of the choices in the cover source dialog.
     */
    private final List<ListItem> COVER_SELECTION_OPTIONS = new ArrayList<ListItem>() {{
        add(new ListItem("Camera", "Take a picture of your cover", DetailActivity.CAMERA));
        add(new ListItem("Direct Image URL", "Enter a direct an image url", DetailActivity.DIRECT_URL));
        add(new ListItem("Image Search", "Choose an image via Image Search", DetailActivity.GOOGLE_IMAGE_SEARCH));
        add(new ListItem("Other", "Select cover from various sources", DetailActivity.OTHER));
    }};

    /**
     * Only the RGB channels are used: the scroll listener supplies the alpha. The Palette callback
     * in calculateBackgroundColor may later replace this value.
     */
    private int actionbar_color_background = Color.argb(255, 69, 90, 100);
    private int actionbar_color_text = Color.WHITE;

    /**
     * Set in onPostCreate once views are bound; it guards state saving, the create button and
     * change tracking.
     */
    private boolean is_initialized = false;

    private SwipeBackActivityHelper mHelper;
    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private DetailActivity<T>.LoadDataTask loadDataTask = null;
    private PopupMenu popupMenu = null;

//region Activity Overrides

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is created before setContentView, and the findViewById override consults it
        // once it is non-null.
        super.onCreate(savedInstanceState);

        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
        setContentView(getLayoutId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // A finished task is left alone; a running one is cancelled so that its result never
        // reaches a destroyed screen.
        if (loadDataTask != null)
            if (loadDataTask.getStatus() != AsyncTask.Status.FINISHED)
                loadDataTask.cancel(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes come from this class: GISDialogActivity's code is image search
        // (showSelectCoverDialog), 99 is camera (launchCamera) and 100 is file select
        // (launchFileSelect). All of them are started only from the cover dialog.
        if (resultCode == Activity.RESULT_OK && this.item != null) {
            // Unchecked cast: a result arriving while item is not an IImageObject would throw
            // here.
            IImageObject image_object = (IImageObject) this.item;

            // A search result only sets a remote URL; no local file is written.
            if (requestCode == GISDialogActivity.ACTIVITY_RESULT_GOOGLE_IMAGE_RESULT)
                image_object.setImageUrl(data.getStringExtra("RESULT_URL"));

            else if (requestCode == 99) {
                // If launchCamera recorded a target path, the camera wrote the full image there.
                // Otherwise the bitmap returned in the intent is written to a fresh file instead.
                if (!App.h.isNullOrEmpty(image_filename_temp)) {
                    setImageLocationAndDeletePrevious(image_object, image_filename_temp);

                } else {
                    Bitmap bitmap = App.h.getBitmapFromSourceCamera(data);
                    if (bitmap != null) {
                        String location = getImageFileLocation();
                        App.h.saveToSD(bitmap, location, 100);
                        setImageLocationAndDeletePrevious(image_object, location);
                        // The bitmap is freed once written, because only the file path is kept on
                        // the item.
                        bitmap.recycle();
                    }
                }
            }

            else if (requestCode == 100) {
                // A picked file is decoded and copied into a newly generated location, so the item
                // never points at the picked source itself.
                String location = getImageFileLocation();
                Bitmap bitmap = App.h.getBitmapFromSourceOther(data, this);
                if (bitmap != null) {
                    App.h.saveToSD(bitmap, location, 100);
                    setImageLocationAndDeletePrevious(image_object, location);
                }
            }

            // Reloads the cover after any OK result, including request codes not handled above.
            loadImage();
        }

        // Cleared for every result, OK or not, so a stale path is never reused by a later camera
        // result.
        image_filename_temp = null;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed in priority order: first the showcase, then an open fab menu, and only
        // then the screen finishes.
        if (ShowcaseHelper.isShowing()) {
            ShowcaseHelper.closeShowcase();
        } else {
            if (fab_menu != null)
                if (fab_menu.isOpened()) {
                    fab_menu.close(true);
                    return;
                }

            finishWithAnimation();
        }
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // initialize must run before hookEvents, because the listeners are attached to the views
        // it looks up; hookEvents dereferences action_previous, fab_locked and fab_unlocked
        // without checks.
        mHelper.onPostCreate();

        initialize();
        is_initialized = true;
        hookEvents();

        // The background path passes the original bundle and a null reader, while the restore path
        // runs loadItem on the main thread with a reader already inside OBJECT.
        if (savedInstanceState == null || !savedInstanceState.containsKey(OBJECT_VIEW)) {
            //No View State - Load Object on background tread
            loadDataTask = new LoadDataTask(savedInstanceState);
            loadDataTask.execute();

        } else {
            //Load the object from the saved json
            JsonReader jsonReader = loadJsonObject(savedInstanceState);
            this.item = loadItem(savedInstanceState, jsonReader);
            refreshViewInternal();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (this.item != null) {
            // Captured before saving, so the choice between onPostInsert and onPostUpdate reflects
            // the id as it was before persistence.
            boolean is_insert = this.item.id <= 0;

            // The post hooks run only when saveChangesIfAny reports a successful persist; it
            // returns false for new items.
            if (saveChangesIfAny())
                if (is_insert)
                    onPostInsert();
                else
                    onPostUpdate();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // With the default saveViewToObject returning false nothing is written, and the next
        // creation falls back to the background load.
        if (!is_initialized) return;
        if (this.item == null) return;
        if (!saveViewToObject(this.item)) return;

        try {
            StringWriter stringWriter = new StringWriter();
            JsonWriter jsonWriter = new JsonWriter(stringWriter);
            // Shape written: {"STATE":{"IMAGE_FILENAME_TEMP":..., "OBJECT":{...}}}. loadJsonObject
            // reads the properties back in exactly this order.
            jsonWriter.beginObject();
            jsonWriter.name("STATE").beginObject();

            //Save local value where needed
            jsonWriter.name(IMAGE_FILENAME_TEMP).value(image_filename_temp);

            jsonWriter.name("OBJECT").beginObject();
            this.item.saveTo(jsonWriter);
            jsonWriter.endObject();

            jsonWriter.endObject();
            jsonWriter.endObject();
            stringWriter.flush();

            String json = stringWriter.toString();
            stringWriter.close();
            outState.putString(DetailActivity.OBJECT_VIEW, json);

        } catch (IOException ex) {
            // On failure the key is never put, so the next creation loads in the background
            // instead of restoring.
            App.h.logException(CLASS_NAME, ex);
        }
    }
//endregion

//region UI Events

    protected void initialize() {
        // Views are looked up by id. Several are optional and checked for null later, while
        // action_previous, action_layout_new and both lock buttons are used without checks.
        fab_locked = (FloatingActionButton) findViewById(R.id.fab_locked);
        fab_unlocked = (FloatingActionButton) findViewById(R.id.fab_unlocked);
        action_previous = (ImageView) findViewById(R.id.action_previous);
        action_overflow = (ImageView) findViewById(R.id.action_overflow);
        action_layout_new = findViewById(R.id.layout_buttons_new);
        action_cancel = findViewById(R.id.action_cancel);
        action_create = findViewById(R.id.action_create);
        image_new_image = (ImageView) findViewById(R.id.image_add_image);
        image_full_screen = (ImageView) findViewById(R.id.image_full_screen);
        image_edit_image = (ImageView) findViewById(R.id.image_edit_image);
        layout_image_buttons = findViewById(R.id.layout_image_buttons);
        image_top = (ImageView) findViewById(R.id.image_top);
        progress_image_top = (ProgressBar) findViewById(R.id.progress_image_top);
        layout_main = findViewById(R.id.layout_main);
        layout_scroll = findViewById(R.id.layout_scroll);
        layout_actionbar = findViewById(R.id.layout_actionbar);
        text_header = (TextView) findViewById(R.id.text_header);
        text_header_subtext = (TextView) findViewById(R.id.text_header_subtext);
        layout_header = findViewById(R.id.layout_header);

        // Hidden until loadImage decides which of them apply.
        if (progress_image_top != null) progress_image_top.setVisibility(View.GONE);
        if (image_new_image != null) image_new_image.setVisibility(View.GONE);
        if (image_full_screen != null) image_full_screen.setVisibility(View.GONE);

        fab_menu = (FloatingActionMenu) findViewById(R.id.fab_menu);
    }

    protected void refreshViewInternal() {
        // Runs first because isNew, which it sets, gates every later step.
        checkNewOrNot();

        if (this.item instanceof IImageObject) {
            loadImage();
        }

        // An existing item with a positive gb_id whose details are not yet imported triggers a
        // detail download run and a toast on every refresh until gb_imported_detail becomes true.
        if (!isNew)
            if (item instanceof GBDataObject)
                if (((GBDataObject) item).gb_id > 0 && !((GBDataObject) item).gb_imported_detail) {
                    GBHelper.runDownloadDetails(true);
                    App.h.showToast("Details are scheduled for download ...");
                }

        // A null item reaches here safely: checkNewOrNot leaves isNew false and the instanceof
        // checks fail, so only the toast runs.
        if (this.item == null) {
            App.h.showToast("Invalid item, can't load.");

        } else {
            // Only existing, lockable items get a lock state; for new items checkNewOrNot has
            // already hidden both buttons.
            if (!isNew)
                if (canBeLocked())
                    showLockButtons();

            refreshView();

            // The snapshot is taken after the item is loaded, so later pauses detect only edits
            // made afterwards.
            if (useDefaultItemTracking())
                trackItemState();
        }
    }

    protected void hookEvents() {
        //Set click events for fab item row button links
        View spacer_fab_row = findViewById(R.id.spacer_fab_row);
        View layout_fab_button_row = findViewById(R.id.layout_fab_button_row);
        // When the setting hides the row, no click handlers are attached to its buttons.
        if (AppSettings.getBoolean("HIDE_FAB_BUTTON_ROW_DETAIL", AppSettings.HIDE_FAB_BUTTON_ROW_DETAIL_DEFAULT)) {
            if (spacer_fab_row != null) spacer_fab_row.setVisibility(View.GONE);
            if (layout_fab_button_row != null) layout_fab_button_row.setVisibility(View.GONE);
        } else {
            if (spacer_fab_row != null) spacer_fab_row.setVisibility(View.VISIBLE);
            if (layout_fab_button_row != null) layout_fab_button_row.setVisibility(View.VISIBLE);

            // Each button opens its base URL with the URL-encoded getFabSearchText appended, read
            // when clicked.
            hookFabClickUrl(R.id.fab_youtube, "https://www.youtube.com/results?search_query=");
            hookFabClickUrl(R.id.fab_google, "https://www.google.com/search?q=");
            hookFabClickUrl(R.id.fab_wikipedia, "https://en.wikipedia.org/w/index.php?search=");
            hookFabClickUrl(R.id.fab_gamefaqs, "http://www.gamefaqs.com/search?game=");
            hookFabClickUrl(R.id.fab_twitch, "https://www.twitch.tv/directory/game/");
            // This template is filled by String.format: each doubled %% becomes a literal %, and
            // both %s receive the encoded search text.
            hookFabClickUrlEbay(R.id.fab_ebay, "https://rover.ebay.com/rover/1/711-53200-19255-0/1?icep_id=114&ipn=icep&toolid=20004&campid=CAMPAIGN_ID&mpre=http%%3A%%2F%%2Fwww.ebay.com%%2Fsch%%2Fi.html%%3F_from%%3DR40%%26_trksid%%3Dp2050601.m570.l1313.TR0.TRC0.A0.H0.X%s.TRS1%%26_nkw%%3D%s%%26_sacat%%3D0");
            hookFabClickUrl(R.id.fab_images, "https://www.google.com/search?tbm=isch&q=");
        }

        // Registered only when a header exists; layout_scroll is then dereferenced without a
        // check.
        if (layout_header != null)
            layout_scroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                int prev = 0;
                long switch_started_at = 0;

                @Override
                public void onScrollChanged() {
                    // New items keep the bar as laid out and never fade.
                    if (layout_actionbar == null || isNew) return;

                    // Worked values: scrollY 100 or less gives 0 (transparent bar, hidden header);
                    // scrollY 200 gives 40; scrollY 300 gives (200 * 0.4) = 80; scrollY 738 gives
                    // 255.2, truncated to 255, and anything higher is clamped to 255.
                    int offset = (int)((layout_scroll.getScrollY() - 100) * 0.4f);
                    int calc_value = Math.max(offset, 0);
                    int max = 255;
                    int value = Math.min(calc_value, max);

                    int color_background = Color.argb(value, Color.red(actionbar_color_background), Color.green(actionbar_color_background), Color.blue(actionbar_color_background));
                    layout_actionbar.setBackgroundColor(color_background);

                    if (action_overflow != null && action_previous != null) {
                        // Above alpha 50 the bar is dark enough for white icons; at 40 (scrollY
                        // 200) the icons revert to their cover-derived defaults.
                        if (value > 50) {
                            action_overflow.setColorFilter(Color.WHITE);
                            action_previous.setColorFilter(Color.WHITE);

                        } else {
                            action_overflow.setColorFilter(default_action_overflow_color != Integer.MIN_VALUE ? default_action_overflow_color : Color.TRANSPARENT);
                            action_previous.setColorFilter(default_action_previous_color != Integer.MIN_VALUE ? default_action_previous_color : Color.TRANSPARENT);
                        }
                    }

                    // The header texts are recomputed on every scroll event while visible, with
                    // the same alpha as the bar.
                    if (value > 0) {
                        layout_header.setVisibility(View.VISIBLE);

                        int color_text = Color.argb(value, Color.red(actionbar_color_text), Color.green(actionbar_color_text), Color.blue(actionbar_color_text));
                        text_header.setTextColor(color_text);
                        text_header.setText(getHeaderText());
                        text_header_subtext.setTextColor(color_text);
                        text_header_subtext.setText(getHeaderSubtext());
                    } else {
                        layout_header.setVisibility(View.GONE);
                    }
                }
            });

        if (fab_menu != null)
            fab_menu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
                @Override
                public void onMenuToggle(boolean opened) {
                    // Only the opening of the menu is forwarded; closing calls nothing.
                    if (opened) {
                        onFabMenuOpening();
                    }
                }
            });

        if (image_edit_image != null)
            image_edit_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both image buttons open the same source dialog.
                    showSelectCoverDialog(DetailActivity.this);
                }
            });

        if (image_new_image != null)
            image_new_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectCoverDialog(DetailActivity.this);
                }
            });

        if (action_cancel != null)
            action_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Items without covers just close; there is no file to discard.
                    if (!(DetailActivity.this.item instanceof IImageObject)) {
                        finishWithAnimation();
                        return;
                    }

                    //Remove the possible temp image
                    IImageObject image_object = (IImageObject) DetailActivity.this.item;
                    if (image_object != null)
                        if (image_object.hasCustomCover())
                            App.h.deleteFile(image_object.getImageFilename());

                    finishWithAnimation();
                }
            });

        if (action_create != null)
            action_create.setOnClickListener(v -> {
                // The create button is ignored until views are bound.
                if (!is_initialized) return;

                onPreCreateAction(item, new OnAction<T>() {
                    @Override
                    public void continueWith(T object) {
                        // If saveViewToObject returns false the screen stays open and nothing is
                        // saved. Otherwise it always finishes, and the toast appears only when
                        // persistence succeeded.
                        if (saveViewToObject(object)) {
                            if (persistObject(object))
                                App.h.showToast(String.format("'%s' created", object.toString()));

                            finishWithAnimation();
                        }
                    }
                });
            });

        // Attached without null checks; the layout must contain these three views.
        action_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });

        fab_locked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockScreen();
            }
        });

        fab_unlocked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockScreen();
            }
        });

        if (action_overflow != null)
            action_overflow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inflates the subclass menu resource each time the overflow is tapped.
                    showPopupMenu(v, getMenuOverFlow());
                }
            });

        if (image_top != null) {
            // Long press is opt-out through enableLongPressForImageChange; the plain tap below is
            // always hooked.
            if (enableLongPressForImageChange())
                image_top.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showSelectCoverDialog(DetailActivity.this);
                        return true;
                    }
                });

            image_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(DetailActivity.this.item instanceof IImageObject))
                        return;

                    IImageObject image_object = (IImageObject) DetailActivity.this.item;

                    // Preference order for a tap: an existing local custom file, then the large
                    // remote URL, else the source dialog so the user can add a cover.
                    if (image_object.hasCustomCover() && App.h.isFile(image_object.getImageFilename()))
                        App.h.showImageDialogFromFile(DetailActivity.this, image_object.getImageFilename());

                    else {
                        String url = image_object.getLargeCoverUrl();
                        if (!App.h.isNullOrEmpty(url))
                            App.h.showImageDialogFromUrl(DetailActivity.this, url, image_object.getSmallCoverUrl());
                        else
                            showSelectCoverDialog(DetailActivity.this);
                    }
                }
            });
        }
    }

    protected void hookFabClickUrl(int fab_id, final String baseUrl) {
        // A missing button is ignored, so layouts can omit any of the search buttons.
        View fab = findViewById(fab_id);
        if (fab == null) return;

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The browser opens only after the interstitial completes, and the search text is
                // read at that moment rather than when hooked.
                App.showInterstitialAd(DetailActivity.this, App.FullScreenAdTypes.ExternalLink, () -> App.h.openExternalBrowser(DetailActivity.this, baseUrl + URLEncoder.encode(getFabSearchText())));
            }
        });
    }

    protected void hookFabClickUrlEbay(int fab_id, final String baseUrl) {
        View fab = findViewById(fab_id);
        if (fab == null) return;

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.showInterstitialAd(DetailActivity.this, App.FullScreenAdTypes.ExternalLink, new App.OnInterstitialAd() {
                    @Override
                    public void onAdFinish() {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Both placeholders get the same Uri.encode'd text, and the URL opens
                        // through a plain ACTION_VIEW intent instead of openExternalBrowser.
                        intent.setData(Uri.parse(String.format(baseUrl, Uri.encode(getFabSearchText()), Uri.encode(getFabSearchText()))));
                        startActivity(intent);
                    }
                });


            }
        });
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        // Delegates to the layout owned by mHelper, which all three swipe-back methods here go
        // through.
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The activity is made translucent before the swipe-out scroll starts.
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    public <V extends View> V findViewById(int id) {
        // Views not found in the activity are looked up in the swipe-back helper; before mHelper
        // exists only the normal lookup applies.
        V v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    /**
     * Event after camera or storage permission is granted or denied
     *
     * @param requestCode  The request code passed when requesting the permission
     * @param permissions  The requested permissions
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either PackageManager.PERMISSION_GRANTED
     *                     or PackageManager.PERMISSION_DENIED
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is checked; a grant resumes the action that asked for
        // permission, so the user does not have to choose again.
        if (requestCode == PERMISSION_CALLBACK_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchCamera(this);

            else
                App.h.showToast(this, "Can't use Camera without permission");
        }

        else if (requestCode == PERMISSION_CALLBACK_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                launchFileSelect(this);

            else
                App.h.showToast(this, "Can't use file select without permission to access external storage");
        }
    }


//endregion

//region Methods

    protected abstract int getLayoutId();

    /**
     * Called from refreshViewInternal only when item is non-null, after isNew and the lock state
     * are set.
     */
    protected abstract void refreshView();

    /**
     * Called in two ways: off the main thread with a null reader, where it must not touch views,
     * or on the main thread with a reader inside OBJECT, which is null if restoring failed.
     */
    protected abstract T loadItem(Bundle savedInstanceState, JsonReader item_reader);

    /**
     * Restores image_filename_temp as a side effect and returns the reader positioned at the first
     * property of OBJECT, or null when there is no saved state or an IOException occurs.
     */
    private JsonReader loadJsonObject(Bundle savedInstanceState) {
        try {
            if (savedInstanceState == null) return null;
            if (!savedInstanceState.containsKey(OBJECT_VIEW)) return null;

            String json = savedInstanceState.getString(OBJECT_VIEW);
            StringReader stringReader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(stringReader);

            if (jsonReader.hasNext()) {
                jsonReader.beginObject();
                String header_name = jsonReader.nextName();

                if (App.h.isEqual(header_name, "STATE")) {

                    jsonReader.beginObject();
                    String property_name = jsonReader.nextName();

                    // A JSON null is skipped so the field stays as it was instead of becoming the
                    // string "null".
                    if (App.h.isEqual(property_name, IMAGE_FILENAME_TEMP)) {
                        if (jsonReader.peek() != JsonToken.NULL)
                            image_filename_temp = jsonReader.nextString();
                        else
                            jsonReader.skipValue();
                    }

                    // OBJECT is expected to follow the temp file property; its opening brace is
                    // consumed here so loadItem starts at the item's first property.
                    String sub_header_name = jsonReader.nextName();
                    if (App.h.isEqual(sub_header_name, "OBJECT"))
                        jsonReader.beginObject();
                }
            }

            return jsonReader;
        } catch (IOException ex) {
            App.h.logException(CLASS_NAME, ex);
        }

        return null;
    }

    /**
     * The old custom file is deleted before the location is replaced, so changing a cover leaves
     * no orphan file; remote covers have no file to delete.
     */
    private void setImageLocationAndDeletePrevious(IImageObject imageObject, String location) {
        if (imageObject.hasCustomCover())
            App.h.deleteFile(imageObject.getImageFilename());
        imageObject.setImageLocation(location);
    }

    protected void checkNewOrNot() {
        // Only id 0 counts as new, so a null item is treated as existing here.
        this.isNew = (this.item != null && this.item.id == 0);

        action_previous.setVisibility(this.isNew ? View.GONE : View.VISIBLE);
        // The overflow is also hidden when getMenuOverFlow returns 0, meaning the subclass has no
        // menu.
        if (action_overflow != null) action_overflow.setVisibility((this.isNew || getMenuOverFlow() == 0) ? View.GONE : View.VISIBLE);

        action_layout_new.setVisibility(this.isNew ? View.VISIBLE : View.GONE);

        // Both lock buttons become visible for existing items; showLockButtons, called afterwards
        // from refreshViewInternal, hides one of them.
        fab_locked.setVisibility(!this.isNew ? View.VISIBLE : View.GONE);
        fab_unlocked.setVisibility(this.isNew ? View.GONE : View.VISIBLE);
    }

    private int getPixelColor(Bitmap bitmap, ImageView view) {
        // The view's centre comes from its position in its parent and is used directly as bitmap
        // coordinates. Example: right 1000 and width 100 give x 950; top 20 and height 80 give y
        // 60.
        int x_pos = view.getRight() - (view.getWidth() / 2);
        int y_pos = view.getTop() + (view.getHeight() / 2);

        // Any point outside the bitmap returns 240. Traced through the luminance check this is red
        // 0, green 0, blue 240, so (114 * 240) / 1000 = 27 and the icon turns white.
        if (x_pos <= 0 || x_pos >= bitmap.getWidth() || y_pos <= 0 || y_pos >= bitmap.getHeight())
            return 240;

        int y_interval = view.getHeight() / 12;
        int x_interval = view.getWidth() / 12;
        int color = 0;
        int index = 0;

        // With both bounds at 0 each loop body runs once with offset 0, so index ends at 1 and the
        // result is the single pixel at the centre point.
        for (int y = 0; y <= 0; y++) {
            y_pos += y * y_interval;
            if (y_pos <= 0 || y_pos >= bitmap.getHeight())
                continue;

            for (int x = 0; x <= 0; x++) {
                x_pos += x * x_interval;
                if (x_pos <= 0 || x_pos >= bitmap.getWidth())
                    continue;

                color += bitmap.getPixel(x_pos, y_pos);
                index++;
            }
        }

        color /= index;

        return color;

    }

    /**
     * image must hold a BitmapDrawable. The colour is sampled near the left edge, at the row given
     * by the view's height and clamped inside the bitmap. Example: a 400x600 bitmap in a 700 px
     * view samples x 20, y 595.
     */
    protected void calculateBackgroundColor(ImageView image, View... views) {
        App.h.logDebug(CLASS_NAME, "calculateBackgroundColor", "Called");

        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();

        int x = (int) (bitmap.getWidth() * 0.05f);
        int y = image.getHeight();

        if (y >= bitmap.getHeight()) {
            y = bitmap.getHeight() - 5;
        }

        int color = bitmap.getPixel(x, y);

        for (View view : views)
            if (view != null)
                view.setBackgroundColor(color);

        if (image_gradient != null) {
            // The gradient runs from the sampled colour at the bottom to transparent at the top,
            // blending the cover into the background below it.
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, Color.TRANSPARENT});
            gradient.setCornerRadius(0f);
            image_gradient.setBackground(gradient);
        }

        calculateActionOverFlowColor(getPixelColor(bitmap, action_overflow));
        calculateActionPreviousColor(getPixelColor(bitmap, action_previous));

        // The palette arrives asynchronously; its dark vibrant colour only shows on the next
        // scroll event, since the listener reads the field each time.
        Palette.generateAsync(bitmap, new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (palette != null && palette.getDarkVibrantSwatch() != null)
                    actionbar_color_background = palette.getDarkVibrantSwatch().getRgb();
            }
        });
    }

    protected void calculateActionOverFlowColor(int color) {
        // Weighted luminance with integer division before widening, so the value is truncated.
        // White gives 255000 / 1000 = 255, which is above 164, so the filter is transparent; mid
        // grey 128 gives 128, so the icon is white.
        double value = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        App.h.logDebug(CLASS_NAME, "calculateActionOverFlowColor", String.format("Calculation: %s, R: %s, G: %s, B: %s)", value, Color.red(color), Color.green(color), Color.blue(color)));

        if (value > 164) {
            // The result is also stored as the default, which the scroll listener restores
            // whenever the bar alpha is 50 or below.
            default_action_overflow_color = Color.TRANSPARENT;
            action_overflow.setColorFilter(Color.TRANSPARENT);
        } else {
            default_action_overflow_color = Color.WHITE;
            action_overflow.setColorFilter(Color.WHITE);
        }
    }

    protected void calculateActionPreviousColor(int color) {
        // Same luminance rule and threshold as calculateActionOverFlowColor, applied to the back
        // icon.
        double value = (299 * Color.red(color) + 587 * Color.green(color) + 114 * Color.blue(color)) / 1000;
        App.h.logDebug(CLASS_NAME, "calculateActionPreviousColor", String.format("Calculation: %s, R: %s, G: %s, B: %s)", value, Color.red(color), Color.green(color), Color.blue(color)));

        if (value > 164) {
            default_action_previous_color = Color.TRANSPARENT;
            action_previous.setColorFilter(Color.TRANSPARENT);
        } else {
            default_action_previous_color = Color.WHITE;
            action_previous.setColorFilter(Color.WHITE);
        }
    }

    protected boolean shouldCalculateBackgroundColorAfterImageload() {
        // Subclasses return false to keep their own background colours after the cover loads.
        return true;
    }

    protected void loadImage() {
        // A null item returns early; a non-null item is cast, so it must implement IImageObject.
        IImageObject image_object = (IImageObject) this.item;
        if (image_object == null) return;

        String medium_url = image_object.getMediumCoverUrl();
        String url = image_object.getSmallCoverUrl();
        boolean has_custom_cover = image_object.hasCustomCover();
        String temp_image_file = image_object.getImageFilename();

        // The first attempt uses the medium URL; the small URL is kept for the fallback in the
        // overloaded loadImage.
        loadImage(medium_url, url, has_custom_cover, temp_image_file, true);
    }

    protected void loadImage(final String medium_location, final String location, final boolean has_custom_cover, final String file_path, final boolean initial_call) {
        // Layouts without the progress bar get no cover handling at all.
        if (progress_image_top == null) return;

        if (image_new_image != null) image_new_image.setVisibility(View.GONE);
        if (image_full_screen != null) image_full_screen.setVisibility(View.GONE);
        if (image_edit_image != null) image_edit_image.setVisibility(View.GONE);
        if (layout_image_buttons != null) layout_image_buttons.setVisibility(View.GONE);

        // The initial call tries medium_location, and the retry tries location.
        String url = initial_call ? medium_location : location;

        // No URL and no custom file shows the add-image button instead of making a request.
        // Example: medium fails, retry runs with an empty small URL, and this branch shows that
        // button.
        if (App.h.isNullOrEmpty(url) && !has_custom_cover) {
            progress_image_top.setVisibility(View.GONE);

            if (image_new_image != null) image_new_image.setVisibility(View.VISIBLE);
            if (layout_image_buttons != null) layout_image_buttons.setVisibility(View.VISIBLE);

        } else {
            progress_image_top.setVisibility(View.VISIBLE);

            Picasso picasso = App.getPicasso();
            RequestCreator request_creator;

            // A custom cover always loads from file_path and ignores both URLs.
            if (has_custom_cover) {
                request_creator = picasso.load(new File(file_path));

            } else {
                request_creator = picasso.load(url);
            }

            request_creator
                    .resize(AppConstants.COVER_MAX_WIDTH_MEDIUM, AppConstants.COVER_MAX_HEIGHT_MEDIUM)
                    .centerInside()
                    .into(image_top, new Callback() {
                        @Override
                        public void onSuccess() {
                            progress_image_top.setVisibility(View.GONE);

                            if (layout_image_buttons != null) layout_image_buttons.setVisibility(View.VISIBLE);
                            if (image_full_screen != null) image_full_screen.setVisibility(View.VISIBLE);
                            if (image_edit_image != null) image_edit_image.setVisibility(View.VISIBLE);

                            if (shouldCalculateBackgroundColorAfterImageload())
                                calculateBackgroundColor(image_top, layout_main, layout_scroll);
                        }

                        @Override
                        public void onError(Exception ex) {
                            // Only a failed first remote attempt retries, once. A failed custom
                            // file or failed retry just shows the edit button so the user can
                            // replace the cover.
                            if (initial_call && !has_custom_cover)
                                loadImage(medium_location, location, has_custom_cover, file_path, false);

                            else {
                                if (layout_image_buttons != null) layout_image_buttons.setVisibility(View.VISIBLE);
                                if (image_edit_image != null) image_edit_image.setVisibility(View.VISIBLE);
                                progress_image_top.setVisibility(View.GONE);
                            }
                        }
                    });
        }
    }

    protected FloatingActionButton getFab(int fab_id) {
        // Unchecked cast; the id must point at a FloatingActionButton.
        return (FloatingActionButton) findViewById(fab_id);
    }

    protected void refreshSelectionText(TextView textView, DataObject dataObject) {
        // A saved object (id > 0) shows its text; an unsaved placeholder only sets the hint and
        // leaves existing text as is; null clears the text.
        if (dataObject != null)
            if (dataObject.id > 0) {
                textView.setText(dataObject.toString());
                textView.setHint("Select platform");
            } else
                textView.setHint(dataObject.toString());
        else
            textView.setText(null);

        // The tag keeps the selected object so callers can read it back from the view.
        textView.setTag(dataObject);
    }

    protected int getIntValue(EditText editText, int default_value, int max_value) {
        try {
            // The value is clamped to [default_value, max_value]. Example with 0 and 100: "150"
            // gives 100, "-5" gives 0, and empty or unparsable text gives max_value, 100.
            int value = Integer.parseInt(editText.getText().toString());
            value = Math.min(max_value, value);
            value = Math.max(default_value, value);
            return value;
        } catch (Exception ex) {
            App.h.logException(CLASS_NAME, ex);
            return max_value;
        }
    }

    /**
     * Both header texts are read on every scroll event while the header is visible; the defaults
     * are empty.
     */
    protected String getHeaderText() { return ""; }

    protected String getHeaderSubtext() { return ""; }

    private void launchCamera(Activity activity) {
        String file_name = this.getImageFileLocation();

        // The path is recorded before the camera starts, so onActivityResult with code 99 can find
        // the full-size image, even after the activity is recreated.
        image_filename_temp = file_name;

        File file = new File(file_name);
        App.h.startCameraIntent(activity, 99, file);
    }

    private void launchFileSelect(Activity activity) {
        // Request code 100 matches the file select branch of onActivityResult.
        App.h.startOtherDataIntent(activity, 100, "Select Cover");
    }

    protected void onFabMenuOpening() {

    }

//endregion

//region Methods - Actions

    protected void lockScreen() {
        // Swaps the buttons so only fab_locked shows; its click handler calls unlockScreen.
        App.h.logDebug("DetailActivity", "lockScreen");
        fab_unlocked.setVisibility(View.GONE);
        fab_locked.setVisibility(View.VISIBLE);

        // The lock choice is saved in settings, so shouldLockScreen opens later detail screens
        // locked. The fields are locked; the unlock button, back and overflow stay usable.
        _isScreenLocked = true;
        App.h.enableDisableView(findViewById(android.R.id.content), false);
        // action_overflow may be absent, so each view is checked; these three are re-enabled after
        // the whole content tree is disabled.
        for (View v : new View[]{fab_locked, action_previous, action_overflow}) if (v != null) v.setEnabled(true);
        AppSettings.setBoolean("LOCK_DETAIL_SCREEN", true);
    }

    protected void unlockScreen() {
        // Clearing the setting makes later screens open unlocked, unless
        // LOCK_DETAIL_SCREENS_ON_START is set.
        App.h.logDebug("DetailActivity", "unlockScreen");
        fab_unlocked.setVisibility(View.VISIBLE);
        fab_locked.setVisibility(View.GONE);

        _isScreenLocked = false;
        App.h.enableDisableView(findViewById(android.R.id.content), true);
        AppSettings.setBoolean("LOCK_DETAIL_SCREEN", false);
    }

    /**
     * Returning true makes the delete menu action close the screen.
     */
    protected abstract boolean deleteItem(T item);

    protected void finishWithAnimation() {
        // The enter animation is 0, so only the outgoing slide shows.
        finish();
        if (!getIntent().getBooleanExtra(IS_SHORTCUT_LAUNCH, false))
            overridePendingTransition(0, R.anim.slide_out_right);
        else
            overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    protected DetailActivity<T>.ActionLink getActionHotLink(final Card card) {
        // The button is inflated without a parent and given FlowLayout params, so callers add it
        // to a FlowLayout.
        TextView action_button = (TextView) getLayoutInflater().inflate(R.layout._action_button_hot_link, null);
        action_button.setLayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
        action_button.setText(card.getActionText());
        action_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                card.expandCard();
                int height = card.getFullCardHeight();
                // Height is capped at 700 and treated as dp. At density 2 a 900-high card gives
                // 700 dp, so 1400 px is added to the card's top for the scroll target.
                if (height > 700) height = 700;
                float dpHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
                findViewById(R.id.layout_scroll).scrollTo(0, card.getTop() + (int) dpHeight);
            }
        });

        return new ActionLink(card, action_button);
    }

    public String getImageFileLocation() {
        // A new GUID name on every call, so each capture or import writes a fresh file; the
        // previous one is removed by setImageLocationAndDeletePrevious.
        return App.h.getImageFileLocationExternal(App.h.getGUID() + ".jpg");
    }

    protected void trackItemState() {
        App.h.logDebug(CLASS_NAME, "trackItemState", "Called");

        try {
            // Nulls are kept in the JSON, so clearing a field also counts as a change. On failure
            // item_json keeps its old value, and saveChangesIfAny then saves without comparing if
            // it is still empty.
            item_json = App.h.convertToJsonStringWithNulls(item);

        } catch (Exception ex) {
            ex.printStackTrace();
            App.h.logException(CLASS_NAME, ex);
        }
    }

    protected boolean saveChangesIfAny() {
        boolean result = false;

        // New items and a missing item are never saved here; they are saved through the create
        // button instead.
        if (!isNew && this.item != null) {

            if (is_initialized && !App.h.isNullOrEmpty(item_json)) {

                //Transfer view changes to the item before comparing with the tracked state
                if (saveViewToObject(this.item)) {

                    String json_current = App.h.convertToJsonStringWithNulls(this.item);
                    // Persists only when the JSON differs; the snapshot is not refreshed here.
                    if (!item_json.equals(json_current)) {
                        App.h.logDebug(CLASS_NAME, "onPause", "Changes are made on current item");
                        result = persistObject(this.item);

                    } else
                        App.h.logDebug(CLASS_NAME, "onPause", "No changes are made on current item");
                }

            } else {
                App.h.logWarn(CLASS_NAME, "onPause", "Can't track state. Method 'TrackItemState' not called. Will save to make sure.");
                // Without a snapshot there is nothing to compare, so any successful view transfer
                // is persisted.
                if (saveViewToObject(this.item))
                    result = persistObject(this.item);
            }
        }

        return result;
    }

    /**
     * Called after inflation and before showing, so overrides can hide or change items.
     */
    protected void onPopupMenuOpening(PopupMenu popupMenu) {
    }

    public interface OnAction<T> {
        void continueWith(T o);
    }

    /**
     * The action is a raw OnAction, so continueWith accepts any object; an override may call it
     * later, for example after a dialog, or never to abort creation.
     */
    protected void onPreCreateAction(T item, OnAction action) {
        //Override to do certain checks before creation
        //MUST call the action function as show below when the save should complete
        action.continueWith(item);
    }

    protected boolean persistObject(T item) {
        // Returns whether the save succeeded, which drives the create toast and the post-save
        // hooks in onPause.
        return App.db.save(item, SaveOptions.PostEvents);
    }

    protected boolean saveViewToObject(T item) {
        //Override to transfer changes from the view to object
        return false;
    }

    protected void onPostUpdate() {
        //Override for post update events
    }

    protected void onPostInsert() {
        //Override for post insert events
    }

    protected boolean useDefaultItemTracking() {
        //Override to disable event that tracks changes on item
        return true;
    }

//endregion

//region Methods - Direction

    protected abstract String getGISQuery();

//endregion

//region Methods - Overridable

    protected abstract int getMenuOverFlow();

    protected boolean onMenuClick(int itemId) {
        // Only delete is handled here. The item goes into a one-element list for the confirmation,
        // and the screen closes only if deleteItem succeeds; overrides handle other ids and fall
        // back to this.
        switch (itemId) {
            case R.id.menu_delete:
                App.h.showDeleteConfirmation(this, new ArrayList<DataObject>() {{
                    add(item);
                }}, "", new AppHelper.OnDeleteConfirmationAction() {
                    @Override
                    public void onDelete() {
                        if (deleteItem(item))
                            finishWithAnimation();
                    }
                });
                return true;
        }

        return false;
    }

    protected boolean shouldLockScreen() {
        // New items never lock; either setting turns locking on for existing items.
        if (isNew) return false;
        else if (AppSettings.getBoolean("LOCK_DETAIL_SCREENS_ON_START", false)) return true;
        else if (AppSettings.getBoolean("LOCK_DETAIL_SCREEN", false)) return true;

        return false;
    }

    protected void showLockButtons() {
        // Exactly one of the two fab buttons ends up visible after this.
        if (shouldLockScreen()) lockScreen();
        else unlockScreen();
    }

    /**
     * Hides both buttons, for screens that offer no lock toggle.
     */
    protected void hideLockButtons() {
        fab_locked.setVisibility(View.GONE);
        fab_unlocked.setVisibility(View.GONE);
    }

    protected boolean canBeLocked() {
        // Subclasses return false to skip the lock state in refreshViewInternal.
        return true;
    }

    protected boolean enableLongPressForImageChange() {
        //Override to disable option to change picture in this activity by long press
        return true;
    }

    protected void hookEventFabItem(final int fabId) {
        // The fab id is passed as a menu item id, so fab buttons and overflow entries share
        // onMenuClick; fab_menu is closed without animation and without a null check.
        View view = findViewById(fabId);
        if (view != null)
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(fabId);
                    fab_menu.close(false);
                }
            });
    }

    protected void hookEventColorPicker(final View v, final AppHelper.OnCompleted onAction) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // v's background must be a ColorDrawable, which is the picker's starting colour; a
                // selection becomes the new background before onAction runs, so callers read the
                // colour from v.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(DetailActivity.this, ((ColorDrawable)v.getBackground()).getColor(), new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        v.setBackgroundColor(color);

                        if (onAction != null)
                            onAction.onCompleted();
                    }
                });
                colorPickerDialog.show();
            }
        });
    }

    protected void showPopupMenu(final View v, int menuId) {
        // A new menu is built on every call; its clicks go to onMenuClick, whose return value
        // reports whether the click was handled.
        popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(menuId);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return onMenuClick(menuItem.getItemId());
            }
        });

        onPopupMenuOpening(popupMenu);

        popupMenu.show();
    }

    protected void showSelectCoverDialog(final Activity activity) {
        App.h.showDialog(DetailActivity.this, new SelectFromListDialog("Choose source", COVER_SELECTION_OPTIONS, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item) {
                switch (item.code) {
                    case GOOGLE_IMAGE_SEARCH:
                        // Image search needs the pro check; otherwise the purchase screen opens
                        // and nothing else happens.
                        if (!App.h.isProInstalled()) {
                            App.h.showIapScreen(DetailActivity.this);
                            return;
                        }

                        Intent intent = new Intent(DetailActivity.this, GISDialogActivity.class);
                        intent.putExtra(GISDialogActivity.QUERY, getGISQuery());
                        startActivityForResult(intent, GISDialogActivity.ACTIVITY_RESULT_GOOGLE_IMAGE_RESULT);
                        break;
                    case CAMERA:
                        // Camera and file select launch at once when permission is already
                        // granted; otherwise onRequestPermissionsResult resumes them.
                        if (App.h.checkPermissionCamera(DetailActivity.this, PERMISSION_CALLBACK_CAMERA))
                            launchCamera(activity);
                        break;
                    case OTHER:
                        if (App.h.checkPermissionExternalStorage(DetailActivity.this, PERMISSION_CALLBACK_STORAGE))
                            launchFileSelect(activity);
                        break;
                    case DIRECT_URL:
                        App.h.showDialog(DetailActivity.this, new EditTextDialog("Direct URL", "Image url", new EditTextDialog.OnAction() {
                            @Override
                            public void onSave(String edit_text_value) {
                                if (!App.h.isNullOrEmpty(edit_text_value)) {
                                    String url = edit_text_value.startsWith("http") ? edit_text_value : "http://" + edit_text_value;
                                    ((IImageObject) DetailActivity.this.item).setImageUrl(url);
                                    loadImage();
                                }
                                else
                                    App.h.showToast("No url entered.");
                            }

                            @Override
                            public void onCancel() {

                            }
                        }));
                        break;
                }
            }
        }));
    }

    protected String getFabSearchText() {
        // The default empty text makes the search buttons open each site's bare base URL.
        return "";
    }

//endregion

//region Inner Classes

    private class LoadDataTask extends AsyncTask<Void, Void, T> {

        /**
         * The bundle handed over by onPostCreate, which is null or lacks OBJECT_VIEW on this path.
         */
        private Bundle bundle;

        private LoadDataTask(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        protected T doInBackground(Void... voids) {
            //Load the DataObject if not already loaded
            return DetailActivity.this.loadItem(bundle, null);
        }

        //This method is run on the main (UI) thread
        @Override
        protected void onPostExecute(final T loaded_object) {
            super.onPostExecute(loaded_object);

            //Skip if task is cancelled. For example launch app, exit screen, reactivate screen
            if (isCancelled()) return;

            // The item is set and the view refreshed on the main thread; the interstitial follows
            // only when isAdFree is false.
            DetailActivity.this.item = loaded_object;
            DetailActivity.this.refreshViewInternal();

            if (!isAdFree)
                App.showInterstitialAd(DetailActivity.this, App.FullScreenAdTypes.DetailScreen, null);
        }
    }

    /**
     * Pairs a card with its hot-link button so subclasses can place the button and still reach the
     * card.
     */
    public class ActionLink {
        public Card card;
        public TextView action_button;

        public ActionLink(Card card, TextView action_button) {
            this.card = card;
            this.action_button = action_button;
        }
    }
//endregion
}
