package com.cylavio.world.Objects.Volley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * String request with optional form params (sent on POST/PUT), headers, a raw body and an Origin
 * header. The response is decoded with its charset, UTF-8 when none is given.
 */
public class StringVolleyRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final String origin;
    private final Map<String, String> params;
    private final Map<String, String> headers;
    private final String body;

    public StringVolleyRequest(String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, params, listener, errorListener);
    }

    public StringVolleyRequest(int method, String url, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, params, (String) null, listener, errorListener);
    }

    public StringVolleyRequest(int method, String url, Map<String, String> params, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, params, null, body, listener, errorListener);
    }

    public StringVolleyRequest(int method, String url, Map<String, String> params, Map<String, String> headers, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this(method, url, null, params, headers, body, listener, errorListener);
    }

    public StringVolleyRequest(int method, String url, String origin, Map<String, String> params, Map<String, String> headers, String body, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.origin = origin;
        this.params = params;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        if (headers == null && origin == null) return super.getHeaders();

        Map<String, String> result = headers == null ? new HashMap<>() : new HashMap<>(headers);
        if (origin != null) result.put("Origin", origin);
        return result;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body != null ? body.getBytes(Charset.forName("UTF-8")) : super.getBody();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) listener.onResponse(response);
    }
}
