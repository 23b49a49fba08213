/*
 * Reads two device ids through TelephonyManagerEx, looked up and built by reflection. The
 * constructor resolves the two slot constants from hidden telephony classes, trying Phone first
 * and PhoneConstants second. getDeviceIds then asks for the id at each resolved slot.
 */
package telephony.sim;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * MTK 上的sim卡设备标识获取
 *
 * @see #getDeviceIds()
 */
public final class MtkDeviceIds {
  public final int slot1;
  private final int slot2;
  private final Context context;

  public MtkDeviceIds(Context context) {
    this.context = context;
    // If Phone has GEMINI_SIM_1, GEMINI_SIM_2 is read from the same class; otherwise both come
    // from PhoneConstants. When neither class has the first constant, both slots become -1. The
    // second slot can still be -1 when only the first was found.
    int slot1 = readStaticSlot("com.android.internal.telephony.Phone", "GEMINI_SIM_1");
    if (slot1 < 0) {
      slot1 = readStaticSlot("com.android.internal.telephony.PhoneConstants", "GEMINI_SIM_1");
      if (slot1 < 0) {
        slot2 = -1;
        this.slot1 = -1;
        return;
      }
      this.slot1 = slot1;
      slot2 = readStaticSlot("com.android.internal.telephony.PhoneConstants", "GEMINI_SIM_2");
    } else {
      this.slot1 = slot1;
      slot2 = readStaticSlot("com.android.internal.telephony.Phone", "GEMINI_SIM_2");
    }
  }

  /**
   * A new manager instance is built on every call, and any lookup, construction or call failure
   * returns null.
   */
  public final List<String> getDeviceIds() {
    try {
      Class<?> managerClass = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
      Constructor<?> constructor = managerClass.getDeclaredConstructor(Context.class);
      Object telephonyManager = constructor.newInstance(context);
      return invokeDeviceIdMethod(managerClass, telephonyManager, "getDeviceId");
    } catch (ClassNotFoundException ignore) {
    } catch (Exception ignore) {
    }
    return null;
  }

  /**
   * Both ids come from the same indexed method, with slot values passed as they stand, including
   * -1. A failure on either call returns null, so a partial pair is never returned.
   */
  private List<String> invokeDeviceIdMethod(Class<?> managerClass, Object telephonyManager, String methodName) {
    try {
      Method method = managerClass.getMethod(methodName, int.class);
      String id1 = (String) method.invoke(telephonyManager, slot1);
      String id2 = (String) method.invoke(telephonyManager, slot2);
      return Arrays.asList(id1, id2);
    } catch (NoSuchMethodException ignore) {
    } catch (Exception ignore) {
    }
    return null;
  }

  /**
   * Reads a public static int field, passing null to get because the field is static. A missing
   * class, a missing field or any other failure leaves the result at -1.
   */
  private static int readStaticSlot(String className, String name) {
    int slot = -1;
    try {
      Class<?> phoneClass = Class.forName(className);
      Field field = phoneClass.getField(name);
      field.setAccessible(true);
      Integer value = (Integer) field.get(null);
      slot = value;
    } catch (ClassNotFoundException ignore) {
    } catch (NoSuchFieldException ignore) {
    } catch (Exception ignore) {
    }
    return slot;
  }
}
