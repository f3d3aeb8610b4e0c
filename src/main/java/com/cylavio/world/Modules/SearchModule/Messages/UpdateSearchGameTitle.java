/*
 * Carries one game title string, given to its constructor.
 */
package com.cylavio.world.Modules.SearchModule.Messages;

public class UpdateSearchGameTitle {
    public String gameTitle;

    public UpdateSearchGameTitle(String gameTitle) {
        this.gameTitle = gameTitle;
    }
}
