// Stand-in for the charge-time library's calculator; the estimates come from EstimateWorker.
package com.charging.time.estimate;

public class TimeCalculator {
}
