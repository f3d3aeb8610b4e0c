/*
 * Volley string request for IGDB calls: it takes the same URL, parameters and listeners as
 * StringVolleyRequest, but every request's headers come from IGDB2Helper.
 */
package com.cylavio.world.Modules.SearchModule.VolleyRequests;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.cylavio.world.Import.InternetGamesDB.IGDB2Helper;
import com.cylavio.world.Objects.Volley.StringVolleyRequest;

import java.util.Map;

public class IgdbStringVolleyRequest extends StringVolleyRequest {

    public IgdbStringVolleyRequest(String url, Map<String, String> requestParams, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, requestParams, listener, errorListener);
    }


    /**
     * Volley reads headers through this method for each request, so any change to the IGDB
     * authentication headers belongs in IGDB2Helper.getHeaders. This override never calls super,
     * so the parent's headers are not sent.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return IGDB2Helper.getHeaders();
    }
}
