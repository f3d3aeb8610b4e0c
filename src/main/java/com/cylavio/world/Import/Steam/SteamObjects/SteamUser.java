/*
 * Holds the linked Steam profile, namely the 64-bit id, display name and custom profile URL, plus
 * an error message from a failed lookup. The profile is stored in settings under STEAM_PROFILE as
 * "id;name;customUrl": the constructor reads it back through loadValues and save writes toString,
 * so each new instance starts from the last saved profile. errorMessage is never persisted.
 */
package com.cylavio.world.Import.Steam.SteamObjects;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;

public class SteamUser {
    public String customUrl;
    public String errorMessage;
    public String id;
    public String name;

    public SteamUser() {
        String line = AppSettings.getString("STEAM_PROFILE", null);
        if (!App.h.isNullOrEmpty(line)){
            loadValues(line);
        }
    }

    /**
     * Unlike getUserName, this returns id even when no user is linked, so the result may be null.
     */
    public String getName() {
        return App.h.isNullOrEmpty(customUrl)
                ? id
                : customUrl;
    }

    public String getUserName(){
        if (hasUser()) {
           return App.h.isNullOrEmpty(customUrl)
                   ? id
                   : customUrl;
        } else {
            return null;
        }
    }

    public boolean hasErrors(){
        return !App.h.isNullOrEmpty(errorMessage);
    }

    public boolean hasUser(){
        return !App.h.isNullOrEmpty(id);
    }

    public boolean isLinked() {
        return !App.h.isNullOrEmpty(id);
    }

    /**
     * True only when a stored profile has a custom URL equal to steamUrl ignoring case, and that
     * value is not also the id; convertToSteamId64 uses this to skip the page fetch.
     */
    public boolean isSameUser(String steamUrl) {
        if (!isLinked()) {
            return false;
        }
        if (App.h.isNullOrEmpty(customUrl)){
            return false;
        }

        return customUrl.equalsIgnoreCase(steamUrl) && (id == null || !id.equalsIgnoreCase(steamUrl));
    }

    /**
     * Inverse of toString. A null id or customUrl is saved as the text "null" and read back as null.
     * Fields missing from the line keep their current values.
     */
    public void loadValues(String value){
        if (!App.h.isNullOrEmpty(value)){
            // For "12345678901234567;Player;player" this sets id, name and customUrl in that
            // order.
            String[] values = value.split(";");
            if (values.length > 0){
                id = App.h.isEqual(values[0], "null")
                        ? null
                        : values[0];
            }
            if (values.length > 1){
                name = values[1];
            }
            if (values.length > 2){
                customUrl = App.h.isEqual(values[2], "null")
                        ? null
                        : values[2];
            }
        }
    }

    /**
     * Clears the profile in memory only; save must follow for the stored copy to change, and
     * errorMessage is kept.
     */
    public void reset() {
        name = null;
        id = null;
        customUrl = null;
    }

    public void save() {
        AppSettings.setString("STEAM_PROFILE", this.toString());
    }

    /**
     * Copies id, name and customUrl but not errorMessage, then persists at once.
     */
    public void saveValues(SteamUser user) {
        this.name = user.name;
        this.id = user.id;
        this.customUrl = user.customUrl;

        this.save();
    }

    @Override
    public String toString() {
        return String.format("%s;%s;%s",this.id,this.name,this.customUrl);
    }
}
