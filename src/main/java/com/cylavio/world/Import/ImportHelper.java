/*
 * Turns game titles and platform names from an import into forms that can be compared with
 * reference data, and splits edition phrases off imported titles. clean lowercases a title and
 * strips edition phrases, trademark marks, some punctuation, articles and parenthesized text.
 * cleanExtended first handles case-sensitive patterns such as Disney prefixes, bracketed text and
 * Roman numerals, then passes its result through clean. The isMatch overloads compare two titles
 * after cleanExtended with all spaces removed. getGBPlatform maps a source platform string to one
 * or more catalog platform names, and the label getters fetch a status Label by code, creating one
 * when none is stored.
 */
package com.cylavio.world.Import;

import com.cylavio.world.App;
import com.cylavio.world.Enumerations.SaveOptions;
import com.cylavio.world.Import.Base.ImportGame;
import com.cylavio.world.Import.GiantBomb.Objects.GBGame;
import com.cylavio.world.Objects.Data.Label;

public class ImportHelper {
    /**
     * Edition phrases, matched as plain substrings. Both clean, which lowercases each entry, and
     * splitEditions walk this array in order, so an entry listed before a shorter phrase it
     * contains is removed whole. "The Complete Edition" comes before "Complete Edition", so the
     * article goes with it, and "Game of the Year Edition" comes before "Game of the Year". The
     * array is public and mutable, so any change to it affects all later cleaning and splitting.
     */
    public static String[] editions = new String[]{
            "Academy Edition",
            "Atomic Edition",
            "Anniversary Edition",
            "Apocalypse Edition",
            "Balls of Steel Edition",
            "BFG Edition",
            "Black Edition",
            "Championship Edition",
            "Christmas Edition",
            "Claptrap-in-a-Box Edition",
            "Collector's Box",
            "Collector's Edition",
            "Collectors Edition",
            "Complete Collection",
            "The Complete Edition",
            "Complete Edition",
            "Complete Pack",
            "Complete Season",
            "Complete Story",
            "Console Edition",
            "Crafted Edition",
            "Deathinitive Edition",
            "Die More Edition",
            "The Director's Cut",
            "The Directors Cut",
            "Director's Cut Edition",
            "Directors Cut Edition",
            "Director's Cut",
            "Directors Cut",
            "Deluxe Edition",
            "Deluxe",
            "Enhanced Edition",
            "Extended Edition",
            "Game of the Year Edition",
            "Game of the Year",
            "Giant Edition",
            "Gold Edition",
            "GOTY Edition",
            "GOTY",
            "Greatest Hits",
            "Halloween Edition",
            "HD Edition",
            "Knockout Edition",
            "Kyrat Edition",
            "Limited Edition",
            "Maximum Edition",
            "Megaton Edition",
            "Nintendo Selects",
            "Nostromo Edition",
            "Pip-Boy Edition",
            "Pixel Edition",
            "Platinum Edition",
            "Platinum Hits",
            "Platinum",
            "Player's Choice",
            "Premium Edition",
            "Prepare To Die Edition",
            "PS+ Edition",
            "Remastered",
            "Rotten Edition",
            "Special Edition",
            "Steam Edition",
            "Steam Special Edition",
            "Storm Warning Edition",
            "Street Edition",
            "Survival Edition",
            "The Essential Collection",
            "The Ghost Edition",
            "The Legacy Edition",
            "The Ultimate Box",
            "Ultimate Edition",
            "Zombrex Edition",
    };

    /**
     * Fragments that clean lowercases and replaces with a space. Entries that begin with a space
     * only match where a new word starts, so " HD" leaves a title such as "ahd" alone.
     */
    private static String[] cleanRemoval = new String[]{
            "™",
            "®",
            ":",
            "-",
            " HD",
            " DS",
            " vs. ",
            " Versus ",
            "The Videogame",
            "The Game"
    };

    /**
     * Shorthand for clean with edition phrases removed, which is also what cleanExtended uses.
     */
    public static String clean(String game) {
        return clean(game, true);
    }

