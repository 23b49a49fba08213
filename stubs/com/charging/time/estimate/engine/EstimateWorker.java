// Stand-in for the charge-time estimate worker: works out time to full (message 5) and remaining
// use time (message 6) from the battery levels it is sent (arg1) and when they came. With fewer
// than two levels in one direction it answers 0 (no estimate). Answers reach the callbacks on the
// main thread.
package com.charging.time.estimate.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public class EstimateWorker {
    public EstimateCallback estimateCallback;
    public FullTimeCallback fullTimeCallback;
    public Handler handler;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<long[]> samples = new ArrayList<long[]>();
    private int lastWhat;

    EstimateWorker(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 5 || msg.what == 6) {
                    estimate(msg.what, msg.arg1);
                }
            }
        };
    }

    private void estimate(int what, int level) {
        if (what != lastWhat) {
            samples.clear();
            lastWhat = what;
        }
        long now = SystemClock.elapsedRealtime();
        if (samples.isEmpty() || samples.get(samples.size() - 1)[1] != level) {
            samples.add(new long[]{now, level});
        }
        // Percent per ms over the whole run, and over the fastest single step.
        double rate = 0;
        double fastest = 0;
        if (samples.size() >= 2) {
            long[] first = samples.get(0);
            long[] last = samples.get(samples.size() - 1);
            rate = Math.abs(last[1] - first[1]) / (double) Math.max(1, last[0] - first[0]);
            for (int i = 1; i < samples.size(); i++) {
                long[] a = samples.get(i - 1);
                long[] b = samples.get(i);
                fastest = Math.max(fastest, Math.abs(b[1] - a[1]) / (double) Math.max(1, b[0] - a[0]));
            }
        }
        if (what == 5) {
            final long full = rate > 0 ? (long) ((100 - level) / rate) : 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (fullTimeCallback != null) {
                        fullTimeCallback.onFullTime(full);
                    }
                }
            });
        } else {
            final long remain = rate > 0 ? (long) (level / rate) : 0;
            final long remainFast = fastest > 0 ? (long) (level / fastest) : 0;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (estimateCallback != null) {
                        estimateCallback.onEstimate(remain, remainFast);
                    }
                }
            });
        }
    }

    public interface FullTimeCallback {
        void onFullTime(long millis);
    }

    public interface EstimateCallback {
        void onEstimate(long millis, long millis2nd);
    }
}
