/*
 * A collection of application-wide helpers built on Helper. It covers parsing of titles, numbers
 * and JSON fields; id and label lookups in collections; zip and text file I/O; runtime permission
 * checks; height and width animations; label and marker rendering for list rows; and intents for
 * sharing, browsing, shortcuts and detail screens. Most methods reach shared services through
 * App.h, App.db and App.context rather than their own instance. The four DetailCards caches are
 * static: each is built on first request per ownage state, and clearCards drops all of them
 * together. The Gson objects and the action bar height are cached per instance. Sorting runs from
 * sortGames or sortHardware through the compare overloads to one comparator per sort mode, each
 * falling back to a title comparison on ties.
 */
package com.cylavio.world;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.fragment.app.Fragment;

import com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity;
import com.cylavio.world.Enumerations.OwnageState;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Enumerations.ViewGamesAs;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Import.GiantBomb.Objects.GBAccessories;
import com.cylavio.world.Import.GiantBomb.Objects.GBAccessory;
import com.cylavio.world.Import.HowLongToBeat.HLTBHelper;
import com.cylavio.world.Import.Metacritic.MCHelper;
import com.cylavio.world.Objects.Data.Base.DataObject;
import com.cylavio.world.Objects.Data.Brand;
import com.cylavio.world.Objects.Data.Developer;
import com.cylavio.world.Objects.Data.Franchise;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.Data.Genre;
import com.cylavio.world.Objects.Data.Hardware;
import com.cylavio.world.Objects.Data.Image;
import com.cylavio.world.Objects.Data.ImageList;
import com.cylavio.world.Objects.Data.Label;
import com.cylavio.world.Objects.Data.Platform;
import com.cylavio.world.Objects.Data.Publisher;
import com.cylavio.world.Objects.DetailCard;
import com.cylavio.world.Objects.DetailCards;
import com.cylavio.world.Objects.GameView;
import com.cylavio.world.Objects.GsonExclude;
import com.cylavio.world.Objects.HardwareView;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Base;
import com.cylavio.world.Objects.Views.ListViews.GameListViewObject_Label;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Brand;
import com.cylavio.world.Objects.Views.ListViews.HardwareListViewObject_Label;
import com.cylavio.world.UI.Activities.BrowserActivity;
import com.cylavio.world.UI.Activities.ChildMainActivity;
import com.cylavio.world.UI.Activities.Detail.GameDetailActivity;
import com.cylavio.world.UI.Activities.Detail.HardwareDetailActivity;
import com.cylavio.world.UI.Activities.Dialog.CardSelectionDialog;
import com.cylavio.world.UI.Activities.Dialog.DescriptionDialogActivity;
import com.cylavio.world.UI.Activities.Dialog.HtmlFromAssetDialog;
import com.cylavio.world.UI.Activities.InAppPurchaseActivity;
import com.cylavio.world.UI.Activities.MainActivity;
import com.cylavio.world.UI.Adapters.GameListAdapter;
import com.cylavio.world.UI.Controls.Cards.GameCards.Base.GameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.CollectorGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.DLCGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.DevelopersGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.FranchisesGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.GenresGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.HowLongToBeatGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.LoanGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.MODGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.MetacriticGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.NotesGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.PlayerInfoGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.PriceGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.PublishersGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.RatingGameCard;
import com.cylavio.world.UI.Controls.Cards.GameCards.ShortDescriptionGameCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.Base.HardwareCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.LoanHardwareCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.NotesHardwareCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.PhysicalItemsHardwareCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.PriceHardwareCard;
import com.cylavio.world.UI.Controls.Cards.HardwareCards.ShortDescriptionHardwareCard;
import com.cylavio.world.UI.Fragments.Dialog.SelectFromListDialog;
import com.cylavio.world._common.Helper;
import com.cylavio.world._common.Objects.HashCollection;
import com.cylavio.world._common.Objects.ListItem;
import com.cylavio.world._common.Objects.Stopwatch;
import com.cylavio.world._common.Objects.TrackableCollection;
import com.cylavio.world._common.Widgets.FlowLayout;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.shehabic.droppy.DroppyMenuItem;
import com.squareup.picasso.Callback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Helper, whose members such as isNullOrEmpty, isEqual, compareTo, showDialog and app_name
 * are used here unqualified, while many other calls go through App.h instead of this.
 */
public class AppHelper extends Helper {
    /**
     * Log tag passed with every exception, debug and warning message written from this class.
     */
    public static String CLASS_NAME = "AppHelper";

    /**
     * Static caches, one per item kind and ownage state, shared by every AppHelper instance. Each
     * is built by DetailCards on first request and kept until clearCards sets all four to null, so
     * edits made through a cached object stay visible to later callers.
     */
    private static DetailCards game_detail_cards_owned;
    private static DetailCards game_detail_cards_wishlist;
    private static DetailCards hardware_detail_cards_owned;
    private static DetailCards hardware_detail_cards_wishlist;

    public Boolean download_details_only_on_wifi;
    public String gb_api_key;
    public boolean night_mode;

    /**
     * The dp values sit next to pixel values computed once, when the helper is created, from the
     * system display density; a later density change is not reflected in the pixel fields.
     */
    public int actionbarHeightInDp = 64;
    public int toolbarMenuItemWidthInDp = 48;
    /**
     * Computed from the literal 64, not from actionbarHeightInDp; at density 2.75 this is (int)(64
     * * 2.75) = 176 px.
     */
    public int actionbarHeightInPx = dpToPx(64);
    /**
     * Instance initializers run in textual order, so toolbarMenuItemWidthInDp already holds 48
     * here; at density 3 this gives 144 px.
     */
    public int toolbarMenuItemWidthInPx = dpToPx(toolbarMenuItemWidthInDp);
    public boolean use_image_http = false;

    /**
     * Created on first use by convertToJsonString and reused afterwards; gson_with_null is built
     * separately because it adds null serialization and the GsonExclude exclusion strategy.
     */
    private Gson gson = null;
    private Gson gson_with_null = null;

    /**
     * Passes fixed identifiers to Helper; the instance fields above, including the pixel sizes,
     * are initialized only after this super call returns.
     */
    public AppHelper(Context context) {
        super(context, "com.cylavio.world",
                "com.cylavio.world.pro",
                "MyGameCollection");
    }

    /**
     * Normalizes a title for duplicate detection by deleting punctuation rather than turning it
     * into spaces, so hyphenated words merge. Example: 'Star Quest: Re-Run - Deluxe' loses ':' and
     * '-' to become 'Star Quest ReRun  Deluxe', the double space collapses, and the result is
     * 'star quest rerun deluxe'. Null or empty input gives an empty string.
     */
    public static String cleanTitleForUniqueGames(String title) {
        if (App.h.isNullOrEmpty(title))
            return "";

        String cleaned = title.replace(":", "").replace("-", "").replace("'", "").replace(".", "").replace(",", "")
                .replace("!", "").replace("?", "").replace("+", "").replace("\u2019", "");

        // collapse multiple spaces into one
        while (cleaned.contains("  ")) {
            // Each pass shortens runs of spaces, so three spaces need two passes ('   ' becomes '
            // ', then ' '); the loop ends once no two adjacent spaces remain.
            cleaned = cleaned.replace("  ", " ");
        }

        // Lowercasing uses the default locale, and trimming comes last so spaces left at either
        // end by removed punctuation are dropped: '- Remix' becomes ' Remix', then 'remix'.
        return cleaned.toLowerCase().trim();
    }

    /**
     * Both bounds are exclusive: 64 returns false, 65 returns true, and 8095 is the largest
     * accepted value.
     */
    public boolean isValidCacheSizeInMB(long sizeInMB) {
        // between 64 mb and 8 gb
        return sizeInMB > 64L && sizeInMB < 8096L;
    }

    /**
     * The short description to store from a field that shows the full description in place of a
     * missing short one: unchanged, that shown text leaves the short description as it was.
     */
    public String getShortDescriptionToSave(String fieldText, String descriptionShort, String description) {
        // fieldText must not be null because it is trimmed first. Example: with descriptionShort
        // empty and description 'Long text ', a field holding 'Long text' matches the trimmed
        // description, so the empty descriptionShort comes back instead of the long text; any
        // edited field returns the edited, trimmed text.
        String text = fieldText.trim();
        if (isNullOrEmpty(descriptionShort) && !isNullOrEmpty(description) && text.equals(description.trim()))
            return descriptionShort;
        return text;
    }

    /**
     * Removes the word at the start, at the end and between spaces. Example: 'Gold Edition Box'
     * with 'Edition' passes neither edge check, and the final replace turns ' Edition ' into a
     * single space, giving 'Gold Box'. When an edge check matches, the replace acts on every
     * occurrence of 'word ' or ' word' in the value, not only on the one at the edge.
     */
    public String removeWord(String value, String word) {
        if (value.startsWith(word + " "))
            value = value.replace(word + " ", "");

        if (value.endsWith(" " + word))
            value = value.replace(" " + word, "");

        return value.replace(" " + word + " ", " ");
    }


    /**
     * Outcome of extractBetween. As a non-static inner class, it can only be created through an
     * AppHelper instance.
     */
    public class ExtractBetweenResult  {
        public String remain;
        public String extract;

        /**
         * False for a null or empty extract. Brackets with nothing inside, as in 'Tower ()', yield
         * extract '' yet still shorten remain to 'Tower', so remain can change even when this
         * returns false.
         */
        public boolean hasExtraction() {
            return !App.h.isNullOrEmpty(extract);
        }
    }

    public ExtractBetweenResult extractBetween(String value, char condition_start, char condition_end) {
        ExtractBetweenResult result = new ExtractBetweenResult();
        result.remain = value;
        result.extract = null;

        // Only the first opening character and the first closing character after it are used, and
        // text after the closing character is lost. Example: "Tower (EU) Deluxe" gives extract
        // "EU" and remain "Tower". Without a closing character after the opening one, nothing is
        // extracted and the value is kept whole.
        int start = value.indexOf(condition_start);
        // With no opening character, start is -1, which indexOf treats as 0, so end may still be
        // found; the start >= 0 test then rejects the match. When the opening and closing
        // characters are the same, end equals start and nothing is extracted.
        int end = value.indexOf(condition_end, start);

        if (start >= 0 && end > start) {
            result.extract = value.substring(start + 1, end).trim();
            result.remain = value.substring(0, start).trim();
        }

        return result;
    }


    /**
     * Callback with no arguments that toggleLabel uses to report that the selection was toggled.
     */
    public interface OnCompleted {
        void onCompleted ();
    }

    /**
     * Invoked by showDeleteConfirmation only after the user confirms.
     */
    public interface OnDeleteConfirmationAction {
        void onDelete();
    }


    /**
     * One external cache directory per storage volume, with the primary volume first; an entry can
     * be null for a volume that is not currently available.
     */
    public File[] getStorageCaches(Activity context) {
        return context.getExternalCacheDirs();
    }

    /**
     * The base ends with a slash, so relative request paths are appended without a leading one.
     */
    public String getBaseApiUrl() {
        return "https://www.gameapi.example/";
    }