    /**
     * Builds a lowercased comparison key. Example: "The Legend of Zelda™: Collector's Edition
     * (GC)" is lowercased, loses "collector's edition", has ™ and ":" turned into spaces, drops
     * the leading "the ", loses "(gc" and then ")", and after collapsing and trimming spaces
     * becomes "legend of zelda". Passing false keeps edition phrases in the key.
     */
    public static String clean(String game, boolean removeEditions) {
        // Lowercasing comes first, and every edition and removal string is lowercased as it is
        // applied, so the matching ignores case.
        String newGame = game.toLowerCase();
        if (App.h.isNullOrEmpty(newGame)) {
            return newGame;
        }


        // Edition phrases are removed before apostrophes are stripped further down, so entries
        // written with an apostrophe, such as "Collector's Edition", still match the text as
        // given.
        if (removeEditions) {
            for (String edition : ImportHelper.editions) {
                newGame = newGame.replace(edition.toLowerCase(), " ");
            }
        }

        // Each fragment becomes a space rather than nothing, so the words on either side stay
        // apart: "half-life" becomes "half life", not "halflife".
        for (String remove : ImportHelper.cleanRemoval) {
            newGame = newGame.replace(remove.toLowerCase(), " ");
        }


        // Folds a few accented and special characters and drops inner articles. " the " and " a "
        // only match with a space on both sides, so words such as "theater" or "arena" are
        // untouched. An article at the very start has no space before it, which the two checks
        // below handle.
        newGame = newGame
                .replace("'", "")
                .replace("Ō", "O")
                .replace("₂", "2")
                .replace("ä", "a")
                .replace("³", "3")
                .replace("’", "'")
                .replace(" & ", " and ")
                .replace(" the ", " ")
                .replace(" a ", " ")
                .replace("é", "e")
                .replace("è", "e")
                .replace("à", "a")
                .replace("ù", "u")
                .replace("û", "u")
                .replace(" :", ":")
        ;

        // Removes one leading "the ", then one leading "a ". Example: "a boy and his blob" becomes
        // "boy and his blob".
        if (newGame.startsWith("the ")) {
            newGame = newGame.substring(4);
        }
        if (newGame.startsWith("a ")) {
            newGame = newGame.substring(2);
        }
        // substring(startRemove, endRemove) spans from "(" up to but not including ")", and
        // replace removes every occurrence of that span, so the ")" is left and dropped after the
        // loop. Each pass deletes the "(" it found, so the next indexOf moves on to a later one.
        // With no closing ")", indexOf returns -1, the endRemove > startRemove test fails and the
        // loop stops, keeping the rest of the text. Example: "halo (pc)" becomes "halo  )", then
        // "halo" once ")" is removed and the spaces are folded.
        int startRemove = newGame.indexOf("(");
        while (startRemove >= 0) {
            int endRemove = newGame.indexOf(")", startRemove);
            if (endRemove < newGame.length() && endRemove > startRemove) {
                newGame = newGame.replace(newGame.substring(startRemove, endRemove), " ");
                startRemove = newGame.indexOf("(");
            } else {
                startRemove = -1;
            }
        }
        // Also removes any ")" that never had an opening bracket.
        newGame = newGame.replace(")", "");

        // Each replace pass turns every pair of spaces into one, so a run of four spaces needs two
        // passes (4 to 2 to 1). The loop only starts when the first double space is at index 1 or
        // later, because the test is index > 0.
        int index = newGame.indexOf("  ");
        while (index > 0) {
            newGame = newGame.replace("  ", " ");
            index = newGame.indexOf("  ");
        }

        newGame = newGame.trim();

        return newGame;
    }

