/*
 * Maps a numeric IGDB platform id to a display name. A fixed table, written as a chain of one-case
 * switch statements checked in order, answers the known ids at once. Each switch has no default,
 * so an id it does not match falls through to the next one. An id missing from the table goes to a
 * fallback: a positive id is looked up in the PlatformResults cache and then fetched with a
 * blocking network request, and an id still unresolved after that comes back as its decimal text.
 */
package com.cylavio.world.Import.InternetGamesDB;

import com.cylavio.world.Import.InternetGamesDB.Objects.IGDB2Platform;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResult;
import com.cylavio.world.Modules.SearchModule.Objects.IgdbPlatform.PlatformResults;

public class IGDB2Translation {

    /**
     * IGDB2Helper.getPlatformById calls this for the name of every platform object it builds.
     * Because of the network fallback, this method can hold its caller for a full request when the
     * id is in neither the table nor the cache.
     */
    public static String getPlatformNameById(int id) {
        switch (id) {
            // Ids 1 and 2 have no entry, so they pass every switch in the chain and reach the
            // fallback at the end.
            case 3:
                return "Linux";
        }

        switch (id) {
            case 4:
                return "Nintendo 64";
        }

        switch (id) {
            case 5:
                return "Wii";
        }

        switch (id) {
            case 6:
                return "Microsoft Windows";
        }

        switch (id) {
            case 7:
                return "PlayStation";
        }

        switch (id) {
            case 8:
                return "PlayStation 2";
        }

        switch (id) {
            case 9:
                return "PlayStation 3";
        }

        // There is no case for 10, so an input of 10 passes every switch and resolves through the
        // fallback.
        switch (id) {
            case 11:
                return "Xbox";
        }

        switch (id) {
            case 12:
                return "Xbox 360";
        }

        switch (id) {
            case 13:
                return "PC DOS";
        }

        switch (id) {
            case 14:
                return "Mac";
        }

        switch (id) {
            case 15:
                return "Commodore C64/128";
        }

        switch (id) {
            case 16:
                return "Amiga";
        }

        // Like 10, 17 is skipped here; such a gap costs a cache lookup and possibly a network
        // request instead of an immediate answer.
        switch (id) {
            case 18:
                return "Nintendo Entertainment System (NES)";
        }

        switch (id) {
            case 19:
                return "Super Nintendo Entertainment System (SNES)";
        }

        switch (id) {
            case 20:
                return "Nintendo DS";
        }

        switch (id) {
            case 21:
                return "Nintendo GameCube";
        }

        switch (id) {
            case 22:
                return "Game Boy Color";
        }

        switch (id) {
            case 23:
                return "Dreamcast";
        }

        switch (id) {
            case 24:
                return "Game Boy Advance";
        }

        switch (id) {
            case 25:
                return "Amstrad CPC";
        }

        switch (id) {
            case 26:
                return "ZX Spectrum";
        }

        switch (id) {
            case 27:
                return "MSX";
        }

        // 28 has no entry and takes the fallback path.
        switch (id) {
            case 29:
                return "Sega Mega Drive/Genesis";
        }

        switch (id) {
            case 30:
                return "Sega 32X";
        }

        // 31 has no entry either, so it also takes the fallback.
        switch (id) {
            case 32:
                return "Sega Saturn";
        }

        switch (id) {
            case 33:
                return "Game Boy";
        }

        switch (id) {
            case 34:
                return "Android";
        }

        switch (id) {
            case 35:
                return "Sega Game Gear";
        }

        switch (id) {
            case 36:
                return "Xbox Live Arcade";
        }

        switch (id) {
            case 37:
                return "Nintendo 3DS";
        }

        switch (id) {
            case 38:
                return "PlayStation Portable";
        }

        switch (id) {
            case 39:
                return "iOS";
        }

        // 40 and 43 have no entries; both resolve through the fallback.
        switch (id) {
            case 41:
                return "Wii U";
        }

        switch (id) {
            case 42:
                return "N-Gage";
        }

        switch (id) {
            case 44:
                return "Tapwave Zodiac";
        }

        switch (id) {
            case 45:
                return "PlayStation Network";
        }

        switch (id) {
            case 46:
                return "PlayStation Vita";
        }

        switch (id) {
            case 47:
                return "Virtual Console (Nintendo)";
        }

        // A listed id returns here directly: 48 gives "PlayStation 4" with no cache or network
        // access.
        switch (id) {
            case 48:
                return "PlayStation 4";
        }

        switch (id) {
            case 49:
                return "Xbox One";
        }

        switch (id) {
            case 50:
                return "3DO Interactive Multiplayer";
        }

        switch (id) {
            case 51:
                return "Family Computer Disk System";
        }

        switch (id) {
            case 52:
                return "Arcade";
        }

        switch (id) {
            case 53:
                return "MSX2";
        }

        // 54 has no entry and resolves through the fallback.
        switch (id) {
            case 55:
                return "Mobile";
        }

        switch (id) {
            case 56:
                return "WiiWare";
        }

        switch (id) {
            case 57:
                return "WonderSwan";
        }

        switch (id) {
            case 58:
                return "Super Famicom";
        }

        switch (id) {
            case 59:
                return "Atari 2600";
        }

        switch (id) {
            case 60:
                return "Atari 7800";
        }

        switch (id) {
            case 61:
                return "Atari Lynx";
        }

        switch (id) {
            case 62:
                return "Atari Jaguar";
        }

        switch (id) {
            case 63:
                return "Atari ST/STE";
        }

        switch (id) {
            case 64:
                return "Sega Master System";
        }

        switch (id) {
            case 65:
                return "Atari 8-bit";
        }

        switch (id) {
            case 66:
                return "Atari 5200";
        }

        switch (id) {
            case 67:
                return "Intellivision";
        }

        switch (id) {
            case 68:
                return "ColecoVision";
        }

        switch (id) {
            case 69:
                return "BBC Microcomputer System";
        }

        switch (id) {
            case 70:
                return "Vectrex";
        }

        switch (id) {
            case 71:
                return "Commodore VIC-20";
        }

        switch (id) {
            case 72:
                return "Ouya";
        }

        switch (id) {
            case 73:
                return "BlackBerry OS";
        }

        switch (id) {
            case 74:
                return "Windows Phone";
        }

        switch (id) {
            case 75:
                return "Apple II";
        }

        // 76 has no entry; the table resumes at 77 and then runs without gaps except for 81 and
        // 83.
        switch (id) {
            case 77:
                return "Sharp X1";
        }

        switch (id) {
            case 78:
                return "Sega CD";
        }

        switch (id) {
            case 79:
                return "Neo Geo MVS";
        }

        switch (id) {
            case 80:
                return "Neo Geo AES";
        }

        // 81 and 83 are absent, so they fall through to the fallback.
        switch (id) {
            case 82:
                return "Web browser";
        }

        switch (id) {
            case 84:
                return "SG-1000";
        }

        switch (id) {
            case 85:
                return "Donner Model 30";
        }

        switch (id) {
            case 86:
                return "TurboGrafx-16/PC Engine";
        }

        switch (id) {
            case 87:
                return "Virtual Boy";
        }

        switch (id) {
            case 88:
                return "Odyssey";
        }

        switch (id) {
            case 89:
                return "Microvision";
        }

        switch (id) {
            case 90:
                return "Commodore PET";
        }

        switch (id) {
            case 91:
                return "Bally Astrocade";
        }

        switch (id) {
            case 92:
                return "SteamOS";
        }

        switch (id) {
            case 93:
                return "Commodore 16";
        }

        switch (id) {
            case 94:
                return "Commodore Plus/4";
        }

        switch (id) {
            case 95:
                return "PDP-1";
        }

        switch (id) {
            case 96:
                return "PDP-10";
        }

        switch (id) {
            case 97:
                return "PDP-8";
        }

        switch (id) {
            case 98:
                return "DEC GT40";
        }

        switch (id) {
            case 99:
                return "Family Computer";
        }

        switch (id) {
            case 100:
                return "Analogue electronics";
        }

        switch (id) {
            case 101:
                return "Ferranti Nimrod Computer";
        }

        switch (id) {
            case 102:
                return "EDSAC";
        }

        switch (id) {
            case 103:
                return "PDP-7";
        }

        switch (id) {
            case 104:
                return "HP 2100";
        }

        switch (id) {
            case 105:
                return "HP 3000";
        }

        switch (id) {
            case 106:
                return "SDS Sigma 7";
        }

        switch (id) {
            case 107:
                return "Call-A-Computer time-shared mainframe computer system";
        }

        switch (id) {
            case 108:
                return "PDP-11";
        }

        switch (id) {
            case 109:
                return "CDC Cyber 70";
        }

        switch (id) {
            case 110:
                return "PLATO";
        }

        switch (id) {
            case 111:
                return "Imlac PDS-1";
        }

        switch (id) {
            case 112:
                return "Microcomputer";
        }

        switch (id) {
            case 113:
                return "OnLive Game System";
        }

        switch (id) {
            case 114:
                return "Amiga CD32";
        }

        switch (id) {
            case 115:
                return "Apple IIGS";
        }

        switch (id) {
            case 116:
                return "Acorn Archimedes";
        }

        switch (id) {
            case 117:
                return "Philips CD-i";
        }

        switch (id) {
            case 118:
                return "FM Towns";
        }

        switch (id) {
            case 119:
                return "Neo Geo Pocket";
        }

        switch (id) {
            case 120:
                return "Neo Geo Pocket Color";
        }

        switch (id) {
            case 121:
                return "Sharp X68000";
        }

        switch (id) {
            case 122:
                return "Nuon";
        }

        switch (id) {
            case 123:
                return "WonderSwan Color";
        }

        switch (id) {
            case 124:
                return "SwanCrystal";
        }

        switch (id) {
            case 125:
                return "PC-8801";
        }

        switch (id) {
            case 126:
                return "TRS-80";
        }

        switch (id) {
            case 127:
                return "Fairchild Channel F";
        }

        switch (id) {
            case 128:
                return "PC Engine SuperGrafx";
        }

        switch (id) {
            case 129:
                return "Texas Instruments TI-99";
        }

        // Each unmatched switch costs one comparison, so an input of 130 is tested against every
        // earlier case before it returns here.
        switch (id) {
            case 130:
                return "Nintendo Switch";
        }

        // 131 is the highest fixed id, so every larger id, and every zero or negative id, leaves
        // the chain here.
        switch (id) {
            case 131:
                return "Nintendo PlayStation";
        }

        // Zero and negative ids skip both lookups, so 0 returns "0" and -5 returns "-5".
        if (id > 0) {
            // The PlatformResults singleton is checked first, so a cached entry avoids any
            // request.
            PlatformResult result = PlatformResults.getInstance().getById(id);
            // A null result means the cache has no entry for this id, and the code goes on to the
            // network.
            if(result != null) {
                return result.name;
            }

            // This call blocks on a network request only on a cache miss. Since nothing here
            // stores the fetched name, it happens again on every call for such an id.
            IGDB2Platform platformResult = IGDB2Helper.getPlatformSync(id);

            // getPlatformSync returns null on any network, interrupt or JSON failure, including an
            // empty reply array, and the id text is then used.
            if(platformResult != null) {
                return platformResult.name;
            }
        }

        // Reached when both lookups fail or the id is not positive; for example, 200 with no cache
        // entry and a failed request gives "200".
        return  String.valueOf(id);
    }
}
