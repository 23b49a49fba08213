// Stand-in for the charge-time estimate engine: holds its worker on the given looper.
package com.charging.time.estimate.engine;

import android.os.Looper;

public class EstimateEngine {
    public EstimateWorker worker;

    public EstimateEngine(Looper looper) {
        worker = new EstimateWorker(looper);
    }
}
