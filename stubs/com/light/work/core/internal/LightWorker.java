// Stand-in for the light-work library's LightWorker: the SDK's background worker on a given looper. Nothing here calls into it beyond its creation.
package com.light.work.core.internal;

import android.content.Context;
import android.os.Looper;

public class LightWorker {
    public LightWorker(Context context, Looper looper) {
    }
}