    /**
     * Works on the original casing, because the Disney prefixes and Roman numerals are matched in
     * capitals, then hands the result to clean for lowercasing and the rest. Example: "Final
     * Fantasy VII [PAL]" loses "[PAL", then its "]", has " VII" turned into " 7", and clean gives
     * "final fantasy 7". Apostrophes are removed here before clean runs, so only the
     * apostrophe-free edition entries, such as "Collectors Edition", can still match.
     */
    public static String cleanExtended(String game) {
        String newGame = game;

        // "Walt Disney's " is 14 characters and "Disney's " is 9. The longer prefix is tested
        // first because "Walt Disney's " does not start with "Disney's ". Example: "Disney's
        // Aladdin" becomes "Aladdin".
        if (newGame.startsWith("Walt Disney's ")) {
            newGame = newGame.substring(14);
        }
        if (newGame.startsWith("Disney's ")) {
            newGame = newGame.substring(9);
        }

        // Same span removal as the parenthesis loop in clean, here for square brackets. The "]"
        // that is left behind is removed at the start of the replace chain below.
        int startRemove = newGame.indexOf("[");
        while (startRemove >= 0) {
            int endRemove = newGame.indexOf("]", startRemove);
            if (endRemove < newGame.length() && endRemove > startRemove) {
                newGame = newGame.replace(newGame.substring(startRemove, endRemove), " ");
                startRemove = newGame.indexOf("[");
            } else {
                startRemove = -1;
            }
        }

        // Longer roman numerals are replaced before their shorter prefixes
        newGame = newGame
                .replace("]", "")
                .replace("²", " 2")
                .replace("-", " ")
                .replace(",", " ")
                .replace("–", " ")
                .replace("!", " ")
                .replace(".", " ")
                .replace("'", "")
                .replace("’", "")
                .replace("…", "")
                .replace("?", "")
                .replace("+", "")
                .replace(" IV", " 4")
                .replace(" VIII", " 8")
                .replace(" VII", " 7")
                .replace(" VI", " 6")
                .replace(" IX", " 9")
                .replace(" XIII", " 13")
                .replace(" XII", " 12")
                .replace(" XIV", " 14")
                .replace(" XI", " 11")
                .replace(" XV", " 15")
                .replace(" X", " 10")
                .replace(" III", " 3")
                .replace(" II", " 2")
                .replace(" 3D", "");

        // Roman numerals are only replaced after a space, so "Final Fantasy VIII" becomes "Final
        // Fantasy 8" and "Rocky IV" becomes "Rocky 4". " 3D" is dropped, so "Super Mario 3D Land"
        // keys as "super mario land". The punctuation turned into spaces above is folded by clean,
        // which also lowercases the title and removes editions.
        newGame = clean(newGame);
        newGame = newGame.trim();

        return newGame;
    }

