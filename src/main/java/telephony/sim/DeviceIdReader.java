/*
 * Reads one device identifier per SIM slot through the public TelephonyManager. The slot count
 * comes from the phone count on API 23 and above, and from the maximum active subscription count
 * before that; ids are read only when there is more than one slot.
 */
package telephony.sim;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取一般情况所有sim卡设备标识
 *
 * @see #getDeviceIds()
 */
public final class DeviceIdReader {
  public final int simCount;
  private final TelephonyManager telephony;

  @TargetApi(22)
  public DeviceIdReader(Context context) {
    telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (Build.VERSION.SDK_INT >= 23) {
      simCount = telephony.getPhoneCount();
    } else {
      final SubscriptionManager manager = SubscriptionManager.from(context);
      simCount = manager.getActiveSubscriptionInfoCountMax();
    }
  }

  /**
   * Returns null when there is at most one slot. Example: simCount 2 on API 23 gives a two-entry
   * list, and either entry may be null. Below API 23 the indexed getDeviceId is found by
   * reflection; a failure partway leaves the ids read so far.
   */
  public final List<String> getDeviceIds() {
    List<String> result = null;
    if (simCount > 1) {
      result = new ArrayList<String>(simCount);
      if (Build.VERSION.SDK_INT >= 23) {
        for (int i = 0; i < simCount; i++) {
          result.add(telephony.getDeviceId(i));
        }
      } else {
        try {
          Method method = TelephonyManager.class.getMethod("getDeviceId", int.class);
          for (int i = 0; i < simCount; i++) {
            result.add((String) method.invoke(telephony, i));
          }
        } catch (Exception ignored) {
        }
      }
    }
    return result;
  }
}
