/*
 * A single static slot holds the CleanService the cache module calls into. The nested interfaces
 * define what the module asks of that service: process scanning with progress callbacks,
 * long-valued settings, event reporting, result and ad screens, and remotely configured limits and
 * URLs. setService must run before any getService caller, since getService returns whatever was
 * last stored, null until then.
 */
package com.selritec.cache.api;

import android.content.Context;

import com.selritec.cache.scanner.base.JunkItem;

import java.util.List;

public final class CleanServiceHolder {
    /**
     * Shared by every caller through the static accessors, and a later setService replaces the
     * earlier service.
     */
    private static CleanService service = null;

    public static void setService(CleanService service) {
        CleanServiceHolder.service = service;
    }

    public static CleanService getService() {
        return service;
    }

    public interface ProcessScanner {
        void scan(ScanListener listener);
    }

    public interface ScanListener {
        void onProcessChecked(String name);
        /**
         * Called with the items found and a total size. In ProcessCacheScanner that total is in
         * bytes and is taken from the clearer's own count rather than summed from the items.
         */
        void onScanFinished(List<JunkItem> items, long size);
    }

    public interface KeyValueStore {
        long getLongValue(Context context, String key);
        void putLongValue(Context context, String key, long value);
    }

    public interface CleanService {
        // 模块Id
        String getModuleId();
        // 获取进程扫描的Scanner
        ProcessScanner getProcessScanner();
        // 标记进入(离开)扫描页面
        void trackPageVisit(Object page, boolean visiting);
        void reportPageView(Object page);
        // 报告事件
        void reportEvent(String name);
        // 获取过滤列表
        List<String> getScanIgnoreList();
        void openCleanScreen(Context context);
        void showCleanResult(long junkSize);
        void showInterstitialThenResult(Context context, long junkSize);
        long getAvailableStorage();
        // 预下载广告
        void preloadAds();
        //包缓存过期时间
        long getPkgCacheExpireMillis();
        //缓存文件索引深度
        int getFileIndexMaxLevel();
        //获取全局设置
        KeyValueStore getSettingsStore();
        //路径API
        String getPathApiUrl();
        //上传API
        String getUploadApiUrl();
        //获取冷却时间
        long getCleanCooldownMillis();
        //取消清理通知
        void cancelCleanNotification();
        String readConfigFile(String file);
        void setLauncherState(int state);
    }
}