    /**
     * Returns the catalog platform names that a source platform string may correspond to, or null
     * for an empty or unrecognized value. Matching is exact and case-sensitive, which is why
     * "gamecube", "GameCube" and "Gamecube" appear as separate cases. Several cases return more
     * than one name, for example "Mobile" gives Android, iPhone and iPad, and many console labels
     * also return the matching store platform.
     */
    public static String[] getGBPlatform(String gamePlatform) {
        // A switch on a null String throws NullPointerException, so this guard must stay ahead of
        // the switch.
        if (App.h.isNullOrEmpty(gamePlatform)) {
            return null;
        }

        // Each return builds a new array, so a caller can change the result without affecting
        // later calls.
        switch (gamePlatform) {
            // Every label in this group, including the storefront and launcher names and the
            // "Game.com" entries, returns both "PC" and "Mac". "PC DOS" and "Microsoft Windows"
            // further down return "PC" only.
            case "IBM PC":
            case "EA Origin":
            case "MS-DOS":
            case "Origin":
            case "PC (Microsoft Windows)":
            case "Game.com":
            case "WinStr":
            case "Tiger Game.com":
            case "PC - Digital":
            case "SteamOS":
            case "PC":
            case "BFG":
            case "DOS":
            case "G4W":
            case "GMG":
            case "GOG":
            case "BNet":
            case "GCom":
            case "GFly":
            case "PCDL":
            case "Brwsr":
            case "Linux":
            case "Steam":
            case "UPlay":
            case "GOG.com":
            case "Desura":
            case "GGames":
                return new String[]{"PC", "Mac"};

            case "Sinclair ZX Spectrum":
            case "ZXS":
            case "ZX Spectrum":
                return new String[]{"ZX Spectrum"};

            case "Super Famicom":
            case "Super Nintendo":
            case "Nintendo Super Famicom":
            case "Super Nintendo Entertainment System":
            case "SNES":
            case "Super Nintendo Entertainment System (SNES)":
            case "Nintendo SNES":
            case "Super Nintendo (SNES)":
                return new String[]{"Super Nintendo Entertainment System"};

            case "Sony Playstation 2":
            case "PlayStation 2":
            case "Sony PlayStation 2":
            case "PS2":
            case "PS2 Classics":
            case "Playstation 2":
                return new String[]{"Playstation 2"};

            // PlayStation 3 labels return the console together with "PlayStation Network (PS3)".
            // PS4 and PS5 labels, including their network forms, return the console name alone.
            case "Sony Playstation 3":
            case "PlayStation 3":
            case "Sony PlayStation 3":
            case "PS3":
            case "Playstation 3":
                return new String[]{"Playstation 3", "PlayStation Network (PS3)"};

            case "Sony Playstation 4":
            case "PlayStation 4":
            case "PlayStation Network (PS4)":
            case "Sony PlayStation 4":
            case "PS4":
            case "Playstation 4":
            case "Playstation Network (PS4)":
            case "PSN (PS4)":
                return new String[]{"Playstation 4"};

            case "Sony Playstation 5":
            case "PlayStation 5":
            case "PlayStation Network (PS5)":
            case "Sony PlayStation 5":
            case "PS5":
            case "Playstation 5":
            case "Playstation Network (PS5)":
            case "PSN (PS5)":
                return new String[]{"Playstation 5"};

            case "PC Engine CD":
            case "PC Engine":
            case "NEC SuperGrafx":
            case "NEC PC Engine":
            case "SuperGrafx":
            case "NEC PC Engine CD":
                return new String[]{"SuperGrafx"};

            case "Jaguar":
            case "Atari Jaguar":
            case "Atari Jaguar CD":
                return new String[]{"Jaguar"};

            case "3DS eShop":
            case "3DS Virtual Console":
            case "Nintendo 3DS eShop":
            case "3DSDL":
            case "3DS VC":
                return new String[]{"Nintendo 3DS eShop", "Nintendo 3DS"};

            case "Mega Duck":
                return new String[]{"Mega Duck"};

            case "Acorn Archimedes":
                return new String[]{"Acorn Archimedes"};

            case "Aquarius":
            case "Mattel Aquarius":
                return new String[]{"Aquarius"};

            case "N-Gage":
            case "Nokia N-Gage":
                return new String[]{"N-Gage"};

            case "Mac OS":
            case "Mac OSX (PowerPC)":
            case "Mac":
            case "Macintosh":
            case "Mac Classic":
                return new String[]{"Mac"};

            case "Mobile":
                return new String[]{"Android", "iPhone", "iPad"};

            case "NeoGeo":
            case "SNK Neo Geo AES":
            case "Neo Geo AES":
                return new String[]{"Neo Geo"};

            case "Atari 800":
            case "Atari 8-Bit - (Disks)":
            case "Atari 8-bit Family":
            case "Atari 8-Bit - (Tapes)":
            case "Atari 8-bit":
            case "Atari 8-Bit - (Cart)":
            case "Atari XE":
                return new String[]{"Atari 8-bit"};

            case "C64 Cassettes":
            case "C64 Carts":
            case "C64 Disks":
            case "C64":
            case "Commodore 64":
                return new String[]{"Commodore 64"};

            case "FM Towns":
            case "FM Towns Marty":
                return new String[]{"FM Towns"};

            case "PC DOS":
            case "Microsoft Windows":
                return new String[]{"PC"};

            case "Family Computer":
            case "Nintendo Famicom":
            case "Nintendo Family Computer / Famicom":
            case "Camerica Aladdin":
            case "Nintendo NES":
            case "FC":
            case "NES":
            case "Nintendo Entertainment System (NES)":
            case "Famicom":
            case "Nintendo Entertainment System":
                return new String[]{"Nintendo Entertainment System"};

            case "Bandai WonderSwan":
            case "WonderSwan":
                return new String[]{"WonderSwan"};

            // Vita labels return the Vita, its network store and the PSP network store. The PSN
            // Vita labels further down return the same three names in a different order.
            case "PSVita":
            case "Sony Playstation Vita":
            case "Sony PlayStation Vita":
            case "Playstation Vita":
            case "PlayStation Vita":
            case "PSM":
            case "Vita":
            case "PS Vita":
                return new String[]{"Playstation Vita", "PlayStation Network (Vita)", "PlayStation Network (PSP)"};

            case "PSmini":
            case "PlayStation Portable":
            case "UMD Video":
            case "Playstation Portable":
            case "PSP":
            case "Sony PSP":
                return new String[]{"Playstation Portable", "PlayStation Network (PSP)"};

            case "Odyssey2":
            case "Magnavox Odyssey2":
            case "Magnavox Odyssey 2":
            case "Magnavox Odyssey^2":
                return new String[]{"Odyssey 2"};

            case "R-Zone":
            case "Tiger R-Zone":
                return new String[]{"R-Zone"};

            case "Dragon 32/64":
                return new String[]{"Dragon 32/64"};

            case "Sega Dreamcast":
            case "DC":
            case "Dreamcast":
                return new String[]{"Dreamcast"};

            case "Saturn":
            case "Sega Saturn":
                return new String[]{"Saturn"};

            case "Switch":
            case "Nintendo Switch":
                return new String[]{"Switch"};

            case "Nintendo New Nintendo 3DS":
            case "New Nintendo 3DS":
                return new String[]{"New Nintendo 3DS"};

            case "Nintendo Famicom Disk System":
            case "Famicom Disk System":
            case "Family Computer Disk System":
                return new String[]{"Famicom Disk System", "Nintendo Entertainment System"};

            case "gamecube":
            case "GameCube":
            case "Gamecube":
            case "Nintendo GameCube":
            case "GC":
            case "GCN":
                return new String[]{"GameCube"};

            case "Texas Instruments TI-99/4A":
                return new String[]{"TI-99/4A"};

            case "X68000":
            case "Sharp X68000":
                return new String[]{"Sharp X68000"};

            case "Game Boy":
            case "Nintendo Game Boy":
            case "GB":
                return new String[]{"Game Boy"};

            case "WiiUDL":
            case "WiiUVC":
            case "WiiU":
            case "Wii U":
            case "Nintendo eShop (Wii U)":
            case "Nintendo Wii U":
                return new String[]{"Wii U"};

            case "Mega CD":
            case "Sega CD":
            case "SCD":
                return new String[]{"Sega CD"};

            case "WonderSwan Color":
            case "Bandai WonderSwan Color":
                return new String[]{"WonderSwan Color"};

            case "Zodiac":
                return new String[]{"Zodiac"};

            case "SG-1000":
            case "SEGA SG-1000":
                return new String[]{"Sega SG-1000"};

            case "GCE Vectrex":
            case "Vectrex":
                return new String[]{"Vectrex"};

            case "Xbox 360 Backwards Compatible":
            case "Xbox 360/One BC":
            case "Xbox 360":
            case "360":
            case "X360":
            case "Microsoft Xbox 360":
                return new String[]{"Xbox 360", "Xbox 360 Games Store"};

            case "Sega Genesis 32X":
            case "Genesis 32X":
            case "32X":
            case "Sega 32X":
            case "Sega Genesis 32X CD":
                return new String[]{"Sega 32X"};

            case "Sony PlayStation":
            case "PlayStation":
            case "PS":
            case "PS1":
            case "PS1C":
            case "Sony Playstation":
            case "PSone Classics":
            case "Playstation":
                return new String[]{"Playstation"};

            case "SNK Neo Geo Pocket Color":
            case "Neo Geo Pocket Color":
                return new String[]{"Neo Geo Pocket Color"};

            case "Game Gear":
            case "GG":
            case "Sega Game Gear":
                return new String[]{"Game Gear"};

            case "Amiga CD32":
                return new String[]{"Amiga CD32"};

            // WiiWare and Virtual Console labels return "Wii Shop" followed by "Wii". The plain
            // Wii labels below return the same pair in reverse order.
            case "WiiWare":
            case "Virtual Console (Nintendo)":
            case "VC":
            case "WW":
                return new String[]{"Wii Shop", "Wii"};

            case "PlayStation Network (PS3)":
            case "Playstation Network (PS3)":
            case "PSN (PS3)":
                return new String[]{"PlayStation Network (PS3)"};

            case "Xbox 360 Live":
            case "XBLA":
            case "Xbox Live Arcade":
                return new String[]{"Xbox 360 Games Store", "Xbox 360", "Xbox One"};

            case "Amstrad CPC":
                return new String[]{"Amstrad CPC"};

            case "iPhone":
            case "iOS":
            case "iPhone / iPod Touch":
                return new String[]{"iPhone", "iPad"};

            case "Xbox One":
            case "XBO":
            case "XONE":
            case "Microsoft Xbox One":
                return new String[]{"Xbox One"};

            case "Commodore 128":
                return new String[]{"Commodore 128"};

            case "RCA Studio II":
                return new String[]{"RCA Studio II"};

            case "Sega Master System":
            case "SMS":
            case "Master System":
                return new String[]{"Sega Master System"};

            case "Sega Mega Drive":
            case "Sega Genesis / Mega Drive":
            case "GEN":
            case "Gen":
            case "Mega Drive":
            case "Sega Mega Drive/Genesis":
            case "Sega Genesis":
            case "Genesis / Mega Drive":
            case "Genesis":
                return new String[]{"Genesis"};

            case "Atari ST/STE":
            case "Atari ST":
                return new String[]{"Atari ST"};

            case "Channel F":
            case "Fairchild Channel F":
                return new String[]{"Channel F"};

            case "Commodore C64/128":
                return new String[]{"Commodore 64", "Commodore 128"};

            case "ColecoVision":
            case "Colecovision":
                return new String[]{"ColecoVision"};

            case "Atari 2600":
            case "2600":
            case "Atari 2600/VCS":
                return new String[]{"Atari 2600"};

            case "Atari 5200":
            case "5200":
                return new String[]{"Atari 5200"};

            case "Atari 7800":
            case "7800":
                return new String[]{"Atari 7800"};

            case "Atari Lynx":
            case "Lynx":
                return new String[]{"Atari Lynx"};

            case "Arcadia 2001":
            case "Emerson Arcadia 2001":
                return new String[]{"Arcadia 2001"};

            case "SNK Neo Geo CD":
                return new String[]{"Neo Geo CD"};

            case "Xbox Series":
            case "Xbox Series S":
            case "Xbox Series X":
            case "XSS":
            case "XSX":
            case "XBSX":
                return new String[]{"Xbox Series X", "Xbox Series S"};

            case "Action Max":
                return new String[]{"Action Max"};

            case "TurboGrafx 16":
            case "TG16":
            case "TG-16":
            case "NEC TurboGrafx-16":
            case "TurboGrafx-16/PC Engine":
                return new String[]{"TurboGrafx-16"};

            case "SNK Neo Geo Pocket":
            case "Neo Geo Pocket":
                return new String[]{"Neo Geo Pocket"};

            case "PSN (Vita)":
            case "PlayStation Vita (PSN)":
            case "PlayStation Portable (PSN)":
                return new String[]{"PlayStation Network (Vita)", "Playstation Vita", "PlayStation Network (PSP)"};

            case "Nintendo Game Boy Advance":
            case "GBA":
            case "Game Boy Advance":
                return new String[]{"Game Boy Advance"};

            case "Nintendo 64":
            case "N64":
                return new String[]{"Nintendo 64"};

            case "Nintendo DS":
            case "DS":
            case "NDS":
                return new String[]{"Nintendo DS"};

            case "Nintendo 3DS":
            case "3DS":
            case "VHC":
                return new String[]{"Nintendo 3DS", "Nintendo 3DS eShop"};

            case "Nintendo Wii":
            case "WII":
            case "Wii":
                return new String[]{"Wii", "Wii Shop"};

            case "Sega Pico":
            case "Pico":
                return new String[]{"Sega Pico"};

            case "Microsoft Studios":
            case "Windows Phone":
                return new String[]{"Microsoft Studios"};

            case "3DO":
            case "3DO Interactive Multiplayer":
                return new String[]{"3DO"};

            case "ARC":
            case "Arcade":
                return new String[]{"Arcade"};

            case "DSi":
            case "DSiW":
            case "DSi Shop":
                return new String[]{"DSiWare", "Nintendo DS"};

            case "FDS":
                return new String[]{"Famicom Disk System"};

            case "GBC":
            case "Game Boy Color":
            case "Nintendo Game Boy Color":
                return new String[]{"Game Boy Color"};

            case "MSX":
                return new String[]{"MSX"};

            // A bare "PSN" gives the PS3 and Vita stores. "PlayStation Network" further down also
            // adds "Playstation 4".
            case "PSN":
                return new String[]{"PlayStation Network (PS3)", "PlayStation Network (Vita)"};

            case "CD-i":
            case "Philips CD-i":
                return new String[]{"CD-i"};

            case "Nuon":
                return new String[]{"NUON"};

            case "Ouya":
                return new String[]{"Ouya"};

            case "XBOX":
            case "Xbox":
            case "Microsoft Xbox":
                return new String[]{"Xbox"};

            case "Amiga":
                return new String[]{"Amiga"};

            case "N64DD":
            case "Nintendo 64DD":
                return new String[]{"64DD"};

            case "PC-88":
                return new String[]{"PC-8801"};

            case "PC-98":
                return new String[]{"PC-9801"};

            case "PC-FX":
                return new String[]{"PC-FX"};

            case "Odyssey":
            case "Magnavox Odyssey":
                return new String[]{"Odyssey"};

            case "Intellivision":
            case "Mattel Intellivision":
                return new String[]{"Intellivision"};

            case "NEC TurboGrafx-CD":
            case "TurboGrafx-16 CD":
            case "Turbo Grafx 16 CD":
                return new String[]{"TurboGrafx-CD"};

            case "MicroVision":
            case "Microvision":
            case "Milton Bradley MicroVision":
                return new String[]{"Microvision"};

            case "Supervision":
                return new String[]{"Watara Supervision"};

            case "Virtual Boy":
            case "Nintendo Virtual Boy":
                return new String[]{"Virtual Boy"};

            case "PlayStation 3 (PSN)":
                return new String[]{"PlayStation Network (PS3)", "Playstation 3"};

            case "Android":
                return new String[]{"Android"};

            case "Bally Professional Arcade / Astrocade":
                return new String[]{"Bally Astrocade"};

            case "PlayStation Network":
                return new String[]{"PlayStation Network (PS3)", "PlayStation Network (Vita)", "Playstation 4"};

            case "TRS-80 Color Computer":
                return new String[]{"TRS-80"};

            case "Playdia":
                return new String[]{"Bandai Playdia"};

            case "Apple II":
            case "Apple IIGS":
                return new String[]{"Apple II"};

            case "Gizmondo":
                return new String[]{"Gizmondo"};

            case "Commodore VIC-20":
                return new String[]{"VIC-20"};

            case "PSN (PSP)":
                return new String[]{"PlayStation Network (PSP)", "Playstation Portable"};

            case "PlayStation 4 (PSN)":
                return new String[]{"Playstation 4"};

            case "Xbox One Live BC":
                return new String[]{"Xbox One", "Xbox 360 Games Store", "Xbox 360"};

            // Unknown names are logged at debug level with the raw value and return null, the same
            // result as empty input, so a caller cannot tell the two apart from the return value.
            default:
                App.h.logDebug("ImportHelper", "getGBPlatformNames", "Unknown platform: " + gamePlatform);
                return null;
        }
    }

