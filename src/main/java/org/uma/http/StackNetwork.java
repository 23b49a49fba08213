package org.uma.http;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;

/**
 * Network that performs its requests through the given stack
 */
public class StackNetwork extends BasicNetwork {

    public StackNetwork(HttpStack stack) {
        super(stack);
    }
}
