package com.miterix.clean.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.apus.taskmanager.processclear.ProcessRunningInfo;
import com.lanvavik.launcher.stats.StatCounter;
import com.lanvavik.tools.booster.cache.PackageUtils;
import com.miterix.clean.monitor.AccessibilityUris;
import com.miterix.clean.taskmanager.OptimizerHelper;
import com.evlavio.global.utils.DefaultPrefs;

import java.util.Iterator;
import java.util.List;

    /**
     * Stops the given processes in the background and queues each one on window.pendingProcesses
     * for the panel animation. window.context must be an Activity, and window.workerHandler must
     * exist because monitorTask is posted to it. runningInfos must allow removal through its
     * iterator.
     */
    final class CleanThread extends Thread {
        final BoostWindow window;
        final List runningInfos;
        final List shownInfos;

        CleanThread(BoostWindow window, List runningInfos, List shownInfos) {
            super();
            this.window = window;
            this.runningInfos = runningInfos;
            this.shownInfos = shownInfos;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }

            Activity a = (Activity) window.context;

            ProcessRunningInfo runningInfo;
            PackageInfo info;
            int mode;
            Iterator iterator;
            // cleaning must be true before monitorTask starts, or its loop could end at once while
            // nothing is queued yet.
            window.cleaning = true;
            window.workerHandler.post(window.monitorTask);

            // Kill target processes.
            if (window.modeChecker.hasCommands()) {
                iterator = runningInfos.iterator();
                mode = DefaultPrefs.getInt(window.context, "key_clean_mode", 1);

                List<String> whitlistKeys = OptimizerHelper.getListedPackages(window.context);
                // Stops only listed packages that are neither system nor updated system apps. The
                // window check before each stop counts event 10009; the check after it does not.
                for (String key : whitlistKeys) {
                    if (!window.isShown()) {
                        StatCounter.addEventCount(10009, 1);
                        if (!a.isFinishing()) {
                            BoostLauncher.startGobackBridge(window.context);
                        }
                        break;
                    }

                    info = PackageUtils.getPackageInfo(window.context, key);
                    if ((!((info.applicationInfo.flags & ApplicationInfo
                            .FLAG_SYSTEM) != 0))
                            && (!((info.applicationInfo.flags & ApplicationInfo
                            .FLAG_UPDATED_SYSTEM_APP) != 0))) {
                        window.cleaner.requestStop(key);
                    }

                    if (!window.isShown()) {
                        if (!a.isFinishing()) {
                            BoostLauncher.startGobackBridge(window.context);
                        }
                        break;
                    }
                }

                while (iterator.hasNext()) {
                    if (window.isShown()) {
                        runningInfo = (ProcessRunningInfo) iterator.next();
                        if (runningInfo != null) {
                            // Light stop is used only when the process supports it and
                            // key_clean_mode is 1, the default.
                            if (!runningInfo.supportsLightStop()) {
                                window.cleaner.requestStop(runningInfo.packageName);
                            } else {
                                if (mode == 1) {
                                    window.cleaner.requestStopUseLight(runningInfo.packageName);
                                } else {
                                    window.cleaner.requestStop(runningInfo.packageName);
                                }
                            }
                            window.pendingProcesses.add(runningInfo);

                            // If the window hid during this item, the item stays in runningInfos
                            // and shownInfos although it is already queued.
                            if (!window.isShown()) {
                                if (!a.isFinishing()) {
                                    BoostLauncher.startGobackBridge(window.context);
                                }
                                break;
                            }

                            shownInfos.remove(runningInfo);
                        }
                        iterator.remove();
                    } else {
                        StatCounter.addEventCount(10009, 1);
                        if (!a.isFinishing()) {
                            BoostLauncher.startGobackBridge(window.context);
                        }
                        break;
                    }

                }

                window.cleaner.context.getContentResolver().update(AccessibilityUris.emptyRepertoryUri, new ContentValues(), null, null);

                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                }

                StatCounter.addEventCount(10008, 1);
                if (!a.isFinishing()) {
                    BoostLauncher.startGobackBridge(window.context);
                }
            } else {
                iterator = runningInfos.iterator();
                mode = DefaultPrefs.getInt(window.context, "key_clean_mode", 1);
                while (iterator.hasNext()) {
                    if (window.isShown()) {
                        runningInfo = (ProcessRunningInfo) iterator.next();
                        if (runningInfo != null) {
                            if (!runningInfo.supportsLightStop()) {
                                window.cleaner.requestStop(runningInfo.packageName);
                            } else {
                                if (mode == 1) {
                                    window.cleaner.requestStopUseLight(runningInfo.packageName);
                                } else {
                                    window.cleaner.requestStop(runningInfo.packageName);
                                }
                            }
                            //btrue:the item is the last one
                            boolean bTrue = runningInfos.size() == 1;
                            // iterator.remove shrinks runningInfos on each pass, so size 1 marks
                            // the last item. That item counts 10008 and starts the bridge before
                            // it is queued, and a hide after it skips 10009.
                            if (bTrue) {
                                StatCounter.addEventCount(10008, 1);
                                if (!a.isFinishing()) {
                                    BoostLauncher.startGobackBridge(window.context);
                                }
                            }

                            window.pendingProcesses.add(runningInfo);

                            if (!window.isShown()) {
                                if (!bTrue) {
                                    StatCounter.addEventCount(10009, 1);
                                }

                                if (!a.isFinishing()) {
                                    BoostLauncher.startGobackBridge(window.context);
                                }
                                break;
                            }

                            shownInfos.remove(runningInfo);
                        }
                        iterator.remove();
                    } else {
                        StatCounter.addEventCount(10009, 1);
                        if (!a.isFinishing()) {
                            try {
                                BoostLauncher.startGobackBridge(window.context);
                            } catch (Exception ignored) {
                            }
                        }
                        break;
                    }

                }
            }


            // Reached on every exit path, including the breaks, so monitorTask can stop once the
            // queue and the running animation drain.
            window.cleaning = false;
        }
    }
