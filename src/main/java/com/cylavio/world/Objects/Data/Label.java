/*
 * Defines the persisted label record: a named, coloured tag with per-screen hide flags, quick-menu
 * flags and list-marker settings. It is stored in its own ORMLite table through the annotated
 * columns and round-tripped to JSON by loadFrom and saveTo, which read and write the same key
 * constants. getLabel resolves a label for a fixed code by asking App.db first by code, then by
 * name, and finally by building and saving a preset from getDefaultLabel, so later calls for that
 * code find the same row. Every constructor except the JSON one chains down to the no-argument
 * constructor, which sets the list-marker widths and colours.
 */
package com.cylavio.world.Objects.Data;

import android.graphics.Color;
import android.util.JsonReader;
import android.util.JsonWriter;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Objects.Data.Base.NameDataObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.IOException;

@DatabaseTable(tableName = Label.TABLE)
public class Label extends NameDataObject {

    //region Class
    private final static String CLASS_NAME = "Label";

    /**
     * Shared placeholder built with the name-only constructor, so it carries the field-initializer
     * colours and the list-marker defaults but no code. It is not final and its fields are public,
     * so a change made through any reference is seen by every user of Label.empty.
     */
    public static Label empty = new Label("[No Label]");

    /**
     * Color.parseColor on a six-digit #RRGGBB string gives an opaque colour with alpha 0xFF. The
     * same constant is the field initializer for background_color and the value loadFrom passes to
     * getInt for that key.
     */
    public static final int BACKGROUND_COLOR_DEFAULT = Color.parseColor("#0099CC");

    //endregion


    //region Database
    public static final String TABLE = "Label";

    /**
     * Column name of the indexed code column. The CODE_* strings below are the values kept in that
     * column; getDefaultLabel switches on them and getLabel looks them up. Changing one of their
     * values breaks the match with rows already saved under the old value.
     */
    public static final String CODE = "code";
    /**
     * Codes for import sources. Each has a preset in getDefaultLabel that is hidden on the game
     * and hardware wishlists and sits in no quick menu.
     */
    public static final String CODE_DESURA = "CODE_DESURA";
    public static final String CODE_DIGITAL = "CODE_DIGITAL";
    public static final String CODE_GAME_COM = "CODE_GAME_COM";
    public static final String CODE_GOG = "CODE_GOG";
    public static final String CODE_GWG = "CODE_GWG";
    public static final String CODE_PSPLUS = "CODE_PSPLUS";
    public static final String CODE_STEAM = "CODE_STEAM";
    /**
     * Play-state and user codes. The BEATEN, UNFINISHED, RETIRED, UNPLAYED, MASTERED and BACKLOG
     * presets get the same wishlist-hiding setup as the import codes. The FINISHED, PLAYING and
     * FAVORITE presets are instead placed in the games quick menu.
     */
    public static final String CODE_BEATEN = "CODE_BEATEN";
    public static final String CODE_UNFINISHED = "CODE_UNFINISHED";
    public static final String CODE_FINISHED = "CODE_FINISHED";
    public static final String CODE_RETIRED = "CODE_RETIRED";
    public static final String CODE_UNPLAYED = "CODE_UNPLAYED";
    public static final String CODE_MASTERED = "CODE_MASTERED";
    public static final String CODE_FAVORITE = "CODE_FAVORITE";
    public static final String CODE_PLAYING = "CODE_PLAYING";
    public static final String CODE_BACKLOG = "CODCODE_BACKLOGE_BEATEN";


