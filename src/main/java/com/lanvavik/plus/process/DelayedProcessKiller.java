/*
 * Kills the current process about ten seconds after the last registered id is removed, unless an
 * id is registered again in that window. register and unregister lock on the class and share one
 * lazily created instance. Each unregister that empties the list interrupts any pending timer and
 * starts a new one, so only the latest countdown can act. The kill also requires the current
 * process name to equal the name passed to the latest unregister.
 */
package com.lanvavik.plus.process;

import java.util.ArrayList;
import java.util.List;

import org.interlaken.common.utils.ProcessInfoUtil;

public class DelayedProcessKiller {
    private static final String simpleName =
            DelayedProcessKiller.class.getSimpleName();
    private static DelayedProcessKiller instance;
    private static String processName;
    private Thread killerThread;
    private Runnable killRunnable = new Runnable() {

        @Override
        public final void run() {
            try {
                // An interrupt during this sleep throws and is swallowed, so a timer that has been
                // replaced exits without killing.
                Thread.sleep(10000L);

                if (activeIds.size() == 0
                        && ProcessInfoUtil.getCurrentProcessName().equals(processName)) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            } catch (Exception e) {
            }
        }
    };
    private List<Integer> activeIds;

    private static final synchronized DelayedProcessKiller getInstance() {
        if (instance == null) {
            instance = new DelayedProcessKiller();
        }
        return instance;
    }

    private DelayedProcessKiller() {
        activeIds = new ArrayList<Integer>();
    }

    public static synchronized void register(Integer id) {
        DelayedProcessKiller instance = getInstance();
        if (!instance.activeIds.contains(id)) {
            instance.activeIds.add(id);
        }
    }

    public static synchronized void unregister(Integer id, String processName) {
        DelayedProcessKiller instance = getInstance();

        instance.activeIds.remove(id);
        DelayedProcessKiller.processName = processName;
        if (instance.activeIds.size() == 0) {
            if (instance.killerThread != null) {
                instance.killerThread.interrupt();
            }
            instance.killerThread = new Thread(instance.killRunnable);
            instance.killerThread.start();
        }
    }
}
