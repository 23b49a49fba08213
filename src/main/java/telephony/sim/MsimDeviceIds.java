/*
 * Reads two device ids from the "phone_msim" system service through reflection on
 * MSimTelephonyManager. The constructor probes the service and its multi-SIM flag once, and
 * getDeviceIds then queries slots 0 and 1.
 */
package telephony.sim;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * MSim 上的sim卡设备标识获取
 *
 * @see #getDeviceIds()
 */
public final class MsimDeviceIds {
  private final Object msimManager;
  public final Class<?> managerClass;
  /**
   * 1 when multi-SIM is enabled, 0 when disabled, and -1 when the service is absent or the flag
   * could not be read.
   */
  private final int multiSimState;

  public MsimDeviceIds(Context context) {
    msimManager = context.getSystemService("phone_msim");
    if (msimManager != null) {
      Class<?> msimManagerClass;
      try {
        msimManagerClass = Class.forName("android.telephony.MSimTelephonyManager");
      } catch (ClassNotFoundException ex) {
        msimManagerClass = null;
      }
      managerClass = msimManagerClass;
      int enabled = -1;
      try {
        // If the class lookup failed, managerClass is null here; the resulting exception is caught
        // and the state stays -1.
        enabled = ((Boolean) managerClass.getMethod("isMultiSimEnabled").invoke(msimManager)) ? 1 : 0;
      } catch (Exception ignore) {

      }
      multiSimState = enabled;
    } else {
      managerClass = null;
      multiSimState = -1;
    }
  }

  public final List<String> getDeviceIds() {
    // A state of -1 does not block the query; only a missing class or an explicitly disabled flag
    // returns null.
    if (managerClass == null || multiSimState == 0) { // no msim, or MSimTelephonyManager not enabled
      return null;
    }
    try {
      Method method = managerClass.getMethod("getDeviceId", int.class);
      String imei1 = (String) method.invoke(msimManager, 0);
      String imei2 = (String) method.invoke(msimManager, 1);
      // The result is a fixed-size two-element list whose entries may be null; any reflection
      // failure returns null instead.
      return Arrays.asList(imei1, imei2);
    } catch (Exception ex) {

    }
    return null;
  }
}
