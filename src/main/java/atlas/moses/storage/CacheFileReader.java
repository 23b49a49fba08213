/*
 * Loads a session's serialized card map from the app's private files directory.
 */
package atlas.moses.storage;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

import atlas.moses.core.AtlasSession;

import org.interlaken.common.util.FileDirUtils;
import org.interlaken.common.util.IoUtils;

public final class CacheFileReader {
    
    /**
     * A single static lock serializes every readCache call within the process.
     */
    private static final Object lock = new Object();
    
    /**
     * 读取会话的缓存，文件不存在或读取失败时返回 null
     */
    public static HashMap<String, CardInfo> readCache(Context context, AtlasSession session) {
        synchronized (lock) {
            ObjectInputStream oos = null;
            FileInputStream fis = null;
            HashMap<String, CardInfo> cardInfoList = null;
            try {
                // The file name comes from FileDirUtils for the session's cacheName with "cmd"
                // appended, inside getFilesDir().
                File temp = new File(context.getFilesDir(), FileDirUtils.getFileName(context, session.cacheName + "cmd"));
                if (temp.exists()) {
                    fis = new FileInputStream(temp);
                    oos = new ObjectInputStream(new BufferedInputStream(fis));
                    // The stored object is cast without a check. A mismatched type surfaces at the
                    // caller, not here.
                    cardInfoList = (HashMap<String, CardInfo>) oos.readObject();
                }
            } catch (Exception ignored) {
            } finally {
                // Both the object stream and the file stream are closed on every path, including
                // when only fis was opened.
                IoUtils.closeQuietly(oos);
                IoUtils.closeQuietly(fis);
            }
            return cardInfoList;
        }
    }
}
