// Stand-in for the charge-time library's quick estimate holder: plug type, level, and the
// minutes to full (none left at 100).
package com.charging.time.estimate;

public class QuickEstimate {
    public int plugType;
    public int level;
    public int fullMinutes;
}
