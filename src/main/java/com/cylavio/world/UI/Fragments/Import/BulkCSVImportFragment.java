/*
 * Imports games from a CSV file that the user picks, using a title column, a platform column and a
 * one-character separator that the user enters. Checking the wishlist box, an editor action in any
 * of the three fields, the Go button or picking a file each call search(true), which runs the task
 * from getLoadGamesTask. LoadGamesTask reads the fields on the UI thread, then validates them and
 * parses the file in the background, and passes the result to resultImportedGames. The three field
 * values are saved as one "ù"-joined string under BULKCSV_PROFILE_EXTRA once they pass validation,
 * and initialize restores them.
 */
package com.cylavio.world.UI.Fragments.Import;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;
import com.cylavio.world.Import.BulkCSV.BulkCSVHelper;
import com.cylavio.world.Import.BulkCSV.Objects.BulkCSVGame;
import com.cylavio.world.Import.BulkCSV.Objects.BulkCSVGames;
import com.cylavio.world.Import.GiantBomb.GBHelper;
import com.cylavio.world.Objects.Data.Game;
import com.cylavio.world.Objects.ImportType;
import com.cylavio.world.R;
import com.cylavio.world.UI.Fragments.Base.ImportFragment;

import java.io.IOException;

public class BulkCSVImportFragment extends ImportFragment<BulkCSVGame> {
    public static String CLASS_NAME = "BulkCSVImportFragment";
    private View action_go;
    /**
     * hookEvents attaches listeners to action_go and these fields, so initialize must look them up
     * before hookEvents runs.
     */
    private EditText edit_index_name, edit_index_platform, edit_index_seperator;

    public static BulkCSVImportFragment newInstance() {
        return new BulkCSVImportFragment();
    }

    @Override
    protected BulkCSVGames convertJsonToGameList(String json) throws IOException {
        return new BulkCSVGames(json);
    }

    @Override
    protected Game createGame(BulkCSVGame importGame) {
        return getNewGame(importGame);
    }

    @Override
    protected String getImportType() {
        return ImportType.BulkCsv;
    }

    @Override
    protected AsyncTask getLoadGamesTask(String query) {
        // The wishlist flag is captured when the task is created, so changing the checkbox needs a
        // new load.
        return new LoadGamesTask(query, check_add_to_wishlist_top.isChecked());
    }

    @Override
    protected String getPlatformText(BulkCSVGame importGame) {
        return importGame.platform_text;
    }

