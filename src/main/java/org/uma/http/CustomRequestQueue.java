package org.uma.http;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

/**
 * Request queue of the uma request managers
 */
public class CustomRequestQueue extends RequestQueue {

    public CustomRequestQueue(Cache cache, Network network) {
        super(cache, network);
    }
}
