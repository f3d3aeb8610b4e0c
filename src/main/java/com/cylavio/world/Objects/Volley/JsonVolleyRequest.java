package com.cylavio.world.Objects.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject request with a priority. With params it is a POST carrying them as a form, without
 * it is a GET.
 */
public class JsonVolleyRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;
    private final Priority priority;

    public JsonVolleyRequest(String url, Priority priority, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(url, null, priority, listener, errorListener);
    }

    public JsonVolleyRequest(String url, Map<String, String> params, Priority priority, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(params == null ? Method.GET : Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
        this.priority = priority;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        if (listener != null) listener.onResponse(response);
    }
}