    @Override
    protected void hookEvents() {
        super.hookEvents();

        // Toggling the wishlist box reloads right away, because the flag is fixed inside each
        // task.
        check_add_to_wishlist_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                search(true);
            }
        });

        // Returning true consumes the editor action, for example the keyboard's done key, after
        // starting a reload.
        edit_index_platform.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                search(true);
                return true;
            }
        });
        edit_index_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                search(true);
                return true;
            }
        });
        edit_index_seperator.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                search(true);
                return true;
            }
        });
        action_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search(true);
            }
        });

        text_file_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code here must match the one checked in onActivityResult.
                App.h.startFileBrowser(BulkCSVImportFragment.this, 69, "Select csv file", "*/*", "*.csv");
            }
        });
    }

    @Override
    protected void initialize(View view) {
        super.initialize(view);

        App.trackScreen("BulkCSV_IMPORT_LIST");

        search_view.setVisibility(View.GONE);
        edit_search.setVisibility(View.GONE);
        layout_line2.setVisibility(View.GONE);
        text_file_name.setHint("Click to select csv file");
        text_file_name.setText(AppSettings.getString(getSettingKeyProfile(), null));
        text_file_name.setVisibility(View.VISIBLE);
        layout_csv_columns.setVisibility(View.VISIBLE);
        check_add_to_wishlist_top.setVisibility(View.VISIBLE);

        action_go = view.findViewById(R.id.action_go);
        edit_index_name = (EditText) view.findViewById(R.id.edit_column_title);
        edit_index_platform = (EditText) view.findViewById(R.id.edit_column_platform);
        edit_index_seperator = (EditText) view.findViewById(R.id.edit_split_char);

        // The saved string has the form platformùtitleùseparator, the same order as the write in
        // LoadGamesTask. For example, "3ù1ù;" fills the platform field with 3, the title field
        // with 1 and the separator with ";". A part that is not an integer, or a separator part
        // that is not exactly one character, leaves its field as it was.
        String last = AppSettings.getString("BULKCSV_PROFILE_EXTRA", null);
        if (!App.h.isNullOrEmpty(last)) {
            String letters[] = last.split("ù");
            if (letters.length > 0) {
                int idx = App.h.convertToInt(letters[0], -1);
                if (idx != -1) {
                    edit_index_platform.setText(String.valueOf(idx));
                }
            }
            if (letters.length > 1) {
                int idx = App.h.convertToInt(letters[1], -1);
                if (idx != -1) {
                    edit_index_name.setText(String.valueOf(idx));
                }
            }
            if (letters.length > 2) {
                if (letters[2].length() == 1) {
                    edit_index_seperator.setText(String.valueOf(letters[2].charAt(0)));
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked file's URI string replaces the shown path and starts a load; an empty string
        // produces only a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 69) {
            String path = data.getDataString();
            if (App.h.isNullOrEmpty(path)) {
                App.h.showToast("File does not exist.");
            } else {
                text_file_name.setText(path);
                search(true);
            }
        }
    }

    @Override
    protected void updateGame(Game game, BulkCSVGame importGame) {
        super.updateGame(game, importGame);

        // The platform is replaced only when the CSV row has platform text and at least one
        // platform name is found for it; the first name is used for the lookup.
        if (!App.h.isNullOrEmpty(importGame.platform_text)) {
            String names[] = getGBPlatformNames(importGame);
            if (names != null && names.length > 0) {
                game.platform = GBHelper.getPlatform(names[0]);
            }
        }
    }

    @Override
    protected int getHowToLayoutId() {
        return R.layout.how_to_import_bulkcsv;
    }

    @Override
    protected String getSettingKeyJsonCache() {
        return "BULKCSV_JSON";
    }

    @Override
    protected String getSettingKeyProfile() {
        return "BULKCSV_PROFILE";
    }

    @Override
    protected boolean needsInternet() {
        return false;
    }

    public class LoadGamesTask extends AsyncTask<Void, Void, BulkCSVGames> {
        private String query;
        private boolean isWishlist;
        /**
         * The values -1 and '0' mean "not entered". As a result, a literal 0 typed as the
         * separator is treated as missing.
         */
        private int index_name = -1, index_platform = -1;
        private char separator = '0';

        public LoadGamesTask(String query, Boolean wishlist) {
            this.query = query;
            this.isWishlist = wishlist;
        }

        @Override
        protected BulkCSVGames doInBackground(Void... params) {
            BulkCSVGames results = null;

            try {

                // Every missing input is collected into one message. For example, a missing title
                // and separator give "Enter the title column. Enter the separator.", and trim
                // removes the trailing space when only the column messages are present.
                StringBuilder sbt = new StringBuilder();
                if (index_name == -1) {
                    sbt.append("Enter the title column. ");
                }
                if (index_platform == -1) {
                    sbt.append("Enter the platform column. ");
                }
                if (separator == '0') {
                    sbt.append("Enter the separator.");
                }

                if (sbt.length() > 0) {
                    results = new BulkCSVGames();
                    results.errorMessage = sbt.toString().trim();
                } else {
                    // The settings are saved once validation passes but before parsing, so they
                    // are kept even if the parse then fails. The %s format writes the separator
                    // char as itself.
                    AppSettings.setString("BULKCSV_PROFILE_EXTRA", String.format("%sù%sù%s", index_platform, index_name, separator));
                    // The user enters 1-based column numbers and the parser receives them minus
                    // one, so column 1 becomes index 0.
                    results = BulkCSVHelper.parseAsGameList(getActivity(), query,
                            index_platform - 1, index_name - 1, separator, isWishlist);
                }
            } catch (Exception ex) {
                // Any exception, including one raised while saving, becomes the error message of
                // an empty result.
                results = new BulkCSVGames();
                results.errorMessage = "Error: " + ex.getMessage();
            }

            // Like the Android import, an ENOENT message becomes "File not found.".
            if (results.hasError()) {
                if (App.h.containsIgnoreCase(results.errorMessage, "ENOENT")) {
                    results.errorMessage = "File not found.";
                }
            }

            return results;
        }

        @Override
        protected void onPostExecute(BulkCSVGames games) {
            super.onPostExecute(games);
            resultImportedGames(games);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWait();

            // The views are read here because onPreExecute runs on the UI thread; doInBackground
            // then uses only these copied values. Text that does not parse as an integer leaves
            // -1, and the separator stays '0' unless the field holds exactly one character.
            index_name = App.h.convertToInt(edit_index_name.getText(), -1);
            index_platform = App.h.convertToInt(edit_index_platform.getText(), -1);
            if (edit_index_seperator.getText() != null && edit_index_seperator.getText().toString().length() == 1) {
                separator = edit_index_seperator.getText().toString().charAt(0);
            }
        }
    }
}