    /**
     * Get-or-create: looks the label up by code and, when none is found, builds the default label
     * for that code and saves it with the PostEvents option. Every public getter below goes
     * through here, so the first request for a missing label writes it to the database, where
     * later lookups by code can find it.
     */
    private static Label getLabel(String code) {
        Label label = App.db.getLabelByCode(code);
        if (label == null) {
            label = Label.getDefaultLabel(code);
            App.db.save(label, SaveOptions.PostEvents);
        }

        return label;
    }


    public static Label getLabelUnplayed() {
        return getLabel(Label.CODE_UNPLAYED);
    }

    public static Label getLabelPlaying() {
        return getLabel(Label.CODE_PLAYING);
    }

    public static Label getLabelBeaten() {
        return getLabel(Label.CODE_BEATEN);
    }

    public static Label getLabelBacklog() {
        return getLabel(Label.CODE_BACKLOG);
    }

    public static Label getLabelUnfinished() {
        return getLabel(Label.CODE_UNFINISHED);
    }

    /**
     * Returns the label stored under CODE_FINISHED. The getter's name and the code differ, so a
     * search for the code leads here.
     */
    public static Label getLabelCompleted() {
        return getLabel(Label.CODE_FINISHED);
    }

    public static Label getLabelMastered() {
        return getLabel(Label.CODE_MASTERED);
    }

