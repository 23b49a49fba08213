// Stand-in for the request library's RequestParams: one request, its body built by the subclass and its reply handed back to it.
package com.lanvavik.libzurich.request;

import org.json.JSONObject;

public abstract class RequestParams {

    /** The request body; its toString() is what is sent. */
    public abstract Object buildRequest() throws Exception;

    /** True when the reply was taken. */
    public abstract boolean parseResponse(JSONObject response);
}
