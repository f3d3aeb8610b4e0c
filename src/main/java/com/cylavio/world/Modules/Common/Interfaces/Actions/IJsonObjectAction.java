/*
 * Callback that receives one JSON object and returns nothing.
 */
package com.cylavio.world.Modules.Common.Interfaces.Actions;

import org.json.JSONObject;

public interface IJsonObjectAction {
    void execute(JSONObject obj);
}
