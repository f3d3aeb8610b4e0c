/*
 * Holds a Desura profile as four text fields, stored in app settings under DESURA_PROFILE as one
 * semicolon-separated string. The constructor loads that string, and save and saveValues write it
 * back.
 */
package com.cylavio.world.Import.Desura.DesuraObjects;

import com.cylavio.world.App;
import com.cylavio.world.AppSettings;

public class DesuraUser {
    public String username;
    public String country;
    public String url;
    public String displayName;

    public DesuraUser() {
        String storedProfileInfo = AppSettings.getString("DESURA_PROFILE", null);
        if (!App.h.isNullOrEmpty(storedProfileInfo))
            loadValues(storedProfileInfo);
    }

    public boolean hasUser() {
        return !App.h.isNullOrEmpty(username);
    }

    public boolean isUser() {
        return !App.h.isNullOrEmpty(username);
    }

    /**
     * Splits on ';' and assigns the parts in order; a short string stops at the first missing part
     * and the exception is swallowed. For example, "bob;;;" splits to just ["bob"] because
     * trailing empty parts are dropped, so only username changes and the other fields keep their
     * prior values.
     */
    public void loadValues(String profileInfo) {
        if (!App.h.isNullOrEmpty(profileInfo)) {
            try {
                String[] fields = profileInfo.split(";");
                username = fields[0];
                country = fields[1];
                url = fields[2];
                displayName = fields[3];
            }
            catch (Exception e) { }
        }
    }

    public void save() {
        AppSettings.setString("DESURA_PROFILE", toString());
    }

    public void saveValues(DesuraUser user) {
        username = user.username;
        country = user.country;
        url = user.url;
        displayName = user.displayName;
        save();
    }

    @Override
    public String toString() {
        // A null field is written as an empty part, so loadValues never reads back the text "null".
        return String.format("%s;%s;%s;%s", username == null ? "" : username, country == null ? "" : country,
                url == null ? "" : url, displayName == null ? "" : displayName);
    }

}