    // Fields
    public static final String DESCRIPTION = "description";
    public static final String FOREGROUND_COLOR = "foreground_color";
    /**
     * Color.WHITE is the int 0xFFFFFFFF, which is -1. That is why the -1 that loadFrom passes for
     * foreground_color is the same colour as this default.
     */
    public static final int FOREGROUND_COLOR_DEFAULT = Color.WHITE;
    public static final String BACKGROUND_COLOR = "background_color";
    // Field: QUICK_BAR
    public static final String IN_QUICK_MENU_GAMES = "in_quick_menu_games";
    /**
     * getDefaultLabel sets only the games entry of these four quick-menu keys, and only for the
     * FINISHED, PLAYING and FAVORITE presets. The other three stay false in every preset.
     */
    public static final String IN_QUICK_MENU_GAMES_WISHLIST = "in_quick_menu_games_wishlist";
    public static final String IN_QUICK_MENU_HARDWARE = "in_quick_menu_hardware";
    public static final String IN_QUICK_MENU_HARDWARE_WISHLIST = "in_quick_menu_hardware_wishlist";
    // Field: HIDE_ON
    public static final String HIDE_ON_GAME = "hide_on_game";
    /**
     * The hide-on parameters of the thirteen-argument constructor follow this same order: game,
     * game wishlist, hardware, hardware wishlist. That order is how the first four booleans in
     * each getDefaultLabel preset map to fields.
     */
    public static final String HIDE_ON_GAME_WISHLIST = "hide_on_game_wishlist";
    public static final String HIDE_ON_HARDWARE = "hide_on_hardware";
    public static final String HIDE_ON_HARDWARE_WISHLIST = "hide_on_hardware_wishlist";
    // Field: HIDE_ON_VIEW
    public static final String HIDE_ON_VIEW_GRID = "hide_on_view_grid";
    /**
     * No constructor parameter or preset sets the HIDE_ON_VIEW or LIST_MARKER fields. Presets
     * therefore start with these flags false and the markers at the no-argument constructor's
     * widths and colours.
     */
    public static final String HIDE_ON_VIEW_LIST = "hide_on_view_list";
    public static final String HIDE_ON_VIEW_LIST_SMALL = "hide_on_view_list_small";
    public static final String HIDE_ON_VIEW_LIST_BIG = "hide_on_view_list_big";
    // Field: LIST_MARKER
    public static final String LIST_MARKER_ENABLED_GRID = "list_marker_enabled_grid";
    /**
     * The list-marker settings come in three groups (enabled, width, colour), each with one key
     * per view mode: grid, list, list small and list big.
     */
    public static final String LIST_MARKER_ENABLED_LIST = "list_marker_enabled_list";
    public static final String LIST_MARKER_ENABLED_LIST_SMALL = "list_marker_enabled_list_small";
    public static final String LIST_MARKER_ENABLED_LIST_BIG = "list_marker_enabled_list_big";
    public static final String LIST_MARKER_WIDTH_GRID = "list_marker_width_grid";
    public static final String LIST_MARKER_WIDTH_LIST = "list_marker_width_list";
    public static final String LIST_MARKER_WIDTH_LIST_SMALL = "list_marker_width_list_small";
    public static final String LIST_MARKER_WIDTH_LIST_BIG = "list_marker_width_list_big";
    public static final String LIST_MARKER_COLOR_GRID = "list_marker_color_grid";
    public static final String LIST_MARKER_COLOR_LIST = "list_marker_color_list";
    public static final String LIST_MARKER_COLOR_LIST_SMALL = "list_marker_color_list_small";
    public static final String LIST_MARKER_COLOR_LIST_BIG = "list_marker_color_list_big";
    // Field: SPECIAL
    public static final String HIDE_ON_EXPORT_CLEVER_GAMER = "hide_on_export_clever_gamer";
    // Field: CODE
    @DatabaseField(columnName = CODE, index = true) public String code;
    // Field: DESCRIPTION
    @DatabaseField(columnName = DESCRIPTION) public String description;
    // Field: FOREGROUND_COLOR: default = white
    @DatabaseField(columnName = FOREGROUND_COLOR) public int foreground_color = FOREGROUND_COLOR_DEFAULT;
    // Field: BACKGROUND_COLOR: default = dark cyan (BACKGROUND_COLOR_DEFAULT)
    @DatabaseField(columnName = BACKGROUND_COLOR) public int background_color = BACKGROUND_COLOR_DEFAULT;
    // Field: HIDE_ON
    @DatabaseField(columnName = HIDE_ON_EXPORT_CLEVER_GAMER) public boolean hide_on_export_clever_gamer;
    /**
     * In presets, hide_on_game and hide_on_hardware are never true. The two wishlist flags are
     * true for every preset except FINISHED and PLAYING, which set only the hardware wishlist, and
     * FAVORITE, which sets neither.
     */
    @DatabaseField(columnName = HIDE_ON_GAME) public boolean hide_on_game;
    @DatabaseField(columnName = HIDE_ON_GAME_WISHLIST) public boolean hide_on_game_wishlist;
    @DatabaseField(columnName = HIDE_ON_HARDWARE) public boolean hide_on_hardware;
    @DatabaseField(columnName = HIDE_ON_HARDWARE_WISHLIST) public boolean hide_on_hardware_wishlist;
    // Field: IN_QUICK_MENU
    @DatabaseField(columnName = IN_QUICK_MENU_GAMES) public boolean in_quick_menu_games;
    /**
     * Across all presets, only in_quick_menu_games is ever true, and only for FINISHED, PLAYING
     * and FAVORITE.
     */
    @DatabaseField(columnName = IN_QUICK_MENU_GAMES_WISHLIST) public boolean in_quick_menu_games_wishlist;
    @DatabaseField(columnName = IN_QUICK_MENU_HARDWARE) public boolean in_quick_menu_hardware;
    @DatabaseField(columnName = IN_QUICK_MENU_HARDWARE_WISHLIST) public boolean in_quick_menu_hardware_wishlist;
    // Field: HIDE_ON_VIEW
    @DatabaseField(columnName = HIDE_ON_VIEW_GRID) public boolean hide_on_view_grid;
    @DatabaseField(columnName = HIDE_ON_VIEW_LIST) public boolean hide_on_view_list;
    @DatabaseField(columnName = HIDE_ON_VIEW_LIST_SMALL) public boolean hide_on_view_list_small;
    @DatabaseField(columnName = HIDE_ON_VIEW_LIST_BIG) public boolean hide_on_view_list_big;
    // Field: LIST_MARKER
    @DatabaseField(columnName = LIST_MARKER_ENABLED_GRID) public boolean list_marker_enabled_grid;
    /**
     * No constructor sets these enabled flags, so they stay false until assigned directly or
     * loaded as true from JSON.
     */
    @DatabaseField(columnName = LIST_MARKER_ENABLED_LIST) public boolean list_marker_enabled_list;
    @DatabaseField(columnName = LIST_MARKER_ENABLED_LIST_SMALL) public boolean list_marker_enabled_list_small;
    @DatabaseField(columnName = LIST_MARKER_ENABLED_LIST_BIG) public boolean list_marker_enabled_list_big;
    /**
     * The no-argument constructor sets these widths to 5 for grid and 8 for the three list modes.
     * loadFrom instead passes 0 as getInt's second argument for them.
     */
    @DatabaseField(columnName = LIST_MARKER_WIDTH_GRID) public int list_marker_width_grid;
    @DatabaseField(columnName = LIST_MARKER_WIDTH_LIST) public int list_marker_width_list;
    @DatabaseField(columnName = LIST_MARKER_WIDTH_LIST_SMALL) public int list_marker_width_list_small;
    @DatabaseField(columnName = LIST_MARKER_WIDTH_LIST_BIG) public int list_marker_width_list_big;
    /**
     * The no-argument constructor gives all four marker colours one shared value. loadFrom passes
     * 0 for them.
     */
    @DatabaseField(columnName = LIST_MARKER_COLOR_GRID) public int list_marker_color_grid;
    @DatabaseField(columnName = LIST_MARKER_COLOR_LIST) public int list_marker_color_list;
    @DatabaseField(columnName = LIST_MARKER_COLOR_LIST_SMALL) public int list_marker_color_list_small;
    @DatabaseField(columnName = LIST_MARKER_COLOR_LIST_BIG) public int list_marker_color_list_big;
    //endregion