    /**
     * The end slot (right in left-to-right layouts) gets a transparent drawable instead of null
     * while the other three slots are cleared, so a drawable is still present at that position.
     * This getDrawable overload with a theme needs API 21.
     */
    public void resetDrawables(EditText editText) {
        //Remove any drawables
        editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                editText.getContext().getResources().getDrawable(R.drawable.transparent_pixel, editText.getContext().getTheme()),
                null);
    }

    /**
     * Drops all four cached card sets; the next getGameDetailCards or getHardwareDetailCards call
     * rebuilds only the one requested.
     */
    public void clearCards() {
        game_detail_cards_owned = null;
        game_detail_cards_wishlist = null;
        hardware_detail_cards_owned = null;
        hardware_detail_cards_wishlist = null;
    }

    /**
     * Every state other than Wishlist, null included, maps to the owned set. The cached object
     * itself is returned, not a copy, so reset or save calls on it affect what later callers see.
     */
    public DetailCards getGameDetailCards(OwnageState ownageState) {
        if (ownageState == OwnageState.Wishlist) {
            if (game_detail_cards_wishlist == null)
                game_detail_cards_wishlist = DetailCards.getGameCards(OwnageState.Wishlist);

            return game_detail_cards_wishlist;
        }

        if (game_detail_cards_owned == null)
            game_detail_cards_owned = DetailCards.getGameCards(OwnageState.Owned);

        return game_detail_cards_owned;
    }

    /**
     * Same lazy caching as getGameDetailCards, applied to hardware cards.
     */
    public DetailCards getHardwareDetailCards(OwnageState ownageState) {
        if (ownageState == OwnageState.Wishlist) {
            if (hardware_detail_cards_wishlist == null)
                hardware_detail_cards_wishlist = DetailCards.getHardwareCards(OwnageState.Wishlist);

            return hardware_detail_cards_wishlist;
        }

        if (hardware_detail_cards_owned == null)
            hardware_detail_cards_owned = DetailCards.getHardwareCards(OwnageState.Owned);

        return hardware_detail_cards_owned;
    }

    /**
     * Maps a card type to a new card view, or to null when the type is not a game card or the card
     * is hidden for this game. A game with id 0 counts as new: it never gets a loan card, and it
     * gets the HowLongToBeat and Metacritic cards only when showForNewGame is set. Example:
     * Game_Metacritic with id 0 and showForNewGame false gives null; with id 12 it always gives a
     * card.
     */
    public GameCard getGameCard(DetailCard card, Activity activity, Game game, boolean showForNewGame) {
        boolean isNew = game.id == 0;

        switch (card.type) {
            case Game_Description:
                return new ShortDescriptionGameCard(activity, game);
            case Game_Developers:
                return new DevelopersGameCard(activity, game);
            case Game_DLCs:
                return new DLCGameCard(activity, game);
            case Game_Franchises:
                return new FranchisesGameCard(activity, game);
            case Game_Notes:
                return new NotesGameCard(activity, game);
            case Game_Genres:
                return new GenresGameCard(activity, game);
            case Game_HowLongToBeat:
                return !isNew || showForNewGame ? new HowLongToBeatGameCard(activity, game) : null;
            case Game_Loan:
                return !isNew ? new LoanGameCard(activity, game) : null;
            case Game_Metacritic:
                return !isNew || showForNewGame ? new MetacriticGameCard(activity, game) : null;
            case Game_MODs:
                return new MODGameCard(activity, game);
            case Game_Publishers:
                return new PublishersGameCard(activity, game);
            case Game_Rating:
                return new RatingGameCard(activity, game);
            case Game_Price:
                return new PriceGameCard(activity, game);
            case Game_Collector:
                return new CollectorGameCard(activity, game);
            case Game_PlayerInfo:
                return new PlayerInfoGameCard(activity, game);
            default:
                return null;
        }
    }

    /**
     * Hardware counterpart of getGameCard: id 0 marks an unsaved item, which suppresses only the
     * loan card, and unknown types give null.
     */
    public HardwareCard getHardwareCard(DetailCard card, Activity activity, Hardware hardware) {
        boolean isNew = hardware.id == 0;

        switch (card.type) {
            case Hardware_Description:
                return new ShortDescriptionHardwareCard(activity, hardware);
            case Hardware_Loan:
                return !isNew ? new LoanHardwareCard(activity, hardware) : null;
            case Hardware_Notes:
                return new NotesHardwareCard(activity, hardware);
            case Hardware_Price:
                return new PriceHardwareCard(activity, hardware);
            case Hardware_Physical_Items:
                return new PhysicalItemsHardwareCard(activity, hardware);
            default:
                return null;
        }
    }

    /**
     * The same link is embedded in both the short subject and the longer body passed to
     * intentShare.
     */
    public void share(Activity activity) {
        String url = "http://goo.gl/DJVTnW";

        App.h.intentShare(activity, String.format("Check out 100 Games world: %s", url),
                String.format("Take a look at 100 Games world. The most popular game, hardware, amiibo & skylanders collection tracker on Android: %s", url));
    }


    /**
     * Clears the release and detail import flags, timestamps and retry counters, saves the game,
     * and then starts the detail download with true. Because the save comes first, the cleared
     * state is stored before the download run begins. A null game is ignored.
     */
    public void redownloadGameInfoFromGiantBomb(Game game) {
        if (game == null)
            return;

        game.release_gb_imported = false;
        game.release_gb_imported_on = null;

        game.release_gb_download_retries = 0;

        game.gb_imported_detail = false;
        game.gb_imported_on = null;
        game.gb_download_retries = 0;

        App.db.saveGame(game, SaveOptions.None);

        GBHelper.runDownloadDetails(true);
    }


    /**
     * Shares a file through the 'com.cylavio.world.provider' authority. FileProvider.getUriForFile
     * throws IllegalArgumentException when the file lies outside the paths configured for that
     * authority. The read-grant flag lets the receiving app open the content URI without its own
     * storage permission. The type is application/csv whatever the file holds.
     */
    public void shareFile(Activity activity, File file, String title, String message) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/csv");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri fileProvider = FileProvider.getUriForFile(
                activity,
                "com.cylavio.world.provider",
                file);

        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileProvider);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share Export File"));
    }


    /**
     * Same as the File overload, with filePath wrapped in a File and the same fixed chooser title.
     */
    public void shareFile(Activity activity, String filePath, String title, String message) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("application/csv");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri fileProvider = FileProvider.getUriForFile(
                activity,
                "com.cylavio.world.provider",
                new File(filePath));
        sharingIntent.putExtra(Intent.EXTRA_STREAM, fileProvider);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(sharingIntent, "Share Export File"));
    }


    /**
     * A future 1 January shows only its year, and every other date shows the UI date string.
     * Date.getMonth is zero-based and getYear counts from 1900, so 1 January 2031 shows '2031',
     * while a past 1 January shows the full date. The null check runs first, so isAfterNow is
     * never given null.
     */
    public void refreshDate(Date date, TextView textView, ImageView clear_button) {
        if (date != null && App.h.isAfterNow(date) && date.getMonth() == 0 && date.getDate() == 1) {
            // if a future date is 1 january of a certain year, just set the year as text
            textView.setText(String.valueOf(date.getYear() + 1900));
        } else {
            // Otherwise display full date
            textView.setText(App.h.convertToUIDateString(date));
        }

        // The Date is stored in the tag so the chosen value can be read back from the view; a null
        // date clears the tag and hides the clear button.
        textView.setTag(date);
        clear_button.setVisibility(date != null ? View.VISIBLE : View.GONE);
    }


    /**
     * Loads the label by id, adds it when absent and removes it when present, relying on the
     * collection's contains; onCompleted runs on both paths and must not be null.
     */
    public void toggleLabel(TrackableCollection<Label> selected_labels, int label_id, AppHelper.OnCompleted onCompleted) {
        Label l = App.db.getById(Label.class, label_id);

        if (!selected_labels.contains(l)) {
            selected_labels.add(l);
        } else {
            selected_labels.remove(l);
        }

        onCompleted.onCompleted();
    }
    /**
     * Resolves the label by code. An unknown code gets a default label, saved with PostEvents
     * before the toggle, so any label added here is already stored. onCompleted runs on both
     * paths.
     */
    public void toggleLabel(TrackableCollection<Label> selected_labels, String code, AppHelper.OnCompleted onCompleted) {

        Label label = App.db.getLabelByCode(code);

        if (label == null) {
            label = Label.getDefaultLabel(code);
            App.db.save(label, SaveOptions.PostEvents);
        }

        if (!selected_labels.contains(label)) {
            selected_labels.add(label);
        } else {
            selected_labels.remove(label);
        }

        onCompleted.onCompleted();
    }

    /**
     * True as soon as one label's code equals code. Matching uses isEqual on codes, not object
     * identity; containsLabels below gives the same answer through App.h.
     */
    public boolean hasLabel(TrackableCollection<Label> labels, String code) {
        for (Label l : labels) {
            if (isEqual(l.code, code)) {
                return true;
            }
        }

        return false;
    }

    public boolean containsLabels(TrackableCollection<Label> labels, String code) {
        for (Label l : labels) {
            if (App.h.isEqual(l.code, code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Matches by code only, so a different Label instance with the same code counts as present;
     * label must not be null.
     */
    public boolean hasSameLabelByCode(Collection<Label> labels, Label label) {
        for (Label l : labels) {
            if (App.h.isEqual(l.code, label.code)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each social link method logs a USER_ACTION / EXTERNAL_LINK analytics event named after the
     * site before opening the page in the external browser.
     */
    public void openTwitter(Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "TWITTER");

        App.h.openExternalBrowser(activity, "https://twitter.com/examplegames");
    }


    public void openFacebook(Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "FACEBOOK");

        App.h.openExternalBrowser(activity, "https://www.facebook.com/examplegames");
    }


    public void openInstagram(Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "INSTAGRAM");

        App.h.openExternalBrowser(activity, "https://www.instagram.com/examplegames");
    }


    public void openReddit(Activity activity) {
        App.trackEvent("USER_ACTION", "EXTERNAL_LINK", "REDDIT");

        App.h.openExternalBrowser(activity, "https://www.reddit.com/r/examplegames_app");
    }

    /**
     * Started for a result under request code 328, so the caller's onActivityResult receives the
     * detail screen's outcome with that code. The slide-in transition is set right after the start
     * call, which is when it applies to this launch.
     */
    public void openGameDetailByGameId(Activity activity, int game_id) {
        Intent intent = new Intent(activity, GameDetailActivity.class);
        intent.putExtra("GAME_ID", game_id);
        activity.startActivityForResult(intent, 328);
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
    }


    /**
     * A null array gives false; elements are compared with isEqual.
     */
    public boolean contains(String[] values, String value) {
        if (values == null)
            return false;

        for(String str : values)
        {
            if(App.h.isEqual(str, value))
                return true;
        }

        return false;
    }

    /**
     * Unlike the array overload, this one has no null check, so a null list throws
     * NullPointerException.
     */
    public boolean contains(List<String> values, String value) {
        for (String x : values)
        {
            if(App.h.isEqual(x, value))
                return true;
        }

        return false;
    }

    /**
     * Null or empty input returns a new empty list. Null elements are skipped and duplicate ids
     * kept, so [A(id 3), null, B(id 3)] gives [3, 3].
     */
    public <T extends DataObject> List<Integer> getIdList(Collection<T> values) {
        if (values == null || values.size() == 0)
            return new ArrayList<>();

        List<Integer> returnValue = new ArrayList<>(values.size());

        for (DataObject o : values) {

            if (o != null)
                returnValue.add(o.id);
        }

        return returnValue;
    }


    /**
     * Removes duplicates from getIdList's result, so the example above gives {3}; iteration order
     * of the set does not follow the input order.
     */
    public <T extends DataObject> HashSet<Integer> getIdHash(Collection<T> values) {
        if (values == null || values.size() == 0)
            return new HashSet<>();

        HashSet<Integer> returnValue = new HashSet<>();

        for (Integer i : getIdList(values))
        {
            returnValue.add(i);
        }

        return returnValue;
    }

    /**
     * Linear scan that returns the first element with the id, or null when none matches or the
     * collection is null or empty; the elements themselves must not be null.
     */
    public  <T extends DataObject> T getById(Collection<T> list, int id) {
        if (list == null || list.size() == 0)
            return null;

        for (T o : list) {
            if (o.id == id) {
                return o;
            }
        }

        return null;
    }

    /**
     * Removes every element whose id matches obj's, not just the first. The loop runs backwards so
     * that removing index i does not shift an unvisited element into i: ids [5, 2, 5] with obj id
     * 5 end as [2].
     */
    public  <T extends DataObject> void remove(List<T> list, T obj) {
        for (int i = list.size() - 1; i >= 0; i--) {

            if (list.get(i).id == obj.id) {
                list.remove(i);
            }
        }
    }

    /**
     * Appends each toAdd item whose id is not yet in list, comparing ids rather than references.
     * Items added earlier in the same call count, so toAdd ids [4, 4, 7] against an empty list add
     * the first 4 and the 7. Cost grows with list size times toAdd size.
     */
    public <T extends GameListViewObject_Base> void addToListNoDoublesUsingObjRef(List<T> list, List<T> toAdd) {
        for (int x = 0; x < toAdd.size(); x++) {
            T item = toAdd.get(x);
            boolean found = false;

            for (T existing : list) {
                if (existing.id == item.id) {
                    found = true;
                    break;
                }
            }

            if (!found)
                list.add(item);
        }
    }

    /**
     * Keeps only the trimmed text before the first opening character, so 'Tower (EU) Deluxe' gives
     * 'Tower'. Without the opening character, the value comes back unchanged and untrimmed.
     */
    public String removeBetween(String value, char condition_start, char condition_end) {
        int start = value.indexOf(condition_start);

        if (start >= 0) {
            int end = value.indexOf(condition_end, start);
            value = value.substring(0, start).trim();
        }

        return value;
    }


    /**
     * Today at local midnight, so dates stored this way compare equal throughout the same day,
     * whatever the time they were taken.
     */
    public Date getDateNow() {
        Calendar cal = Calendar.getInstance();

        //Remove time part for date storage
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Keeps the current time of day. Calendar carries over months and years, so 30 January plus 3
     * gives 2 February, and a negative count moves backwards.
     */
    public Date getTodayPlusDays(int i) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, i);

        return cal.getTime();
    }

    /**
     * Null or empty gives false. Character.isDigit accepts any Unicode decimal digit, and signs or
     * separators fail the test, so '-5' and '1.0' give false.
     */
    public boolean isDigitsOnly(String str) {
        if (isNullOrEmpty(str))
            return false;

        for (int x = 0; x < str.length(); x++) {
            if (!Character.isDigit(str.charAt(x))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Empty text gives the default, and so does any text Long.parseLong rejects, such as ' 5' with
     * a space, '1.5', or a value beyond the long range.
     */
    public long getLongFromEdit(EditText editText, long defaultValue) {
        String str = App.h.isNullOrEmpty(editText.getText()) ? null : editText.getText().toString();

        if (App.h.isNullOrEmpty(str))
            return defaultValue;

        try {
            return Long.parseLong(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Same rules with the int range: '2147483647' parses, while '2147483648' overflows and returns
     * defaultValue.
     */
    public int getIntFromEdit(EditText editText, int defaultValue) {
        String str = App.h.isNullOrEmpty(editText.getText()) ? null : editText.getText().toString();

        if (App.h.isNullOrEmpty(str))
            return defaultValue;

        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }



    /**
     * Integer.parseInt throws NumberFormatException for null, so null input also yields
     * defaultValue here.
     */
    public int convertToInt(String str, int defaultValue) {
        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * A null Editable becomes a null string, which the overload above maps to defaultValue.
     */
    public int convertToInt(Editable text, int defaultValue) {
        String str = text != null ? text.toString() : null;
        return convertToInt(str, defaultValue);
    }

    /**
     * Gives the same results as convertToInt(String, int), with the empty case returned before any
     * parse attempt.
     */
    public int getIntFromString(String str, int defaultValue) {
        if (App.h.isNullOrEmpty(str))
            return defaultValue;

        try {
            return Integer.parseInt(str);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Splits on the first '.', or on the first ',' when there is no '.', and keeps exactly two
     * fraction digits, truncating rather than rounding. Examples: '12,5' gives 12 + 50/100 = 12.5,
     * '3.456' gives 3.45, and '7' gives 7.0. With both separators, as in '1,234.56', the split is
     * at '.', the whole part '1,234' fails to parse, and defaultValue is returned.
     */
    public float parseFloat(String value, float defaultValue) {
        if (App.h.isNullOrEmpty(value))
            return defaultValue;

        try {
            int separator;

            if (value.contains("."))
                separator = value.indexOf('.');
            else if (value.contains(","))
                separator = value.indexOf(',');
            else
                separator = -1;

            String whole;
            String fraction;

            // A separator at index 0, as in '.5', is not split; the whole string goes to
            // Float.parseFloat, which gives 0.5, plus a zero fraction.
            if (separator > 0) {
                whole = value.substring(0, separator);
                fraction = value.substring(separator + 1);
            } else {
                whole = value;
                fraction = "0";
            }

            // only two decimals are taken into account
            while (fraction.length() < 2)
                fraction = fraction + "0";

            if (fraction.length() > 2)
                fraction = fraction.substring(0, 2);

            // A fraction holding non-digit characters, such as '5a' from '1.5a', makes
            // Float.parseFloat throw NumberFormatException, so defaultValue is returned.
            return Float.parseFloat(whole) + Float.parseFloat(fraction) / 100.0F;
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    /**
     * Copies the data of the zip entries into os and returns false, after logging, for a null
     * stream or an IOException. The method closes os itself, so the caller must not write to it
     * afterwards.
     */
    public boolean uncompress(InputStream is, OutputStream os) {

        if (is == null)
            return false;
        final int BUFFER = 1024;

        try {
            BufferedInputStream bis = new BufferedInputStream(is);
            ZipInputStream zis = new ZipInputStream(bis);
            byte data[] = new byte[BUFFER];

            while (zis.getNextEntry() != null) {
                int count = 0;
                while ((count = zis.read(data)) != -1) {
                    os.write(data, 0, count);
                }
                os.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }

        return true;
    }


    /**
     * Entry names are ignored: each entry's data is written to osFile, replacing whatever an
     * earlier entry wrote there. Returns false, after logging, for a null stream or any
     * IOException.
     */
    public boolean uncompress(InputStream zipFile, String osFile) {

        if (zipFile == null)
            return false;
        final int BUFFER = 1024;

        try {
            BufferedInputStream is = new BufferedInputStream(zipFile);
            ZipInputStream zis = new ZipInputStream(is);
            byte data[] = new byte[BUFFER];

            while (zis.getNextEntry() != null) {
                int count;
                String filename = osFile;
                FileOutputStream fos = new FileOutputStream(filename);
                while ((count = zis.read(data)) != -1) {
                    fos.write(data, 0, count);
                }
                fos.close();
                zis.closeEntry();
            }
            zis.close();
        } catch (IOException e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }

        return true;
    }

    /**
     * A missing zip file is logged and reported as false rather than thrown.
     */
    public boolean uncompress(String zipFile, String osFile) {
        try {
            FileInputStream fis = new FileInputStream(zipFile);
            return uncompress(fis, osFile);
        } catch (FileNotFoundException e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }
    }

    /**
     * Zips one file into destination, naming the entry after the last '/' segment of source, so
     * '/data/export/items.csv' becomes entry 'items.csv'. Closing out is what writes the zip's
     * closing records, so a destination left unclosed is not a readable archive. Any exception is
     * logged and gives false.
     */
    public boolean compress(String source, String destination) {
        final int BUFFER = 2048;

        try {
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destination)));
            byte data[] = new byte[BUFFER];

            FileInputStream fi = new FileInputStream(source);
            BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);

            ZipEntry entry = new ZipEntry(source.substring(source.lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;

            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }

            origin.close();
            out.close();

            return true;
        } catch (Exception e) {
            App.h.logException(CLASS_NAME, e);
            return false;
        }
    }

    /**
     * Appends text and a line separator to log.txt in the log location, creating the file when it
     * is missing. Failures are printed and never thrown, so logging cannot break the caller.
     */
    public void appendToLog(String text) {

        File logFile = new File(getLogFileLocation("log.txt"));

        if (!logFile.exists()) {
            try {
                logFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        BufferedWriter buf = null;

        try {
            buf = new BufferedWriter(new FileWriter(logFile, true));
            buf.append(text);
            buf.newLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when the caller may proceed now. From API 33, it returns true without asking.
     * On API 23 to 32, if either storage permission is missing, both are requested under REQCODE
     * and false is returned; the outcome arrives later in the activity's
     * onRequestPermissionsResult. Below API 23, permissions are granted at install.
     */
    public boolean checkPermissionExternalStorage(Activity activity, final int REQCODE) {
        if (Build.VERSION.SDK_INT >= 33) {
            // No permission needed.
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQCODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * Framework Fragment variant with the same API split; here only the write permission decides
     * whether to ask, and the result goes to that fragment's onRequestPermissionsResult.
     */
    public boolean checkPermissionExternalStorage(android.app.Fragment context, final int REQCODE) {
        if (Build.VERSION.SDK_INT >= 33) {
            // No permission needed.
            return true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQCODE);
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    /**
     * Requests CAMERA under REQCODE and returns false when it is not granted; true means it is
     * already granted or the device is below API 23.
     */
    public boolean checkPermissionCamera(Activity activity, final int REQCODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        REQCODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * AndroidX Fragment variant; the permission result is delivered to the fragment rather than
     * the activity.
     */
    public boolean checkPermissionCamera(Fragment context, final int REQCODE) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context.getContext(), Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                context.requestPermissions(
                        new String[]{Manifest.permission.CAMERA},
                        REQCODE);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * A missing key gives -1, which cannot be told apart from a stored -1. A key that holds a JSON
     * null or a non-numeric value makes getInt throw JSONException.
     */
    public int getInt(JSONObject doc, String key) throws JSONException {

        if (!doc.has(key))
            return -1;

        return doc.getInt(key);
    }


    /**
     * Same rules as getInt, with the long range.
     */
    public long getLong(JSONObject doc, String key) throws JSONException {

        if (!doc.has(key))
            return -1;

        return doc.getLong(key);
    }

    /**
     * Missing keys and JSON nulls both give null; any other value passes through decodeHtml before
     * being returned.
     */
    public String getString(JSONObject doc, String key) throws JSONException {

        if (!doc.has(key))
            return null;

        if (doc.isNull(key))
            return null;

        String val = doc.getString(key);

        return App.h.decodeHtml(val);
    }

    /**
     * Uses the system display density and truncates: 48 dp at density 2.75 gives 132 px, and 5 dp
     * at density 1.5 gives 7 px.
     */
    public int dpToPx(int dp) {
        return  (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx, also truncated: 100 px at density 2.75 gives 36 dp, which converts back
     * to 99 px.
     */
    public int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }


    /**
     * Picks data folders from the environment variable name, which may list several paths
     * separated by ':'. A path qualifies when its app_name subfolder exists or can be made, is a
     * directory, and is writable; the parent path is returned, not the subfolder. Example: '/a:/b'
     * where only /b/<app_name> is writable gives [/b]. A colon list always returns its list, even
     * an empty one. A single unusable path falls through to the first qualifying default, and the
     * method returns null when nothing qualifies.
     */
    public List<File> getDirectory(String name, String... defaults) {
        // Firstly, read the main location where to store data
        String folder = System.getenv(name);

        if (!TextUtils.isEmpty(folder)) {

            if (folder.contains(":")) {
                // multiple folders ...
                List<File> folders = new ArrayList<>();

                for (String path : folder.split(":")) {
                    File data_path = new File(path);
                    File app_path = new File(data_path, app_name);

                    if (!app_path.exists()) {
                        try {
                            // mkdir creates one level only, so the data path itself must already
                            // exist; a failure is caught by the checks below rather than through
                            // the exception.
                            app_path.mkdir();
                        } catch (Exception ex) {
                            // don't care
                        }
                    }

                    if (app_path.exists() && app_path.isDirectory() && app_path.canWrite()) {
                        folders.add(data_path);
                    }
                }

                return folders;
            } else {
                File data_path = new File(folder);
                File app_path = new File(data_path, app_name);

                if (!app_path.exists()) {
                    try {
                        app_path.mkdir();
                    } catch (Exception ex) {
                        // don't care
                    }
                }

                if (app_path.exists() && app_path.isDirectory() && app_path.canWrite()) {
                    List<File> folders = new ArrayList<>();
                    folders.add(data_path);
                    return folders;
                }
            }
        }

        // otherwise return the first writable default folder
        if (defaults != null && defaults.length > 0) {
            for (String path : defaults) {
                File data_path = new File(path);
                File app_path = new File(data_path, app_name);

                if (!app_path.exists()) {
                    try {
                        app_path.mkdir();
                    } catch (Exception ex) {
                        // don't care
                    }
                }

                if (app_path.exists() && app_path.isDirectory() && app_path.canWrite()) {
                    List<File> folders = new ArrayList<>();
                    folders.add(data_path);
                    return folders;
                }
            }
        }

        // no proper folder found :(
        return null;
    }

    /**
     * Reads a URI string through the ContentResolver as UTF-8, keeping line breaks as read; an
     * empty path gives '' without opening anything.
     */
    public String readContent(Context context, String path) throws IOException {
        if (App.h.isNullOrEmpty(path)) {
            return "";
        }

        StringBuilder content = new StringBuilder(512);
        Reader reader = new InputStreamReader(context.getContentResolver().openInputStream(Uri.parse(path)), "UTF-8");

        int ch = 0;

        while ((ch = reader.read()) != -1) {
            content.append((char) ch);
        }

        reader.close();

        return content.toString();
    }

    /**
     * readLine strips line terminators and nothing adds them back, so an asset with a line 'a'
     * followed by a line 'b' comes back as 'ab'.
     */
    public String readContentFromAsset(Context context, String fileName) throws IOException {
        if (App.h.isNullOrEmpty(fileName)) {
            return "";
        }

        //Read text from asset
        StringBuilder text = new StringBuilder();

        BufferedReader br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        String line;

        while ((line = br.readLine()) != null) {
            text.append(line);
        }

        br.close();

        return text.toString();
    }


    /**
     * Unlike readContentFromAsset, this keeps line breaks, because characters are copied one at a
     * time.
     */
    public  String readContentFromFile(File file) throws IOException {
        StringBuilder content = new StringBuilder(512);
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");

        int ch = 0;

        while ((ch = reader.read()) != -1) {
            content.append((char) ch);
        }

        reader.close();

        return content.toString();
    }


    /**
     * Same as the File overload but opens the path directly; a missing file throws
     * FileNotFoundException.
     */
    public  String readContentFromFile(String path) throws IOException {
        StringBuilder content = new StringBuilder(512);
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");

        int ch = 0;

        while ((ch = reader.read()) != -1) {
            content.append((char) ch);
        }

        reader.close();

        return content.toString();
    }

    /**
     * Reads the whole file in 8 KB chunks; any IOException, including a missing file, is printed
     * and null is returned.
     */
    public  byte[] readFileAsBytes(Context context, String filePath) {
        byte[] bytes = null;
        InputStream is = null;
        try {
            File file = new File(filePath);
            is = new FileInputStream( file );

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buf = new byte[ 8192 ];
            int len;
            while ( (len = is.read(buf)) != -1 ) {
                output.write( buf, 0, len );
            }
            bytes = output.toByteArray();
            return bytes;
        } catch( IOException ex ) {
            ex.printStackTrace();
        }
        return bytes;
    }

    /**
     * Returns a mutable ARGB_8888 copy in which pixels exactly equal to color, alpha included,
     * become fully transparent, so erasing 0xFFFFFFFF leaves 0xFFFEFFFF intact. The source is
     * recycled at the end, so the caller must not draw or read it again. The pixel array takes 4
     * bytes per pixel, which is 4 MB for 1000 x 1000.
     */
    public Bitmap eraseColor(Bitmap source, int color) {
        int width = source.getWidth();
        int height = source.getHeight();

        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        result.setHasAlpha(true);

        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);

        // make every pixel of the given color transparent
        for (int x = 0; x < pixels.length; x++) {
            if (pixels[x] == color)
                pixels[x] = 0;
        }

        result.setPixels(pixels, 0, width, 0, 0, width, height);
        source.recycle();

        return result;
    }


    /**
     * Shrinks the view from its measured height towards zero, then sets it GONE. The layout height
     * keeps the last animated value until expand overrides it. Duration is half the height in dp:
     * 300 px at density 2 is 150 dp, so 75 ms.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 2 dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density) / 2);
        v.startAnimation(a);
    }

    /**
     * Measures the target height, starts the view visible at 1 px, and grows it linearly. The last
     * frame switches to WRAP_CONTENT so later content changes resize the view. Duration equals the
     * height in dp: 240 px at density 3 gives 80 ms.
     */
    public static void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                          ? ViewGroup.LayoutParams.WRAP_CONTENT
                          : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1 dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }


    /**
     * Width version of collapse, with the same 2 dp per ms speed; the view ends GONE.
     */
    public static void collapseWidth(final View v) {
        final int initialWidth = v.getMeasuredWidth();

        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().width = initialWidth - (int) (initialWidth * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 2 dp/ms
        a.setDuration((int) (initialWidth / v.getContext().getResources().getDisplayMetrics().density) / 2);
        v.startAnimation(a);
    }

    /**
     * Width version of expand: measured with WRAP_CONTENT in both directions, started at 1 px, and
     * finished at WRAP_CONTENT.
     */
    public static void expandWidth(final View v) {
        v.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetWidth = v.getMeasuredWidth();

        v.getLayoutParams().width = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().width = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetWidth * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1 dp/ms
        a.setDuration((int) (targetWidth / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Scrolls so the target's top sits one action bar height below the scroll view's top edge.
     * getTop is relative to the target's parent, so the position only matches when that parent is
     * the scrolled content. Example: a top of 900 px with a 168 px bar scrolls to 732. The id must
     * exist under root.
     */
    public void scrollTo(View root, View scroll_view, int view_id_element_to_scroll_to) {
        View scrol_untill_view = root.findViewById(view_id_element_to_scroll_to);

        int actionbar_height = getActionbarHeight();
        int item_position = scrol_untill_view.getTop();

        scroll_view.scrollTo(0, item_position - actionbar_height);
    }

    /**
     * Scrolls like scrollTo, then fades the second view's background from transparent to
     * translucent blue and back over 850 ms. Each frame sets a plain color, so afterwards the
     * background is a transparent color and any earlier background drawable is gone.
     */
    public void scrollToAndStartFocusAnimation(View root, View scroll_view, int view_id_element_to_scroll_to, int view_id_element_to_animate) {
        App.h.logDebug(CLASS_NAME, "scrollToAndStartFocusAnimation", "Called");

        View scrol_untill_view = root.findViewById(view_id_element_to_scroll_to);
        View animate_untill_view = root.findViewById(view_id_element_to_animate);

        int actionbar_height = getActionbarHeight();
        int item_position = scrol_untill_view.getTop();

        scroll_view.scrollTo(0, item_position - actionbar_height);

        int colorFrom = ContextCompat.getColor(root.getContext(), android.R.color.transparent);
        int colorTo = ContextCompat.getColor(root.getContext(), R.color.material_blue200_a25);
        int colorBack = ContextCompat.getColor(root.getContext(), android.R.color.transparent);

        // ArgbEvaluator blends each channel separately, so the animation passes smoothly through
        // intermediate colors in both halves.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo, colorBack);
        colorAnimation.setDuration(850);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                animate_untill_view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.start();
        App.h.logDebug(CLASS_NAME, "scrollToAndStartFocusAnimation", "Ended");
    }
    /**
     * Codes stored in the ListItem of each add-hardware choice and matched by the switch in its
     * click handler.
     */
    private static final String CUSTOM = "CUSTOM";
    private static final String GIANT_BOMB = "GIANT_BOMB";


    /**
     * Non-PRO users are limited to 7 wishlist hardware items: with 7 stored, the toast appears and
     * nothing opens, while with 6 the dialog appears. Owned hardware has no limit here. The two
     * choices either open an empty detail screen or download the online list and offer only
     * entries not yet stored.
     */
    public void showAddHardwareDialog(Activity activity, OwnageState ownageState) {

        if (ownageState == OwnageState.Wishlist && !App.h.isProInstalled()
                              && App.db.getHardwareCountForOwnageState(ownageState) >= 7L) {
                App.h.showToast(String.format("Purchase PRO KEY to have unlimited wishlist\nMaximum of %s wishlist items reached",
                        7L), Toast.LENGTH_LONG);
            return;
        }

        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem("Add Custom", "Don't check the database, just add custom hardware.", CUSTOM));
        items.add(new ListItem("Add via Online Database", "Search the online database for the hardware", GIANT_BOMB));

        SelectFromListDialog dialog = new SelectFromListDialog(null, items, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item) {

                switch (item.code) {
                    case CUSTOM:
                        Intent intent = new Intent(activity, HardwareDetailActivity.class);
                        // The ownage state travels as the enum's string form for the detail screen
                        // to read back.
                        intent.putExtra("OWNAGE_STATE", ownageState.toString());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.no_anim);
                        break;
                    case GIANT_BOMB:
                        // Blocks the screen during the download; the callback dismisses it first,
                        // before building the import list.
                        Dialog dl = App.h.showScreenBlockingDialog(activity, "Download", "Downloading hardware list ...", null);

                        GBHelper.downloadAccessories(new GBHelper.OnDownloadAccessory() {
                            @Override
                            public void onDownloaded(GBAccessories accessories) {

                                dl.dismiss();

                                // Indexes the downloaded entries by api_detail_url, which is also
                                // the code of each list item, so a picked item leads back to its
                                // entry.
                                HashCollection<String, GBAccessory> hashGb = new HashCollection<String, GBAccessory>() {
                                    @Override
                                    public String getProperty(GBAccessory element) {
                                        return element.api_detail_url;
                                    }
                                };

                                // Indexes all stored hardware by gb_id so that entries already
                                // imported are left out of the list.
                                HashCollection<Long, Hardware> hashHardware = new HashCollection<Long, Hardware>() {
                                    @Override
                                    public Long getProperty(Hardware element) {
                                        return element.gb_id;
                                    }
                                };

                                HashMap<String, GBAccessory> gbAccessoryMap = hashGb.getHash(accessories);
                                HashMap<Long, Hardware> hardwareMap = hashHardware.getHash(App.db.getAll(Hardware.class));

                                List<ListItem> importItems = new ArrayList<>();

                                for (GBAccessory accessory : accessories) {
                                    if (!hardwareMap.containsKey(accessory.gb_id))
                                        importItems.add(new ListItem(accessory.name, null, accessory.api_detail_url));
                                }

                                // Items whose subtexts match are ordered by name; otherwise an
                                // item with a subtext goes before one whose subtext is empty.
                                // Every item here is built with a null subtext.
                                Collections.sort(importItems, new Comparator<ListItem>() {
                                    @Override
                                    public int compare(ListItem o1, ListItem o2) {
                                        if (App.h.isEqual(o1.subtext, o2.subtext)) {
                                            return App.h.compareTo(o1.text, o2.text);
                                        }

                                        return App.h.isNullOrEmpty(o2.subtext) ? -1 : 1;
                                    }
                                });

                                App.h.showDialog(activity, new SelectFromListDialog("Import hardware (Online database)", importItems, new SelectFromListDialog.OnAction() {
                                    @Override
                                    public void onItemClicked(ListItem item) {
                                        // Builds hardware from the picked entry, marks it as
                                        // wishlist or owned from the state chosen when the dialog
                                        // opened, and saves it with PostEvents.
                                        GBAccessory acc = gbAccessoryMap.get(item.code);

                                        Hardware hardware = GBHelper.getHardwareByGbId(acc);
                                        hardware.is_wishlist_item = ownageState == OwnageState.Wishlist;
                                        App.db.saveHardware(hardware, SaveOptions.PostEvents);
                                    }
                                })
                                );

                            }
                        })
                        ;
                        break;
                }
            }
        })
        ;

        App.h.showDialog(activity, dialog);
    }

    /**
     * Creates the menu item and sets its id in the same step.
     */
    public DroppyMenuItem getDroppyMenuItem(String title, int resourceId, int menuItemId) {
        DroppyMenuItem menuItem = new DroppyMenuItem(title, resourceId);
        menuItem.setId(menuItemId);
        return menuItem;
    }

    /**
     * The dialog edits the cached DetailCards object itself. Cancel calls reset on it to discard
     * the changes, while save persists them and then calls onAction when one is given. Because the
     * cache is shared, detail screens that fetch cards later see the saved selection.
     */
    public void showChooseVisibleCardsGame(Activity activity, boolean isWishlist, OnActionDone onAction) {
        final OwnageState ownageState = isWishlist ? OwnageState.Wishlist : OwnageState.Owned;

        App.h.showDialog(activity, new CardSelectionDialog(App.h.getGameDetailCards(ownageState), new CardSelectionDialog.OnAction() {
            @Override
            public void onCancel() {
                App.h.getGameDetailCards(ownageState).reset();
            }

            @Override
            public boolean onSaved() {
                App.h.getGameDetailCards(ownageState).save();
                if (onAction != null)
                    onAction.onDone();
                return true;
            }
        }
        ))
        ;
    }

    /**
     * Hardware counterpart of showChooseVisibleCardsGame, with the same reset and save handling on
     * the cached hardware cards.
     */
    public void showChooseVisibleCardsHardware(Activity activity, boolean isWishlist, OnActionDone onAction) {
        final OwnageState ownageState = isWishlist ? OwnageState.Wishlist : OwnageState.Owned;

        App.h.showDialog(activity, new CardSelectionDialog(App.h.getHardwareDetailCards(ownageState), new CardSelectionDialog.OnAction() {
            @Override
            public void onCancel() {
                App.h.getHardwareDetailCards(ownageState).reset();
            }

            @Override
            public boolean onSaved() {
                App.h.getHardwareDetailCards(ownageState).save();
                if (onAction != null)
                    onAction.onDone();
                return true;
            }
        }
        ))
        ;

    }

    /**
     * Returns false without showing a dialog for a null or empty list; true only means the dialog
     * was shown, not that deletion was confirmed. Several items give a count message such as
     * 'delete 3 games', and one item uses its toString. The dialog is dismissed before onDelete
     * runs, and choosing no does nothing.
     */
    public <T> boolean showDeleteConfirmation(Activity activity, List<T> items, String itemsName, OnDeleteConfirmationAction onAction) {
        if (items == null || items.size() == 0)
            return false;

        String message = items.size() > 1
                ? String.format("Are you sure you want to delete %s %s?", items.size(), itemsName)
                : String.format("Are you sure you want to delete '%s'?", items.get(0) != null ? items.get(0).toString() : "");

        App.h.showConfirmationDialog(activity, "Delete?", message, new Helper.OnActionConfirmation() {
            @Override
            public void onYes(DialogInterface dialogInterface) {
                dialogInterface.dismiss();

                if (onAction != null)
                    onAction.onDelete();
            }

            @Override
            public void onNo() {
            }
        });

        return true;
    }

    /**
     * Callback for a tap on the right-hand compound drawable.
     */
    public interface RightDrawableClickListener {
        void onClick();
    }

    /**
     * A finger release whose raw x lies at or beyond the view's right edge minus the right
     * drawable's width calls the listener and consumes the event. Other touches return false, so
     * normal text editing still receives them.
     */
    public void hookRightDrawableClickListener(Activity activity, final TextView editText, final RightDrawableClickListener clickListener) {

        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getCompoundDrawables returns left, top, right and bottom, so index 2 is
                        // the right one; when it is null, the resulting exception is swallowed
                        // below and the touch is not consumed.
                        if (editText != null && editText.getCompoundDrawables() != null && editText.getCompoundDrawables().length > 2) {
                            if (event.getRawX() >= (editText.getRight() - editText.getCompoundDrawables()[2].getBounds().width())) {
                                clickListener.onClick();
                                return true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // make sure the options menu keeps working with the least amount of crashes
                }
                return false;
            }

        });
    }




    /**
     * Linear lookup in the region list; an unknown id gives null.
     */
    public String getRegionText(int region_id) {
        for (ListItem i : regions) {
            if (i.id == region_id) {
                return i.text;
            }
        }

        return null;
    }

    /**
     * Looks up the difficulty list through App.h; an id that is not listed gives null.
     */
    public String getDifficultyText(int difficulty_id) {
        for (ListItem i : App.h.getDifficulties()) {
            if (i.id == difficulty_id) {
                return i.text;
            }
        }

        return null;
    }

    /**
     * General form of the two lookups above, for any ListItem list.
     */
    public String getListItemTextById(List<ListItem> list, int id) {
        for (ListItem i : list) {
            if (i.id == id) {
                return i.text;
            }
        }

        return null;
    }


    /**
     * A null or empty id gives false rather than true.
     */
    public boolean isEmptyGuid(String id) {
        if (isNullOrEmpty(id))
            return false;

        return id.equals("00000000-0000-0000-0000-000000000000");
    }

    /**
     * Creates a new Gson on each call and casts the result to T without a check, so a class that
     * does not match T fails only where the caller assigns the result.
     */
    public <T> T convertFromJsonString(Class c, String json) {
        return (T) new Gson().fromJson(json, c);
    }

    /**
     * Uses a default Gson built on the first call, which leaves null fields out; the elapsed time
     * is logged under the stopwatch label.
     */
    public String convertToJsonString(Object o) {
        Stopwatch stopwatch = new Stopwatch();

        if (gson == null)
            gson = new GsonBuilder().create();

        String json = gson.toJson(o);

        stopwatch.logTime("ObjectToJson (Gson)");

        return json;
    }

    /**
     * Built once: it writes null fields and skips any field or class annotated with GsonExclude.
     * Each '":null' is then rewritten, so {"name":null} becomes {"name":""}, while null elements
     * inside arrays have no key before them and stay null.
     */
    public String convertToJsonStringWithNulls(Object o) {
        Stopwatch stopwatch = new Stopwatch();

        if (gson_with_null == null) {
            GsonBuilder builder = new GsonBuilder();
            builder.serializeNulls();
            builder.setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return clazz.getAnnotation(GsonExclude.class) != null;
                }

                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(GsonExclude.class) != null;
                }
            });
            gson_with_null = builder.create();
        }

        // null values are written as empty strings
        String json = gson_with_null.toJson(o).replace("\":null", "\":\"\"");

        stopwatch.logTime("ObjectToJson With Nulls (Gson)");

        return json;
    }

    /**
     * GameView's constructor parses the string itself, while getHardwareViewFromString below
     * deserializes JSON with a fresh Gson.
     */
    public GameView getGameViewFromString(String value) {
        return new GameView(value);
    }

    public HardwareView getHardwareViewFromString(String value) {
        return new Gson().fromJson(value, HardwareView.class);
    }

    /**
     * Null gives an empty string; otherwise the device locale's default date style is used.
     */
    public String convertToSystemDateString(Date date) {
        if (date == null)
            return "";

        return DateFormat.getDateInstance().format(date);
    }


    /**
     * Null gives null. The locale date-time format is tried first; if it throws, the exception is
     * logged and the fixed pattern 'MMM dd, yyyy HH:mm' from getDateFormat is used instead, and
     * null is returned if that fails too.
     */
    public  String convertToSystemDateTimeString(Date date) {
        if (date == null) {
            return null;
        }

        DateFormat uiDateFormat = DateFormat.getDateTimeInstance();

        if (uiDateFormat != null) {
            try {
                return uiDateFormat.format(date);
            } catch (Exception ex) {
                App.h.logException(CLASS_NAME, ex);
            }
        }

        try {
            String format = "MMM dd, yyyy HH:mm";

            return getDateFormat(format).format(date);
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Region ids stored with items. They are not contiguous, so look them up by id rather than by
     * position in the list.
     */
    public final static int REGION_US = 1;
    public final static int REGION_EU = 2;
    public final static int REGION_ASIA = 6;
    public final static int REGION_JAPAN = 101;
    public final static int REGION_CHINA = 102;
    public final static int REGION_NEW_ZEALAND = 103;
    public final static int REGION_AU = 11;

    /**
     * Ordered alphabetically by display text, not by id. getRegions returns this same mutable
     * list, so a change made by any caller affects later lookups in getRegionText.
     */
    private final List<ListItem> regions = new ArrayList<ListItem>() { {
        add(new ListItem("Asia", null, REGION_ASIA));
        add(new ListItem("Australia", null, REGION_AU));
        add(new ListItem("China", null, REGION_CHINA));
        add(new ListItem("Europe", null, REGION_EU));
        add(new ListItem("Japan", null, REGION_JAPAN));
        add(new ListItem("New Zealand", null, REGION_NEW_ZEALAND));
        add(new ListItem("North America", null, REGION_US));
    }};

    public List<ListItem> getRegions() {
        return regions;
    }

    /**
     * Passes the shared region list straight to the dialog; onAction receives the picked ListItem.
     */
    public void showRegionSelection(Activity activity, SelectFromListDialog.OnAction onAction) {
        App.h.showDialog(activity, new SelectFromListDialog("Select your region", App.h.getRegions(), onAction));
    }

    /**
     * Difficulty ids run from 10 to 60 in steps of 10, and getDifficultyText gives null for
     * anything else, such as 25. getDifficulties hands out this same mutable list.
     */
    private final List<ListItem> difficulties = new ArrayList<ListItem>() { {
        add(new ListItem("Very easy", null, 10));
        add(new ListItem("Easy", null, 20));
        add(new ListItem("Normal", null, 30));
        add(new ListItem("Hard", null, 40));
        add(new ListItem("Very hard", null, 50));
        add(new ListItem("Wut?!?", null, 60));
    }};

    public List<ListItem> getDifficulties() {
        return difficulties;
    }

    /**
     * Changes the window's soft input mode instead of calling the input method manager; the
     * overload that takes a View hides the keyboard through that view's window token.
     */
    public void hideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Resolved once from the application theme's actionBarSize and cached; when the attribute
     * cannot be resolved, the fallback is 64 raw pixels. Example: 56 dp at density 3 gives 168 px.
     * A resolved value of 0 is not cached, so it is looked up again on every call.
     */
    public int getActionbarHeight() {
        App.h.logDebug(CLASS_NAME, "getActionbarHeight", "Called");

        if (actionbarHeight == 0) {

            TypedValue tv = new TypedValue();
            actionbarHeight = 64;

            if (App.context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            {
                actionbarHeight = TypedValue.complexToDimensionPixelSize(tv.data,App.context.getResources().getDisplayMetrics());
            }
        }

        App.h.logDebug(CLASS_NAME, "getActionbarHeight", "Ended");

        return actionbarHeight;
    }

    /**
     * 0 means the height has not been resolved yet; getActionbarHeight fills it in.
     */
    private int actionbarHeight = 0;

    /**
     * Navigation waits for the interstitial of the given type to finish; only then does the
     * callback run openBrowserNoAd.
     */
    public void openBrowser(Activity activity, App.FullScreenAdTypes adtype, final String url, String title, String subTitle, String url_type, boolean forceExternal) {
        App.showInterstitialAd(activity, adtype, new App.OnInterstitialAd() {
            @Override
            public void onAdFinish() {
                openBrowserNoAd(activity, url, title, subTitle, url_type, forceExternal);
            }
        });
    }

    /**
     * The listener opens the page with ad type None and without forcing the external browser.
     */
    public View.OnClickListener getOpenBrowserClickListener(Activity activity, String url, String title, String subTitle, String url_type) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.h.openBrowser(activity, App.FullScreenAdTypes.None, url, title, subTitle, url_type, false);
            }
        };
    }

    public void openBrowserNoAd(Activity activity, String url, String title, String subTitle, String url_type, boolean forceExternal) {
        if (url != null && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        if (!forceExternal && !AppSettings.getBoolean("USE_EXTERNAL_BROWSER", AppSettings.USE_EXTERNAL_BROWSER_DEFAULT)) {
            Intent intent = new Intent(activity, BrowserActivity.class);
            intent.putExtra(BrowserActivity.URL, url);
            intent.putExtra(BrowserActivity.TITLE, title);

            if (!App.h.isNullOrEmpty(subTitle))
                intent.putExtra(BrowserActivity.SUBTITLE, subTitle);

            if (!App.h.isNullOrEmpty(url_type))
                intent.putExtra(BrowserActivity.URL_TYPE, url_type);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_anim);
        }
        else {
            openExternalBrowser(activity, url);
        }
    }

    /**
     * Null gives false. The comparison is to the millisecond, so a date equal to the instant of
     * the check counts as before or equal.
     */
    public boolean isBeforeNowOrEqual(Date date) {
        if (date == null) return false;

        Date now = new Date();

        return date.before(now) || now.equals(date);
    }

    /**
     * date must not be null, because Date.after would throw; refreshDate checks for null before
     * calling this.
     */
    public boolean isAfterNow(Date date) {
        Date now = new Date();

        return date.after(now);
    }

    /**
     * Does nothing when either argument is null. The keyboard is hidden through v's window token,
     * so v must be attached to a window for this to take effect.
     */
    public void hideKeyboard(Activity activity, View v) {

        if (activity == null || v == null)
            return;

        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hiding uses INVISIBLE, which keeps the icon's space in the layout, and removes the click
     * listener; showing makes a tap open the popup menu from resourceId.
     */
    public void hookPopupOntoImage(ImageView image, boolean hide, int resourceId, PopupMenu.OnMenuItemClickListener onByGBMenuItemClickListener) {

        if (!hide) {
            image.setVisibility(View.VISIBLE);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(image, resourceId, onByGBMenuItemClickListener);
                }
            });
        } else {
            image.setVisibility(View.INVISIBLE);
            image.setOnClickListener(null);
        }
    }

    /**
     * The listener is attached before the menu is inflated and shown; the popup is anchored to v.
     */
    public void showPopupMenu(View v, int resourceId, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        PopupMenu popup = new PopupMenu(v.getContext(), v);

        popup.setOnMenuItemClickListener(onMenuItemClickListener);

        popup.inflate(resourceId);
        popup.show();
    }

    /**
     * Each tap opens the help screen, passing assetMdUrl as the ASSET_HTML extra through
     * showHelpAsset.
     */
    public void hookHelp(Activity activity, View helpView, String assetMdUrl) {
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpAsset(activity, assetMdUrl);
            }
        });
    }

    /**
     * Starts ACTION_SEND directly, with no chooser and no FLAG_ACTIVITY_NEW_TASK, so context
     * should be an Activity; a null context is ignored.
     */
    public void intentShare(Context context, String title, String message) {

        if (context == null)
            return;

        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        sharingIntent.setType("text/plain");

        context.startActivity(sharingIntent);
    }

    /**
     * Uses type 0, so no SHOW_TYPE extra is added.
     */
    public void showIapScreen(Context context) {
        showIapScreen(context, 0);
    }

    /**
     * Only positive showType values are passed on to the purchase screen.
     */
    public void showIapScreen(Context context, int showType) {
        Intent intent = new Intent(context, InAppPurchaseActivity.class);
        if (showType > 0)
            intent.putExtra(InAppPurchaseActivity.SHOW_TYPE, showType);

        context.startActivity(intent);
    }

    /**
     * Collects every image URL into the gallery's 'images' extra, then opens the gallery only
     * after the detail-screen interstitial has finished.
     */
    public void showImages(Activity activity, ImageList images) {
        Intent intent = new Intent(activity, ImageGalleryActivity.class);

        ArrayList<String> urls = new ArrayList<>();

        for (Image image : images) {
            urls.add(image.url);
        }

        intent.putStringArrayListExtra("images", urls);

        App.showInterstitialAd(activity, App.FullScreenAdTypes.DetailScreen, new App.OnInterstitialAd() {
            @Override
            public void onAdFinish() {
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Uses the getColor overload without a theme, so the colors are read straight from resources.
     */
    public void setBackgroundColor(boolean selected, View rootView) {

        if (selected) {
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.list_item_background_color_selected));
        } else {
            rootView.setBackgroundColor(rootView.getResources().getColor(android.R.color.transparent));
        }
    }

    /**
     * Shows the update.html asset in an HTML dialog titled 'Updated'.
     */
    public void showChangesDialog(Activity activity) {

        App.h.showDialog(activity, new HtmlFromAssetDialog("Updated", "update.html"));
    }

    private static final String BARCODE = "BARCODE";


    /**
     * Opens a child list restricted by the given filters; a null list leaves that filter at the
     * HardwareView default, and the wishlist flag follows ownageState. The view travels as its
     * string form in HARDWARE_VIEW, with DISABLE_NAVIGATION set. Always returns true.
     */
    public boolean showHardware(Activity activity, List<Brand> brands, List<Label> labels, List<Platform> platforms, OwnageState ownageState) {
        HardwareView hw = new HardwareView();

        if (brands != null)
            hw.hardwareFilter.brands = brands;

        if (labels != null)
            hw.hardwareFilter.labels = labels;

        if (platforms != null)
            hw.hardwareFilter.platforms = platforms;

        hw.hardwareFilter.isWishlistItem = ownageState == OwnageState.Wishlist;

        Intent intent = new Intent(activity, ChildMainActivity.class);
        intent.putExtra("DISABLE_NAVIGATION", true);
        intent.putExtra("HARDWARE_VIEW", hw.toString());

        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.no_anim);

        return true;
    }

    /**
     * Game counterpart of showHardware: it fills up to six filter lists, and passes the view in
     * GAME_VIEW.
     */
    public boolean showGames(Activity activity
            , List<Platform> platforms
            , List<Developer> developers
            , List<Franchise> franchises
            , List<Genre> genres
            , List<Publisher> publishers
            , List<Label> labels
            , OwnageState ownageState
    ) {
        GameView gv = new GameView();

        if (platforms != null)
            gv.gameFilter.platforms = platforms;

        if (developers != null)
            gv.gameFilter.developers = developers;

        if (franchises != null)
            gv.gameFilter.franchises  = franchises;

        if (genres != null)
            gv.gameFilter.genres  = genres;

        if (publishers != null)
            gv.gameFilter.publishers = publishers;

        if (labels != null)
            gv.gameFilter.labels = labels;

        gv.gameFilter.isWishlistItem = ownageState == OwnageState.Wishlist;

        Intent intent = new Intent(activity, ChildMainActivity.class);
        intent.putExtra("DISABLE_NAVIGATION", true);
        intent.putExtra("GAME_VIEW", gv.toString());

        activity.startActivity(intent);

        activity.overridePendingTransition(R.anim.slide_in_top, R.anim.no_anim);

        return true;
    }

    /**
     * Same matching as contains(String[], String), but a null array throws here.
     */
    public boolean isFound(String[] values, String value) {
        for (String str : values)
        {
            if(App.h.isEqual(str, value))
                return true;
        }

        return false;
    }

    /**
     * setTextAppearance(int) exists from API 23, so older versions need the overload that takes a
     * context. The view has no padding and shows only a hint.
     */
    public TextView getLabelViewEmpty(Context context) {
        TextView label = new TextView(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            label.setTextAppearance(R.style.default_textview_medium);
        } else {
            label.setTextAppearance(context, R.style.default_textview_medium);
        }

        label.setPadding(0, 0, 0, 0);
        label.setHint("Select label(s)");

        return label;
    }

    /**
     * The padding here is in raw pixels, not dp, and both colors come straight from the label.
     */
    public TextView getLabelView(Context context, Label gamelabel) {
        TextView label = new TextView(context);
        label.setLayoutParams(FlowLayout.getLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, 16, 4));
        label.setPadding(8, 4, 8, 4);
        label.setSingleLine(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            label.setTextAppearance(R.style.default_textview_small);
        } else {
            label.setTextAppearance(context, R.style.default_textview_small);
        }

        label.setText(gamelabel.name);

        label.setBackgroundColor(gamelabel.background_color);
        label.setTextColor(gamelabel.foreground_color);

        return label;
    }

    /**
     * Keeps the labels whose marker is enabled for the current list style. Grid, Covers and any
     * other style get no markers, so the result is empty.
     */
    public List<GameListViewObject_Label> getLabelMarkersToShow(List<GameListViewObject_Label> labels, ViewGamesAs viewAs) {
        List<GameListViewObject_Label> markers = new ArrayList<>();

        for (int x = 0; x < labels.size(); x++) {
            GameListViewObject_Label label = labels.get(x);

            if (viewAs == ViewGamesAs.List) {
                if (label.list_marker_enabled_list)
                    markers.add(label);
            } else if (viewAs == ViewGamesAs.ListSmall) {
                if (label.list_marker_enabled_list_small)
                    markers.add(label);
            } else if (viewAs == ViewGamesAs.ListBig && label.list_marker_enabled_list_big) {
                markers.add(label);
            }
        }

        return markers;
    }

    /**
     * Reuses child views as colored bars. Example: 3 markers in a layout with 5 children hide
     * children 3 and 4, while a layout with 1 child gets 2 plain Views added. Children are never
     * removed, only hidden, so the layout keeps its largest child count across rebinds.
     */
    public void loadGameLabelMarkers(LinearLayout layout, GameListViewObject game, GameView gameView) {
        List<GameListViewObject_Label> markers = getLabelMarkersToShow(game.labels, gameView.viewAs);

        // reuse the existing marker views, hide the unused ones and add missing ones
        if (markers.size() < layout.getChildCount()) {
            for (int x = markers.size(); x < layout.getChildCount(); x++)
                layout.getChildAt(x).setVisibility(View.GONE);
        } else if (markers.size() > layout.getChildCount()) {
            int childCount = layout.getChildCount();
            for (int x = childCount; x < markers.size(); x++)
                layout.addView(new View(layout.getContext()));
        }

        for (int x = 0; x < markers.size(); x++) {
            GameListViewObject_Label label = markers.get(x);
            View marker = layout.getChildAt(x);

            int width;
            int color;

            switch (gameView.viewAs) {
                case ListSmall:
                    width = label.list_marker_width_list_small;
                    color = label.list_marker_color_list_small;
                    break;
                case List:
                    width = label.list_marker_width_list;
                    color = label.list_marker_color_list;
                    break;
                case ListBig:
                    width = label.list_marker_width_list_big;
                    color = label.list_marker_color_list_big;
                    break;
                // Both variables must be assigned on every path for the compiler; other styles
                // produce no markers anyway.
                default:
                    color = 0;
                    width = 0;
                    break;
            }

            marker.setVisibility(View.VISIBLE);
            // Marker width is stored in dp and converted for the display, and the height fills the
            // row.
            marker.setLayoutParams(new LinearLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    width, layout.getContext().getResources().getDisplayMetrics()), ViewGroup.LayoutParams.MATCH_PARENT));
            marker.setBackgroundColor(color);
        }
    }

    /**
     * Uses a default text size of 12.
     */
    public void loadGameLabels(List<GameListViewObject_Label> labels, FlowLayout layout, int alpha, ViewGamesAs viewAs) {
        loadGameLabels(labels, layout, alpha, viewAs, 12);
    }

    /**
     * Binds labels to the first children of the layout after addLabelViews adjusts the child
     * count. An alpha above 0 replaces the label's own alpha and keeps its RGB, so 128 with
     * 0xFFFF0000 gives 0x80FF0000; an alpha of 0 keeps the color as stored. For styles outside the
     * switch, each view keeps the visibility from its previous binding.
     */
    public void loadGameLabels(List<GameListViewObject_Label> labels, FlowLayout layout, int alpha, ViewGamesAs viewAs, int textSize) {
        addLabelViews(labels.size(), layout, textSize);

        for (int x = 0; x < labels.size(); x++) {
            GameListViewObject_Label label = labels.get(x);
            TextView labelView = (TextView) layout.getChildAt(x);

            switch (viewAs) {
                case ListSmall:
                    labelView.setVisibility(label.hide_on_view_list_small ? View.GONE : View.VISIBLE);
                    break;
                case List:
                    labelView.setVisibility(label.hide_on_view_list ? View.GONE : View.VISIBLE);
                    break;
                case ListBig:
                    labelView.setVisibility(label.hide_on_view_list_big ? View.GONE : View.VISIBLE);
                    break;
                case Grid:
                case Covers:
                    labelView.setVisibility(label.hide_on_view_grid ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }

            labelView.setText(label.name);
            labelView.setTextColor(label.foreground_color);

            if (alpha > 0) {
                labelView.setBackgroundColor(Color.argb(alpha, Color.red(label.background_color),
                        Color.green(label.background_color), Color.blue(label.background_color)));
            } else {
                labelView.setBackgroundColor(label.background_color);
            }
        }
    }

    /**
     * Uses a default text size of 12.
     */
    public void loadHardwareLabels(List<HardwareListViewObject_Label> labels, FlowLayout layout, int alpha) {
        loadHardwareLabels(labels, layout, alpha, 12);
    }

    /**
     * Like loadGameLabels, except every bound label is shown whatever the list style.
     */
    public void loadHardwareLabels(List<HardwareListViewObject_Label> labels, FlowLayout layout, int alpha, int textSize) {
        addLabelViews(labels.size(), layout, textSize);

        for (int x = 0; x < labels.size(); x++) {
            HardwareListViewObject_Label label = labels.get(x);
            TextView labelView = (TextView) layout.getChildAt(x);

            labelView.setVisibility(View.VISIBLE);
            labelView.setText(label.name);
            labelView.setTextColor(label.foreground_color);

            if (alpha > 0) {
                labelView.setBackgroundColor(Color.argb(alpha, Color.red(label.background_color),
                        Color.green(label.background_color), Color.blue(label.background_color)));
            } else {
                labelView.setBackgroundColor(label.background_color);
            }
        }
    }

    // reuse the existing label views, hide the unused ones and add missing ones
    private void addLabelViews(int count, FlowLayout layout, int textSize) {
        // The text size only shapes views created here; views already in the layout keep the size
        // and spacing they were made with.
        if (count < layout.getChildCount()) {
            for (int x = count; x < layout.getChildCount(); x++)
                layout.getChildAt(x).setVisibility(View.GONE);
        } else if (count > layout.getChildCount()) {
            int childCount = layout.getChildCount();
            for (int x = childCount; x < count; x++) {
                TextView labelView = new TextView(layout.getContext());
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Spacing scales with the text size but is applied in raw pixels: size 12 gives a
                // top margin of 3, a right margin of 5, horizontal padding of 7 and vertical
                // padding of 1.
                float size = textSize;
                params.setMargins(0, (int) (0.33F * size), (int) (0.45F * size), 0);
                labelView.setLayoutParams(params);

                int paddingHorizontal = (int) (0.6F * size);
                int paddingVertical = (int) (0.16F * size);
                labelView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                // Placeholder text, overwritten by the caller's binding loop.
                labelView.setText("[EMPTY]");
                labelView.setSingleLine(true);
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);

                layout.addView(labelView);
            }
        }
    }

    /**
     * Sets hasCustomCover from a non-empty custom path; this overload has no fallback URL.
     */
    public void loadImageInCenter(String customCoverLocation, String urlImage, ImageView imageView, View imageLoading, int maxWidth, int maxHeight) {
        loadImageInCenter(!App.h.isNullOrEmpty(customCoverLocation), customCoverLocation, urlImage, imageView, imageLoading, maxWidth, maxHeight);
    }

    /**
     * Same derivation of hasCustomCover, plus a fallback URL tried if urlImage fails.
     */
    public void loadImageInCenter(String customCoverLocation, String urlImage, String urlImageFallback, ImageView imageView, View imageLoading, int maxWidth, int maxHeight) {
        loadImageInCenter(!App.h.isNullOrEmpty(customCoverLocation), customCoverLocation, urlImage, urlImageFallback, imageView, imageLoading, maxWidth, maxHeight);
    }

    public void loadImageInCenter(boolean hasCustomCover, String customCoverLocation, String urlImage, ImageView imageView, View imageLoading, int maxWidth, int maxHeight) {
        loadImageInCenter(hasCustomCover, customCoverLocation, urlImage, null, imageView, imageLoading, maxWidth, maxHeight);
    }

    /**
     * Picks the source in order: the local custom cover, then urlImage, and otherwise clears the
     * view. Images are scaled to fit inside maxWidth by maxHeight, keeping their aspect ratio. The
     * loading view is hidden at the start, not when loading ends. A failed custom-cover load gets
     * no fallback.
     */
    public void loadImageInCenter(boolean hasCustomCover, String customCoverLocation, String urlImage,
            String urlImageFallback, ImageView imageView, View imageLoading, int maxWidth, int maxHeight) {
        if (imageLoading != null)
            imageLoading.setVisibility(View.GONE);

        if (hasCustomCover) {
            App.getPicasso().load(new File(customCoverLocation)).resize(maxWidth, maxHeight).centerInside()
                    .into(imageView);
        } else if (App.h.isNullOrEmpty(urlImage)) {
            // Clearing the bitmap keeps the view from showing an image loaded earlier when there
            // is nothing to load now; a load still pending for the view is cancelled first.
            App.getPicasso().cancelRequest(imageView);
            imageView.setImageBitmap(null);
        } else {
            App.getPicasso().load(urlImage).resize(maxWidth, maxHeight).centerInside().into(imageView, new Callback() {
                @Override
                public void onError(Exception e) {
                    App.h.logWarn(AppHelper.CLASS_NAME, "loadImage",
                            String.format("Error %s loading image '%s', falling back to '%s'", e.toString(), urlImage,
                            urlImageFallback));

                    // The retry passes null as its own fallback, so at most one extra attempt is
                    // made and a failing fallback cannot loop.
                    if (!App.h.isNullOrEmpty(urlImageFallback)) {
                        loadImageInCenter(hasCustomCover, customCoverLocation, urlImageFallback, null,
                                imageView, imageLoading, maxWidth, maxHeight);
                    }
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }



    /**
     * Opens the same dialog activity as showHelpAsset, but passes the text itself as
     * DESCRIPTION_TEXT instead of an asset name.
     */
    public void showHelpText(Activity activity, String helpText) {
        Intent intent = new Intent(activity, DescriptionDialogActivity.class);
        intent.putExtra("DESCRIPTION_TEXT", helpText);
        activity.startActivity(intent);
    }
    public void showHelpAsset(Activity activity, String assetHtmlName) {
        Intent intent = new Intent(activity, DescriptionDialogActivity.class);
        intent.putExtra("ASSET_HTML", assetHtmlName);
        activity.startActivity(intent);
    }

    /**
     * Callback run after a card selection has been saved.
     */
    public interface OnActionDone {
        void onDone();
    }

    /**
     * Picks one message by priority. Wishlist items come first, worded as already released or as
     * upcoming with the date. Next come the favorite, finished and playing labels in that order,
     * then the user rating, and otherwise a plain recommendation. Ratings up to 5 read as bad, up
     * to 7 as average and above 7 as good, while 0 or below skips the rating. The platform is
     * named when the game has one. Always returns true.
     */
    public boolean showShareMenu(Activity activity, Game game) {

        String description = game.hasPlatform() ? String.format("%s for %s", game.name, game.platform.name)
                : String.format("%s", game.name);

        if (game.is_wishlist_item) {
            if (App.h.isBeforeNowOrEqual(game.release_date)) {
                App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] I wish I had %s!", description));
            }
            else {
                App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] I wish I had %s! I can't wait until %s", description, App.h.convertToSystemDateString(game.release_date)));
            }
        }
        else if (App.h.hasLabel(game.labels, "CODE_FAVORITE")) {
            App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] %s is one of my favorite games!", description));
        } else if (App.h.hasLabel(game.labels, "CODE_FINISHED")) {
            App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] I completed the story of %s", description));
        }
        else if (App.h.hasLabel(game.labels, "CODE_PLAYING")) {
            App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] I'm playing %s", description));
        } else if (game.user_rating > 0) {
            if (game.user_rating <= 5)
                App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] %s is so bad!", description));
            else if (game.user_rating <= 7)
                App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] %s is pretty average", description));
            else
                App.h.intentShare(activity, "100 Games world (Android)", String.format("[MGC] %s is good", description));
        } else {
            App.h.intentShare(activity, "100 Games world (Android)", String.format("Check out %s!", description));
        }

        return true;
    }

    /**
     * Each ListItem code holds the format string of its phrase. On selection, platforms are loaded
     * from the database when the item has none and kept on the item, then appended as 'name for
     * <platforms>'. Returns whatever showDialog reports.
     */
    public boolean showShareMenu(Activity activity, Hardware item) {
        List<ListItem> items = new ArrayList<>();

        if (item.is_wishlist_item) {
            items.add(new ListItem("I'd like a ...", null, "I'd like a %s"));
            items.add(new ListItem("I wish I had a ...", null, "I wish I had a %s"));
        }
        else {
            items.add(new ListItem("I bought a ...", null, "I bought a %s"));
            items.add(new ListItem("I have a ...", null, "I have a %s"));
            items.add(new ListItem("I tried a ...", null, "I tried a %s"));
            items.add(new ListItem("I used a ...", null, "I used a %s"));
        }

        return App.h.showDialog(activity, new SelectFromListDialog(null, items, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item2) {
                if (item.platforms == null || item.platforms.size() == 0)
                    item.platforms = App.db.getPlatformsByHardwareId(item.id);

                if (item.platforms.size() > 0) {
                    App.h.intentShare(activity, "My Hardware", String.format(item2.code, item.name + " for " + App.h.join(item.platforms)));
                }
                else {
                    App.h.intentShare(activity, "My Hardware", String.format(item2.code, item.name));
                }
            }
        }));
    }

    /**
     * Sorts the caller's list in place before building the text. Items with the same platform
     * string order by name, items that both have or both lack platforms order by platform string,
     * and otherwise items with platforms come first. Each part reads brand, name, edition in
     * parentheses when set, then 'for' and the platform string. The platforms list of every item
     * must be non-null.
     */
    public boolean showShareMenuHardware(Activity activity, List<HardwareListViewObject> items, boolean isWishlist) {

        List<ListItem> sharingItems = new ArrayList<>();

        if (isWishlist) {
            sharingItems.add(new ListItem("I'd like a ...", null, "I'd like a %s"));
            sharingItems.add(new ListItem("I wish I had a ...", null, "I wish I had a %s"));
        }
        else {
            sharingItems.add(new ListItem("I bought a ...", null, "I bought a %s"));
            sharingItems.add(new ListItem("I have a ...", null, "I have a %s"));
            sharingItems.add(new ListItem("I tried a ...", null, "I tried a %s"));
            sharingItems.add(new ListItem("I used a ...", null, "I used a %s"));
        }

        return App.h.showDialog(activity, new SelectFromListDialog(null, sharingItems, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item2) {
                StringBuilder sb = new StringBuilder();

                Collections.sort(items, new Comparator<HardwareListViewObject>() {
                    @Override
                    public int compare(HardwareListViewObject o1, HardwareListViewObject o2) {
                        if (App.h.isEqual(o1.getPlatformString(), o2.getPlatformString())) {
                            return App.h.compareTo(o1.name, o2.name);
                        } else if ((o1.platforms.size() > 0) == (o2.platforms.size() > 0)) {
                            return App.h.compareTo(o1.getPlatformString(), o2.getPlatformString());
                        } else {
                            return o1.platforms.size() > 0 ? -1 : 1;
                        }
                    }
                });

                for (int x = 0; x < items.size(); x++) {
                    // For three items, the separators are '', ', ' and ' and a '; the first item
                    // takes its article from the template itself.
                    if (x == items.size() -1 && x != 0)
                        sb.append(" and a ");
                    else if (x > 0) {
                        sb.append(", ");
                    }

                    HardwareListViewObject item = items.get(x);

                    String brand = item.brand != null && !App.h.isNullOrEmpty(item.brand.name) ? item.brand.name + " " : "";
                    String name = item.name + " ";
                    String edition = !App.h.isNullOrEmpty(item.edition) ? "(" + item.edition + ") " : "";
                    String platform = "for " + item.getPlatformString();

                    sb.append(brand + name + edition + platform);
                }

                App.h.intentShare(activity, "My Hardware", String.format(item2.code, sb.toString()));
            }
        }));
    }

    /**
     * Sorts the caller's list in place by platform name and then title, with games lacking a
     * platform first, and joins them as 'A', 'B' and 'C'. A game with several platforms gets ' for
     * ' followed by the adapter's platform text; one with a named platform gets the phrase for the
     * 'X'; others get nothing.
     */
    public boolean showShareMenuGames(Activity activity, List<GameListViewObject> items, boolean isWishlist) {

        List<ListItem> sharingItems = new ArrayList<>();

        if (isWishlist) {
            sharingItems.add(new ListItem("I'd like ...", null, "I'd like %s"));
            sharingItems.add(new ListItem("I wish I had ...", null, "I wish I had %s"));
            sharingItems.add(new ListItem("I can't wait for ...!", null, "I can't wait for %s!"));
        }
        else {
            sharingItems.add(new ListItem("I bought ...", null, "I bought %s"));
            sharingItems.add(new ListItem("I finished ...", null, "I finished %s"));
            sharingItems.add(new ListItem("I own ...", null, "I own %s"));
            sharingItems.add(new ListItem("I tried ...", null, "I tried %s"));
        }

        return App.h.showDialog(activity, new SelectFromListDialog(null, sharingItems, new SelectFromListDialog.OnAction() {
            @Override
            public void onItemClicked(ListItem item) {
                Collections.sort(items, new Comparator<GameListViewObject>() {
                    @Override
                    public int compare(GameListViewObject o1, GameListViewObject o2) {
                        if (o1.platform != null && o2.platform != null) {
                            return App.h.isEqual(o1.platform.name, o2.platform.name) ?
                                    App.h.compareTo(o1.name, o2.name) :
                                    App.h.compareTo(o1.platform.name, o2.platform.name);
                        }
                        else {
                            // Reached when at least one platform is null: two nulls compare by
                            // title, and a null platform sorts first.
                            return o1.platform == o2.platform ? App.h.compareTo(o1.name, o2.name) : o1.platform == null ? -1 : 1;
                        }
                    }
                });

                StringBuilder sb = new StringBuilder();

                for (int x = 0; x < items.size(); x++) {
                    if (x == items.size() - 1 && x != 0)
                        sb.append(" and ");
                    else if (x > 0) {
                        sb.append(", ");
                    }

                    GameListViewObject game = items.get(x);

                    String platform = game.platforms != null && game.platforms.size() > 1 ? " for " + GameListAdapter.getPlatformText(game)
                            : game.platform != null && !App.h.isNullOrEmpty(game.platform.name) ? " for the '" + game.platform.name + "'" : "";

                    sb.append(
                            "'" + game.name + "'" +
                                    platform);
                }

                App.h.intentShare(activity, "My Games", String.format(item.code, sb.toString()));
            }
        }));
    }


    /**
     * Pins a launcher shortcut that reopens the main screen with this game view.
     * FLAG_ACTIVITY_CLEAR_TOP with NEW_TASK clears the activities above an already running main
     * screen instead of stacking another one. The name becomes the short label, and the launcher
     * icon is used.
     */
    public void shortcutToGameList(String name, GameView gv) {

        Intent shortcutIntent = new Intent(App.context, MainActivity.class);
        shortcutIntent.putExtra("GAME_VIEW", gv.toString());
        shortcutIntent.putExtra("IS_SHORTCUT_LAUNCH", true);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The launcher returns no result, so the toast appears regardless.
        requestShortcut(shortcutIntent, name, null);

        showToast("Shortcut created");
    }

    /**
     * Hardware-view counterpart of shortcutToGameList.
     */
    public void shortcutToHardwareList(String name, HardwareView hv) {

        Intent shortcutIntent = new Intent(App.context, MainActivity.class);
        shortcutIntent.putExtra("HARDWARE_VIEW", hv.toString());
        shortcutIntent.putExtra("IS_SHORTCUT_LAUNCH", true);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        requestShortcut(shortcutIntent, name, null);

        showToast("Shortcut created");
    }

    /**
     * Logs an analytics event, then pins a shortcut to the game's detail screen using the given
     * bitmap, or the launcher icon when the bitmap is null.
     */
    public void shortcutToGameDetail(int game_id, String name, Bitmap icon) {
        App.trackEvent("SPECIAL_ACTIONS", "DETAIL_SHORTCUT", "CREATED");

        Intent shortcutIntent = new Intent(App.context, GameDetailActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.putExtra("GAME_ID", game_id);
        shortcutIntent.putExtra("IS_SHORTCUT_LAUNCH", true);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        requestShortcut(shortcutIntent, name, icon);

        showToast("Shortcut created");
    }

    /**
     * Hardware detail shortcut; requestShortcut fills in the missing intent action.
     */
    public void shortcutToHardwareDetail(int id, String name, Bitmap icon) {
        Intent shortcutIntent = new Intent(App.context, HardwareDetailActivity.class);
        shortcutIntent.putExtra("HARDWARE_ID", id);
        shortcutIntent.putExtra("IS_SHORTCUT_LAUNCH", true);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        requestShortcut(shortcutIntent, name, icon);

        showToast("Shortcut created");
    }

    /**
     * The INSTALL_SHORTCUT broadcast does nothing since API 26; ShortcutManagerCompat sends it on
     * older versions and pins the shortcut on newer ones. The icon is the bitmap when given,
     * otherwise the launcher icon; one shortcut per target.
     */
    private void requestShortcut(Intent shortcutIntent, String name, Bitmap icon) {
        // ShortcutInfoCompat rejects an intent without an action, so ACTION_MAIN is set when the
        // caller gave none. The intent's URI form serves as the shortcut id.
        if (shortcutIntent.getAction() == null) shortcutIntent.setAction(Intent.ACTION_MAIN);
        ShortcutManagerCompat.requestPinShortcut(App.context, new ShortcutInfoCompat.Builder(App.context, shortcutIntent.toUri(0))
                .setIntent(shortcutIntent).setShortLabel(name)
                .setIcon(icon != null ? IconCompat.createWithBitmap(icon) : IconCompat.createWithResource(App.context, R.drawable.ic_launcher))
                .build(), null);
    }

    /**
     * Blocks the calling thread; an interrupt ends the wait early and is printed, not rethrown.
     */
    public void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts in place. AppHelper.this is needed because, inside the Comparator, the name compare
     * resolves to the Comparator's own two-argument method. Collections.sort is stable, so a mode
     * whose comparator returns 0 keeps the incoming order.
     */
    public void sortGames(List<GameListViewObject> games, GameView gameView) {
        Collections.sort(games, new Comparator<GameListViewObject>() {
            @Override
            public int compare(GameListViewObject o1, GameListViewObject o2) {
                return AppHelper.this.compare(o1, o2, gameView);
            }
        });
    }

    public void sortHardware(List<HardwareListViewObject> hardware, HardwareView hardwareView) {
        Collections.sort(hardware, new Comparator<HardwareListViewObject>() {
            @Override
            public int compare(HardwareListViewObject o1, HardwareListViewObject o2) {
                return AppHelper.this.compare(o1, o2, hardwareView);
            }
        });
    }

    /**
     * Chooses the comparator for the view's sort mode. The completion, purchase, playtime and
     * times-completed modes return 0 for every pair, which leaves the incoming order unchanged;
     * unlisted modes sort by title.
     */
    public int compare(GameListViewObject o1, GameListViewObject o2, GameView gameView) {
        switch (gameView.sortBy) {
            case platform_title:
                return comparePlatformAndTitle(o1, o2);
            case releasedate_title:
                return compareReleaseDateAndTitle(o1, o2);
            case releasedate_desc_title:
                return compareReleaseDateDESCAndTitle(o1, o2);
            case metacritic_title:
                return compareMetacriticAndTitle(o1, o2);
            case metacritic_desc_title:
                return compareMetacriticDESCAndTitle(o1, o2);
            case howlongtobeat_title:
                return compareHowLongToBeatAndTitle(o1, o2);
            case howlongtobeat_desc_title:
                return compareHowLongToBeatDESCAndTitle(o1, o2);
            case createdon_DESC_title:
                return compareCreatedDESCOnTitle(o1, o2);
            case userrating_DESC_title:
                return compareUserRatingDESCAndTitle(o1, o2);
            case completiondate_DESC_title:
            case purchasedate_DESC_title:
            case playtime_DESC_title:
            case times_completed_DESC_title:
                return 0;
            default:
                return compareByTitle(o1, o2);
        }
    }

    /**
     * Hardware sort modes; any mode not listed sorts by toString.
     */
    public int compare(HardwareListViewObject o1, HardwareListViewObject o2, HardwareView hardwareView) {
        switch (hardwareView.sortBy) {
            case platform_title:
                return comparePlatformAndTitle(o1, o2);
            case brand_platform_title:
                return compareBrandPlatformTitle(o1, o2);
            case brand_title:
                return compareBrandTitle(o1, o2);
            default:
                return compareByTitle(o1, o2);
        }
    }

    /**
     * Orders by brand first, then platform string, then title.
     */
    private int compareBrandPlatformTitle(HardwareListViewObject o1, HardwareListViewObject o2) {
        int result = compareByBrand(o1.brand, o2.brand);

        if (result != 0)
            return result;

        return comparePlatformAndTitle(o1, o2);
    }

    private int compareBrandTitle(HardwareListViewObject o1, HardwareListViewObject o2) {
        int result = compareByBrand(o1.brand, o2.brand);

        if (result != 0)
            return result;

        return App.h.compareTo(o1.toString(), o2.toString());
    }

    /**
     * Items without a brand sort before branded ones, and two missing brands count as equal; for
     * example, null against a brand gives -1.
     */
    private int compareByBrand(HardwareListViewObject_Brand brand1, HardwareListViewObject_Brand brand2) {
        if (brand1 != null && brand2 != null) {
            int result = App.h.compareTo(brand1, brand2);

            if (result != 0)
                return result;
        } else {
            if (brand2 != null)
                return -1;

            if (brand1 != null)
                return 1;
        }

        return 0;
    }

    /**
     * Newest first, with ties on creation date also in reverse title order, Z before A.
     */
    private int compareCreatedDESCOnTitle(GameListViewObject o1, GameListViewObject o2) {
        int result = App.h.compareTo(o1.created_on, o2.created_on) * -1;

        if (result != 0)
            return result;

        return App.h.compareTo(o1.name, o2.name) * -1;
    }

    /**
     * Highest rating first; equal ratings fall back to ascending name.
     */
    private int compareUserRatingDESCAndTitle(GameListViewObject o1, GameListViewObject o2) {
        int result = App.h.compareTo(o1.user_rating, o2.user_rating) * -1;

        if (result != 0)
            return result;

        return App.h.compareTo(o1.name, o2.name);
    }

    /**
     * Each side drops a leading 'the ' or 'a ' according to its own gameView flags, checked
     * case-insensitively, before comparing. With both flags set, 'The A Team' loses 'The ' and
     * then 'A ', and compares as 'Team'. gameView must be set on both objects.
     */
    public int compareByTitle(GameListViewObject o1, GameListViewObject o2) {
        String title1 = o1.toString();
        String title2 = o2.toString();

        if (title1 == null)
            title1 = "";

        if (title2 == null)
            title2 = "";

        if (o1.gameView.misc_sorting_ignore_the && title1.toLowerCase().startsWith("the "))
            title1 = title1.substring(4);

        if (o2.gameView.misc_sorting_ignore_the && title2.toLowerCase().startsWith("the "))
            title2 = title2.substring(4);

        if (o1.gameView.misc_sorting_ignore_a && title1.toLowerCase().startsWith("a "))
            title1 = title1.substring(2);

        if (o2.gameView.misc_sorting_ignore_a && title2.toLowerCase().startsWith("a "))
            title2 = title2.substring(2);

        return App.h.compareTo(title1, title2);
    }

    /**
     * Hardware titles compare by toString, with no article stripping.
     */
    public int compareByTitle(HardwareListViewObject o1, HardwareListViewObject o2) {
        return App.h.compareTo(o1.toString(), o2.toString());
    }

    /**
     * Shortest main story first. Games without a result go after all games with one, and ties fall
     * back to title; the descending version below also keeps games without a result last.
     */
    public int compareHowLongToBeatAndTitle(GameListViewObject o1, GameListViewObject o2) {
        boolean hasResult1 = HLTBHelper.isResult(o1.hltb_main_story);
        boolean hasResult2 = HLTBHelper.isResult(o2.hltb_main_story);

        if (hasResult1 && hasResult2) {
            if (o1.hltb_main_story < o2.hltb_main_story)
                return -1;

            if (o1.hltb_main_story > o2.hltb_main_story)
                return 1;
        } else {
            if (hasResult2)
                return 1;

            if (hasResult1)
                return -1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    public int compareHowLongToBeatDESCAndTitle(GameListViewObject o1, GameListViewObject o2) {
        boolean hasResult1 = HLTBHelper.isResult(o1.hltb_main_story);
        boolean hasResult2 = HLTBHelper.isResult(o2.hltb_main_story);

        if (hasResult1 && hasResult2) {
            if (o1.hltb_main_story < o2.hltb_main_story)
                return 1;

            if (o1.hltb_main_story > o2.hltb_main_story)
                return -1;
        } else {
            if (hasResult2)
                return 1;

            if (hasResult1)
                return -1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    /**
     * Lowest score first. Unscored games come before scored ones in this ascending order and after
     * them in the descending order below; ties and pairs of unscored games compare by title.
     */
    public int compareMetacriticAndTitle(GameListViewObject o1, GameListViewObject o2) {
        if (MCHelper.isResult(o1.mc_score) && MCHelper.isResult(o2.mc_score)) {
            if (o1.mc_score < o2.mc_score)
                return -1;

            if (o1.mc_score > o2.mc_score)
                return 1;
        } else {
            if (MCHelper.isResult(o2.mc_score))
                return -1;

            if (MCHelper.isResult(o1.mc_score))
                return 1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    public int compareMetacriticDESCAndTitle(GameListViewObject o1, GameListViewObject o2) {
        if (MCHelper.isResult(o1.mc_score) && MCHelper.isResult(o2.mc_score)) {
            if (o1.mc_score < o2.mc_score)
                return 1;

            if (o1.mc_score > o2.mc_score)
                return -1;
        } else {
            if (MCHelper.isResult(o2.mc_score))
                return 1;

            if (MCHelper.isResult(o1.mc_score))
                return -1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    /**
     * Games without a platform sort first; two such games, or two games with equal platforms,
     * compare by title.
     */
    public int comparePlatformAndTitle(GameListViewObject o1, GameListViewObject o2) {
        if (o1.platform != null && o2.platform != null) {
            int result = App.h.compareTo(o1.platform, o2.platform);

            if (result != 0)
                return result;
        } else {
            if (o2.platform != null)
                return -1;

            if (o1.platform != null)
                return 1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    /**
     * Orders by platform string first, then by toString.
     */
    public int comparePlatformAndTitle(HardwareListViewObject o1, HardwareListViewObject o2) {
        int result = App.h.compareTo(o1.getPlatformString(), o2.getPlatformString());

        if (result != 0)
            return result;

        return App.h.compareTo(o1.toString(), o2.toString());
    }

    /**
     * Oldest release first, with undated games ahead of dated ones; equal dates and pairs of
     * undated games compare by title.
     */
    public int compareReleaseDateAndTitle(GameListViewObject o1, GameListViewObject o2) {
        if (o1.release_date != null && o2.release_date != null) {
            int result = o1.release_date.compareTo(o2.release_date);

            if (result != 0)
                return result;
        } else {
            if (o2.release_date != null)
                return -1;

            if (o1.release_date != null)
                return 1;
        }

        return App.h.compareByTitle(o1, o2);
    }

    /**
     * Newest release first, with undated games after dated ones; the title tie-break stays
     * ascending.
     */
    public int compareReleaseDateDESCAndTitle(GameListViewObject o1, GameListViewObject o2) {
        if (o1.release_date != null && o2.release_date != null) {
            int result = o1.release_date.compareTo(o2.release_date);

            if (result != 0)
                return result * -1;
        } else {
            if (o2.release_date != null)
                return 1;

            if (o1.release_date != null)
                return -1;
        }

        return App.h.compareByTitle(o1, o2);
    }
}
