// Stand-in for the task-manager library's process record: one running package, read from ActivityManager.
package com.apus.taskmanager.processclear;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ProcessRunningInfo implements Parcelable {
    public static final int STATE_SCANNED = 101;

    public String packageName;
    public String label;
    public int state = STATE_SCANNED;
    /** Memory in kB; the same value under the three names the callers use. */
    public int memorySize;
    public int memory;
    public long memoryKb;
    public int importance;
    public int cpuUsage;
    int appFlags;
    Drawable icon;

    public ProcessRunningInfo() {
    }

    public boolean isUserApp() {
        return (appFlags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0;
    }

    /** A process in the background can be stopped by killBackgroundProcesses alone. */
    public boolean supportsLightStop() {
        return importance >= android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
    }

    public boolean isStoppable() {
        return (appFlags & ApplicationInfo.FLAG_PERSISTENT) == 0;
    }

    public Drawable getIcon() {
        return icon;
    }

    void setMemoryKb(long kb) {
        memoryKb = kb;
        memorySize = memory = (int) kb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(label);
        dest.writeInt(state);
        dest.writeLong(memoryKb);
        dest.writeInt(importance);
        dest.writeInt(cpuUsage);
        dest.writeInt(appFlags);
    }

    public static final Creator<ProcessRunningInfo> CREATOR = new Creator<ProcessRunningInfo>() {
        @Override
        public ProcessRunningInfo createFromParcel(Parcel in) {
            ProcessRunningInfo info = new ProcessRunningInfo();
            info.packageName = in.readString();
            info.label = in.readString();
            info.state = in.readInt();
            info.setMemoryKb(in.readLong());
            info.importance = in.readInt();
            info.cpuUsage = in.readInt();
            info.appFlags = in.readInt();
            return info;
        }

        @Override
        public ProcessRunningInfo[] newArray(int size) {
            return new ProcessRunningInfo[size];
        }
    };
}