    /**
     * PS Plus label, created on demand like the status labels above.
     */
    public static Label getPSPlusLabel() {
        return getLabel(Label.CODE_PSPLUS);
    }

    public static Label getLabelRetired() {
        return getLabel(Label.CODE_RETIRED);
    }

    /**
     * Both sides go through cleanExtended and lose every space before a case-insensitive compare.
     * So "Final Fantasy VII" and "FINAL FANTASY 7" both key as "finalfantasy7", and "Spider-Man"
     * matches "Spider Man". The name is checked first, then each alias in turn, and the method
     * returns true at the first match. game1 is cleaned again for every alias.
     */
    public static boolean isMatch(String game1, GBGame game2) {
        if (cleanExtended(game1).replace(" ", "").equalsIgnoreCase(cleanExtended(game2.name).replace(" ", ""))) {
            return true;
        }
        for (String alias : game2.aliases) {
            if (cleanExtended(game1).replace(" ", "").equalsIgnoreCase(cleanExtended(alias).replace(" ", ""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same key comparison for two plain titles, with no alias lookup.
     */
    public static boolean isMatch(String game1, String game2) {
        return cleanExtended(game1).replace(" ", "").equalsIgnoreCase(cleanExtended(game2).replace(" ", ""));
    }

    /**
     * Moves one edition phrase from game.name into game.edition, and leaves the game unchanged
     * when the phrase is absent. The presence test ignores case. Removal tries "- " plus the
     * phrase first, then ": " plus the phrase, then the bare phrase, so a separator goes along
     * with it. Example: "Dark Souls: Prepare To Die Edition" gives name "Dark Souls" and edition
     * "Prepare To Die Edition". The name is trimmed after the removal.
     */
    public static void splitEdition(ImportGame game, String edition) {
        if (App.h.containsIgnoreCase(game.name, edition)) {
            if (App.h.containsIgnoreCase(game.name, "- " + edition)) {
                game.name = game.name.replace("- " + edition, "").trim();
                game.edition = edition;
            } else if (App.h.containsIgnoreCase(game.name, ": " + edition)) {
                game.name = game.name.replace(": " + edition, "").trim();
                game.edition = edition;
            } else {
                game.name = game.name.replace(edition, "").trim();
                game.edition = edition;
            }
        }
    }

    /**
     * Tests every entry against the name as it gets shorter, so one title can lose several
     * phrases, and game.edition ends up holding the last phrase that matched in array order.
     * Example: "Fallout 3 Game of the Year Edition" loses the whole phrase at the "Game of the
     * Year Edition" entry, so the later "Game of the Year" entry finds nothing and the edition
     * stays the longer phrase.
     */
    public static void splitEditions(ImportGame game) {
        for (String edition : ImportHelper.editions) {
            splitEdition(game, edition);
        }
    }
}