    //region Setup
    public static Label getDefaultLabel(String code) {
        // Builds a new preset label for one of the CODE_* constants without saving it. For any
        // other code it logs a warning and returns null. A null code throws NullPointerException,
        // because Java's String switch calls hashCode on the value. Each case uses the
        // thirteen-argument constructor: the Steam preset's false, true, false, true hides it only
        // on the game and hardware wishlists, and its four false quick-menu flags keep it out of
        // every quick menu.
        Label label = null;

        // Cases compare with String.equals, so the code must match a constant exactly, including
        // case.
        switch (code) {
            case CODE_DESURA:
                label = new Label(
                        // Fields: Hide_On
                        false, true, false, true,
                        // Fields: In Quick Menu
                        false, false, false, false,
                        // Field: Name
                        "Desura",
                        // Field: Foreground Color
                        Color.WHITE,
                        // Field: Background Color
                        Color.argb(255, 84, 84, 84),
                        // Field: Code
                        Label.CODE_DESURA,
                        // Field: Description
                        "Automatically created label for Desura Import.\n\n" +
                                "You can change the name, colors and description of " +
                                "this label, but don't use it for other uses than Desura games, because " +
                                "100 Games world will track this label and reuse it " +
                                "when new imports for Desura happen.");
                // Each case ends in break; without it Java would fall through and the next case
                // would replace label with a different preset.
                break;
            case CODE_DIGITAL:
                label = new Label(
                        // Fields: Hide_On
                        false, true, false, true,
                        // Fields: In Quick Menu
                        false, false, false, false,
                        // Field: Name
                        "Digital",
                        // Field: Foreground Color
                        Color.RED,
                        // Field: Background Color
                        Color.BLACK,
                        // Field: Code
                        Label.CODE_DIGITAL,
                        // Field: Description
                        "Automatically created label for Digital Import.\n\n" +
                                "You can change the name, colors and description of " +
                                "this label, but don't use it for other uses than Digital games, because " +
                                "100 Games world will track this label and reuse it " +
                                "when new imports for Digital happen.");
                break;
            case CODE_GAME_COM:
                    label = new Label(
                            // Fields: Hide_On
                            false, true, false, true,
                            // Fields: In Quick Menu
                            false, false, false, false,
                            // Field: Name
                            "Game.com",
                            // Field: Foreground Color
                            Color.BLACK,
                            // Field: Background Color
                            Color.BLUE,
                            // Field: Code
                            Label.CODE_GAME_COM,
                            // Field: Description
                            "Automatically created label for Game.com.\n\n" +
                                    "You can change the name, colors and description of " +
                                    "this label, but don't use it for other uses than Game.com games, because " +
                                    "100 Games world will track this label and reuse it " +
                                    "when new imports for Game.com happen.");
                    break;
            case CODE_GOG:
                label = new Label(
                        // Fields: Hide_On
                        false, true, false, true,
                        // Fields: In Quick Menu
                        false, false, false, false,
                        // Field: Name
                        "GOG",
                        // Field: Foreground Color
                        Color.WHITE,
                        // Field: Background Color
                        Color.GRAY,
                        // Field: Code
                        Label.CODE_GOG,
                        // Field: Description
                        "Automatically created label for GOG.\n\n" +
                                "You can change the name, colors and description of " +
                                "this label, but don't use it for other uses than GOG games, because " +
                                "100 Games world will track this label and reuse it " +
                                "when new imports for GOG happen.");
                break;
            case CODE_GWG:
                    label = new Label(
                            // Fields: Hide_On
                            false, true, false, true,
                            // Fields: In Quick Menu
                            false, false, false, false,
                            // Field: Name
                            "Games With Gold",
                            // Field: Foreground Color
                            Color.BLACK,
                            // Field: Background Color
                            Color.rgb(240, 206, 84),
                            // Field: Code
                            Label.CODE_GWG,
                            // Field: Description
                            "Automatically created label for Game With Gold games.\n\n" +
                                    "You can change the name, colors and description of " +
                                    "this label, but don't use it for other uses than Games With Gold games, because " +
                                    "100 Games world will track this label and reuse it " +
                                    "when new imports for Games With Gold happen.");
                    break;
            case CODE_PSPLUS:
                label = new Label(
                        // Fields: Hide_On
                        false, true, false, true,
                        // Fields: In Quick Menu
                        false, false, false, false,
                        // Field: Name
                        "PS+",
                        // Field: Foreground Color
                        Color.WHITE,
                        // Field: Background Color
                        Color.rgb(218, 180, 0),
                        // Field: Code
                        Label.CODE_PSPLUS,
                        // Field: Description
                        "Automatically created label for PS+ game.\n\n" +
                                "You can change the name, colors and description of " +
                                "this label, but don't use it for other uses than PS+ games, because " +
                                "100 Games world will track this label and reuse it " +
                                "when new imports for PS+ happen.");
                break;
            case CODE_STEAM:
                // Steam and Digital both use a black background and differ only in foreground
                // colour (white versus red). The code, not the colour, tells the presets apart.
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Steam",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.BLACK,
                    // Field: Code
                    Label.CODE_STEAM,
                    // Field: Description
                    "Automatically created label for Steam Import.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than Steam games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports for Steam happen.");
                break;
            case CODE_BEATEN:
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Beaten",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.DKGRAY,
                    // Field: Code
                    Label.CODE_BEATEN,
                    // Field: Description
                    "Automatically created label.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than beaten games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports happen.");
                break;
            case CODE_BACKLOG:
                label = new Label(
                        // Fields: Hide_On
                        false, true, false, true,
                        // Fields: In Quick Menu
                        false, false, false, false,
                        // Field: Name
                        "Backlog",
                        // Field: Foreground Color
                        Color.WHITE,
                        // Field: Background Color
                        Color.RED,
                        // Field: Code
                        Label.CODE_BACKLOG,
                        // Field: Description
                        "Automatically created label.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than baclog games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports happen.");
                break;
            case CODE_UNFINISHED:
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Unfinished",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.RED,
                    // Field: Code
                    Label.CODE_UNFINISHED,
                    // Field: Description
                    "Automatically created label.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than unfinished games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports happen.");
                break;
            case CODE_RETIRED:
                // Retired shares Color.GRAY with GOG, and Unfinished shares Color.RED with
                // Backlog, as backgrounds. Only code and name distinguish them.
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Retired",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.GRAY,
                    // Field: Code
                    Label.CODE_RETIRED,
                    // Field: Description
                    "Automatically created label.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than retired games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports happen.");
                break;
            case CODE_UNPLAYED:
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Unplayed",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.BLUE,
                    // Field: Code
                    Label.CODE_UNPLAYED,
                    // Field: Description
                    "Automatically created label.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than unplayed games, because " +
                            "100 Games world will track this label and reuse it " +
                            "when new imports happen.");
                break;
            case CODE_FINISHED:
                // Unlike the import presets, this one shows on the game wishlist and is listed in
                // the games quick menu. Its colour literal 0xFF03C93F puts the opaque alpha 0xFF
                // in the top byte, since Android colour ints are ARGB.
                label = new Label(
                    // Fields: Hide_On
                    false, false, false, true,
                    // Fields: In Quick Menu
                    true, false, false, false,
                    // Field: Name
                    "Story Completed",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    0xFF03C93F,
                    // Field: Code
                    Label.CODE_FINISHED,
                    // Field: Description
                    "Automatically created label for games you have finished the story for.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than marking games that you have completed the story for, because " +
                            "100 Games world will track this label and reuse it");
                break;
            case CODE_PLAYING:
                // Same visibility as the CODE_FINISHED preset: hidden only on the hardware
                // wishlist and listed in the games quick menu. Its background literal also starts
                // with the opaque alpha byte 0xFF.
                label = new Label(
                    // Fields: Hide_On
                    false, false, false, true,
                    // Fields: In Quick Menu
                    true, false, false, false,
                    // Field: Name
                    "Playing",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    0xFF2871CC,
                    // Field: Code
                    Label.CODE_PLAYING,
                    // Field: Description
                    "Automatically created label for games you are currently playing.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than marking games that you are currently playing, because " +
                            "100 Games world will track this label and reuse it");
                break;
            case CODE_MASTERED:
                label = new Label(
                    // Fields: Hide_On
                    false, true, false, true,
                    // Fields: In Quick Menu
                    false, false, false, false,
                    // Field: Name
                    "Mastered",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    Color.GREEN,
                    // Field: Code
                    Label.CODE_MASTERED,
                    // Field: Description
                    "Automatically created label.\n\n" +
                        "You can change the name, colors and description of " +
                        "this label, but don't use it for other uses than mastered games, because " +
                        "100 Games world will track this label and reuse it " +
                        "when new imports happen.");
                break;
            case CODE_FAVORITE:
                // The only preset hidden on no screen. It is also listed in the games quick menu.
                label = new Label(
                    // Fields: Hide_On
                    false, false, false, false,
                    // Fields: In Quick Menu
                    true, false, false, false,
                    // Field: Name
                    "Favorite",
                    // Field: Foreground Color
                    Color.WHITE,
                    // Field: Background Color
                    0xFFF7BB20,
                    // Field: Code
                    Label.CODE_FAVORITE,
                    // Field: Description
                    "Automatically created label for your favorite games.\n\n" +
                            "You can change the name, colors and description of " +
                            "this label, but don't use it for other uses than marking games that you are currently playing, because " +
                            "100 Games world will track this label and reuse it");
                break;
            default:
                // Unknown codes leave label null, and that null is what the method returns.
                App.h.logWarn(CLASS_NAME, "getDefaultLabel", String.format("Invalid code '%s'", code));
        }

        return label;
    }

    /**
     * Returns the stored label for code, creating it if needed. A match by code wins. Otherwise a
     * label whose name matches is adopted: the code is stamped on it and it is saved. Only if
     * neither exists is a preset from getDefaultLabel saved. For example, a user-made label named
     * Steam with no code is found by name on getLabel(CODE_STEAM, "Steam"). It gets CODE_STEAM
     * written and is saved, and later calls find it by code even after it is renamed.
     */
    public static Label getLabel(String code, String name) {
        // App.db is the shared database access point. Looking up by code first keeps the link to a
        // label after its name has been edited.
        Label label = App.db.getLabelByCode(code);

        if(label == null) {
            label = App.db.getLabelByName(name);

            // Check for label by name
            if(label != null) {
                // Writing the code before saving is what lets later calls match by code instead of
                // by name.
                label.code = code;
                App.db.save(label, SaveOptions.None);
            }
        }

        // Ensure there is a label
        if(label == null) {
            // The new label's name comes from the preset in getDefaultLabel, not from the name
            // argument.
            label = getDefaultLabel(code);
            App.db.save(label, SaveOptions.None);
        }
        return label;
    }

    //endregion


    //region Constructors
    public Label() {
        // Between super() and this body, Java runs the field initializers, so foreground_color and
        // background_color already hold their defaults when the list-marker values below are
        // applied.
        super();
        list_marker_color_grid = 0x546E7A;
        list_marker_color_list = 0x546E7A;
        list_marker_color_list_small = 0x546E7A;
        list_marker_color_list_big = 0x546E7A;
        // Grid markers start narrower (5) than the three list modes (8).
        list_marker_width_grid = 5;
        list_marker_width_list = 8;
        list_marker_width_list_small = 8;
        list_marker_width_list_big = 8;
    }

    /**
     * Sets only id on top of the no-argument defaults. equals compares labels by this value alone.
     */
    public Label(int id) {
        this();
        this.id = id;
    }

    public Label(String name) {
        this();
        this.name = name;
    }

    /**
     * this(name) runs first, so name and all the no-argument defaults are in place before code is
     * set.
     */
    public Label(String name, String code) {
        this(name);
        this.code = code;
    }

    /**
     * Replaces the field-initializer colours. Through the thirteen-argument constructor, this is
     * where each preset gets its own colours.
     */
    public Label(String name, int foreground_color, int background_color, String code) {
        this(name, code);
        this.foreground_color = foreground_color;
        this.background_color = background_color;
    }

    /**
     * Every getDefaultLabel case depends on this parameter order: four hide-on flags (game, game
     * wishlist, hardware, hardware wishlist), four quick-menu flags in the same screen order, then
     * name, foreground, background, code and description. All eight flags are booleans, so the
     * compiler cannot catch two of them being swapped. hide_on_export_clever_gamer and the view
     * and marker fields are not parameters and keep their defaults.
     */
    public Label(boolean hide_on_game, boolean hide_on_game_wishlist, boolean hide_on_hardware, boolean hide_on_hardware_wishlist, boolean in_quick_menu_games, boolean in_quick_menu_games_wishlist, boolean in_quick_menu_hardware, boolean in_quick_menu_hardware_wishlist, String name, int foreground_color, int background_color, String code, String description) {
        this(name, foreground_color, background_color, code);
        this.hide_on_game = hide_on_game;
        this.hide_on_game_wishlist = hide_on_game_wishlist;
        this.hide_on_hardware = hide_on_hardware;
        this.hide_on_hardware_wishlist = hide_on_hardware_wishlist;
        this.in_quick_menu_games = in_quick_menu_games;
        this.in_quick_menu_games_wishlist = in_quick_menu_games_wishlist;
        this.in_quick_menu_hardware = in_quick_menu_hardware;
        this.in_quick_menu_hardware_wishlist = in_quick_menu_hardware_wishlist;
        this.description = description;
    }

    /**
     * Does not chain to the no-argument constructor, so the list-marker widths and colours set
     * there are not applied on this path.
     */
    public Label(JsonReader json) throws IOException {
        super(json);
    }
    //endregion


    //region Methods

    @Override
    public boolean equals(Object o) {
        // Equality rests only on the database id. Two labels with the same id are equal even if
        // their name, code or colours differ, while null or any non-Label object is unequal.
        if(o == null)
            return false;

        if(!(o instanceof Label))
            return false;

        return this.id == ((Label)o).id;
    }

    /**
     * Handles one JSON property name per call. It returns true when the key is one of this class's
     * fields; otherwise it hands the key to the base class and returns that result.
     */
    @Override protected boolean loadFrom(JsonReader json, String property) throws IOException {

        // Keys are matched with String.equals against the same constants used as column names, so
        // a JSON key must equal a constant exactly to be read here.
        switch (property) {
            // Field: CODE
            case CODE:
                this.code = getString(json, null);
                break;
            // Field: DESCRIPTION
            case DESCRIPTION:
                this.description = getString(json, null);
                break;
            // Field: FOREGROUND_COLOR: default = white
            case FOREGROUND_COLOR:
                // -1 is the int value of Color.WHITE, so this passes the same white as
                // FOREGROUND_COLOR_DEFAULT.
                this.foreground_color = getInt(json, -1);
                break;
            // Field: BACKGROUND_COLOR: default = dark cyan (0x0099CC)
            case BACKGROUND_COLOR:
                // Passes the same constant that the background_color field initializer uses.
                this.background_color = getInt(json, BACKGROUND_COLOR_DEFAULT);
                break;
            // Field: HIDE_ON_EXPORT_CLEVER_GAMER
            case HIDE_ON_EXPORT_CLEVER_GAMER:
                this.hide_on_export_clever_gamer = getBool(json, false);
                break;
            // Field: HIDE_ON
            case HIDE_ON_GAME:
                this.hide_on_game = getBool(json, false);
                break;
            // Field: HIDE_ON
            case HIDE_ON_GAME_WISHLIST:
                this.hide_on_game_wishlist = getBool(json, false);
                break;
            // Field: HIDE_ON
            case HIDE_ON_HARDWARE:
                this.hide_on_hardware = getBool(json, false);
                break;
            // Field: HIDE_ON
            case HIDE_ON_HARDWARE_WISHLIST:
                this.hide_on_hardware_wishlist = getBool(json, false);
                break;
            // Field: IN_QUICK_MENU
            case IN_QUICK_MENU_GAMES:
                this.in_quick_menu_games = getBool(json, false);
                break;
            // Field: IN_QUICK_MENU
            case IN_QUICK_MENU_GAMES_WISHLIST:
                this.in_quick_menu_games_wishlist = getBool(json, false);
                break;
            // Field: IN_QUICK_MENU
            case IN_QUICK_MENU_HARDWARE:
                this.in_quick_menu_hardware = getBool(json, false);
                break;
            // Field: IN_QUICK_MENU
            case IN_QUICK_MENU_HARDWARE_WISHLIST:
                this.in_quick_menu_hardware_wishlist = getBool(json, false);
                break;
            // Field: HIDE_ON_VIEW
            case HIDE_ON_VIEW_GRID:
                this.hide_on_view_grid = getBool(json, false);
                break;
            // Field: HIDE_ON_VIEW
            case HIDE_ON_VIEW_LIST:
                this.hide_on_view_list = getBool(json, false);
                break;
            // Field: HIDE_ON_VIEW
            case HIDE_ON_VIEW_LIST_SMALL:
                this.hide_on_view_list_small = getBool(json, false);
                break;
            // Field: HIDE_ON_VIEW
            case HIDE_ON_VIEW_LIST_BIG:
                this.hide_on_view_list_big = getBool(json, false);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_ENABLED_GRID:
                this.list_marker_enabled_grid = getBool(json, false);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_ENABLED_LIST:
                this.list_marker_enabled_list = getBool(json, false);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_ENABLED_LIST_SMALL:
                this.list_marker_enabled_list_small = getBool(json, false);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_ENABLED_LIST_BIG:
                this.list_marker_enabled_list_big = getBool(json, false);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_WIDTH_GRID:
                // Passes 0 here rather than the 5 or 8 the no-argument constructor sets for
                // widths.
                this.list_marker_width_grid = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_WIDTH_LIST:
                this.list_marker_width_list = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_WIDTH_LIST_SMALL:
                this.list_marker_width_list_small = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_WIDTH_LIST_BIG:
                this.list_marker_width_list_big = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_COLOR_GRID:
                // Passes 0 here rather than the marker colour the no-argument constructor sets.
                this.list_marker_color_grid = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_COLOR_LIST:
                this.list_marker_color_list = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_COLOR_LIST_SMALL:
                this.list_marker_color_list_small = getInt(json, 0);
                break;
            // Field: LIST_MARKER
            case LIST_MARKER_COLOR_LIST_BIG:
                this.list_marker_color_list_big = getInt(json, 0);
                break;
            default:
                // Any key not matched above goes to the base class's loadFrom, and its boolean
                // result is returned as is.
                return super.loadFrom(json, property);
        }

        // Reached only through the cases above, each of which has assigned its field from the
        // reader.
        return true;
    }

    @Override
    public void saveTo(JsonWriter json) throws IOException {
        // The base class writes its properties first. The keys written after it are the same ones
        // loadFrom reads, one for one, so a label written by saveTo and read back by loadFrom gets
        // every field listed here restored.
        super.saveTo(json);

        // Field: CODE
        putString(json, CODE, this.code);
        // Field: DESCRIPTION
        putString(json, DESCRIPTION, this.description);
        // Field: FOREGROUND_COLOR
        putInt(json, FOREGROUND_COLOR, this.foreground_color);
        // Field: BACKGROUND_COLOR
        putInt(json, BACKGROUND_COLOR, this.background_color);
        // Field: HIDE_ON_EXPORT_CLEVER_GAMER
        putBool(json, HIDE_ON_EXPORT_CLEVER_GAMER, this.hide_on_export_clever_gamer);
        // Field: HIDE_ON
        putBool(json, HIDE_ON_GAME, this.hide_on_game);
        putBool(json, HIDE_ON_GAME_WISHLIST, this.hide_on_game_wishlist);
        putBool(json, HIDE_ON_HARDWARE, this.hide_on_hardware);
        putBool(json, HIDE_ON_HARDWARE_WISHLIST, this.hide_on_hardware_wishlist);
        // Field: IN_QUICK_MENU
        putBool(json, IN_QUICK_MENU_GAMES, this.in_quick_menu_games);
        putBool(json, IN_QUICK_MENU_GAMES_WISHLIST, this.in_quick_menu_games_wishlist);
        putBool(json, IN_QUICK_MENU_HARDWARE, this.in_quick_menu_hardware);
        putBool(json, IN_QUICK_MENU_HARDWARE_WISHLIST, this.in_quick_menu_hardware_wishlist);
        // Field: HIDE_ON_VIEW
        putBool(json, HIDE_ON_VIEW_GRID, this.hide_on_view_grid);
        putBool(json, HIDE_ON_VIEW_LIST, this.hide_on_view_list);
        putBool(json, HIDE_ON_VIEW_LIST_SMALL, this.hide_on_view_list_small);
        putBool(json, HIDE_ON_VIEW_LIST_BIG, this.hide_on_view_list_big);
        // Field: LIST_MARKER
        putBool(json, LIST_MARKER_ENABLED_GRID, this.list_marker_enabled_grid);
        putBool(json, LIST_MARKER_ENABLED_LIST, this.list_marker_enabled_list);
        putBool(json, LIST_MARKER_ENABLED_LIST_SMALL, this.list_marker_enabled_list_small);
        putBool(json, LIST_MARKER_ENABLED_LIST_BIG, this.list_marker_enabled_list_big);
        // Widths and colours are written as plain ints. Colours keep their full ARGB bits, so
        // negative numbers such as -1 for white are normal values in the output.
        putInt(json, LIST_MARKER_WIDTH_GRID, this.list_marker_width_grid);
        putInt(json, LIST_MARKER_WIDTH_LIST, this.list_marker_width_list);
        putInt(json, LIST_MARKER_WIDTH_LIST_SMALL, this.list_marker_width_list_small);
        putInt(json, LIST_MARKER_WIDTH_LIST_BIG, this.list_marker_width_list_big);
        putInt(json, LIST_MARKER_COLOR_GRID, this.list_marker_color_grid);
        putInt(json, LIST_MARKER_COLOR_LIST, this.list_marker_color_list);
        putInt(json, LIST_MARKER_COLOR_LIST_SMALL, this.list_marker_color_list_small);
        putInt(json, LIST_MARKER_COLOR_LIST_BIG, this.list_marker_color_list_big);
    }
    //endregion

}
