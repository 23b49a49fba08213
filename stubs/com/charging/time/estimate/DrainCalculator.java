// Stand-in for the charge-time library's drain model: minutes of light use a battery level lasts,
// and the drain weight of the screen brightness.
package com.charging.time.estimate;

public class DrainCalculator {

    /** About 20 hours of light use on a full battery. */
    public static long baseMinutes(int level) {
        return level * 12L;
    }

    /** The screen weighs up to 300 at full brightness, like the radios' 141..161. */
    public static long usageWeight(int brightnessPercent) {
        return brightnessPercent * 3L;
    }
}
