/*
 * Forwards value notifications to the event counter after shifting the event number by a fixed
 * offset. With offset 1000, a change of value 3 records event 1003, and a range change adds its
 * second argument to that shifted event's count.
 */
package com.miterix.clean.result;

import android.content.Context;

import atlas.moses.listener.ValueListener;
import com.lanvavik.launcher.stats.StatCounter;
import org.uma.ContextHolder;

public final class EventOffsetReporter implements ValueListener {
    private final int offset;
    private final Context context;

    public EventOffsetReporter(final int offset) {
        this.offset = offset;
        this.context = ContextHolder.getApplication();
    }

    @Override
    public final void onValueChanged(final int n) {
        StatCounter.recordEvent(this.offset + n);
    }

    @Override
    public final void onRangeChanged(final int n, final int n2) {
        StatCounter.addEventCount(this.offset + n, n2);
    }
}
