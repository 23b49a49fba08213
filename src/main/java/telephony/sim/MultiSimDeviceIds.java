/*
 * Reads device ids through MultiSimTelephonyManager, found by reflection. The constructor fetches
 * up to two per-slot managers through the static getDefault(int), and getDeviceIds calls the
 * no-argument getDeviceId on each manager it obtained.
 */
package telephony.sim;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * multi_sim 平台两张卡的设备标识获取
 *
 * @see #getDeviceIds()
 */
public final class MultiSimDeviceIds {
  public final Object[] managers;
  public final Class<?> managerClass;

  public MultiSimDeviceIds() {
    managers = new Object[2];
    Class<?> multiSimManagerClass;
    try {
      multiSimManagerClass = Class.forName("android.telephony.MultiSimTelephonyManager");
      Method getDefault = multiSimManagerClass.getMethod("getDefault", int.class);
      getDefault.setAccessible(true);
      // Failures other than the one caught inside the loop go to the outer handlers, which clear
      // managerClass so getDeviceIds returns null.
      for (int i = 0; i < managers.length; i++) {
        try {
          managers[i] = getDefault.invoke(null, i);
        } catch (ArrayIndexOutOfBoundsException ignore) {
          break;
        }
      }
    } catch (ClassNotFoundException ignore) {
      multiSimManagerClass = null;
    } catch (Exception ignore) {
      multiSimManagerClass = null;
    }
    managerClass = multiSimManagerClass;
  }

  /**
   * Slots without a manager are skipped, so the list holds zero to two ids. Any reflection failure
   * returns null instead of a partial list.
   */
  public final List<String> getDeviceIds() {
    if (managerClass != null) {
      try {
        Method method = managerClass.getMethod("getDeviceId");
        List<String> result = new ArrayList<String>();
        for (Object manager : managers) {
          if (manager != null) {
            result.add((String) method.invoke(manager));
          }
        }
        return result;
      } catch (Exception ignore) {
      }

    }
    return null;
  }
}
