// Stand-in for the G3 union-ad library's launch callback.
package com.tools.g3;

public interface AdCallback {
    void onFinished();
}
