/*
 * Turns a list of running processes into MemorysInfo records holding pid, process name, icon,
 * label, a system flag and private dirty memory. Each process name is looked up as a package. If
 * the lookup fails, the record falls back to the process name, the launcher icon and the system
 * flag. isRunningGetAllMemory is raised for the length of a scan so callers can tell that one is
 * in progress.
 */
package com.cy.betterymanage.logic;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.BribeNo.battery.R;

import java.util.ArrayList;
import java.util.List;

public class MemoryInfoProvider {

    private PackageManager packageManager;
    private ActivityManager activityManager;
    private Drawable defaultIcon;
    public boolean isRunningGetAllMemory;

    public MemoryInfoProvider(Context context) {
        defaultIcon = context.getResources().getDrawable(R.drawable.ic_launcher);
        packageManager = context.getPackageManager();
        activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
    }

    /*
     * 根据正在进行的进程获取手机所以内存信息
     */
    public List<MemorysInfo> getAllMemory(List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos) {
        List<MemorysInfo> memoryInfos = new ArrayList<MemorysInfo>();
        // Set before the loop and cleared after it, so an exception that escapes the loop leaves
        // it true.
        isRunningGetAllMemory = true;
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcessInfos) {
            MemorysInfo memoryInfo = new MemorysInfo();

            int id = runningAppProcessInfo.pid;
            memoryInfo.setId(id);

            // A process name can differ from its package name, for example "com.example:remote";
            // such a lookup fails and takes the fallback path below.
            String packageName = runningAppProcessInfo.processName;
            memoryInfo.setPackageName(packageName);

            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        packageName, 0);

                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                Drawable icon = applicationInfo.loadIcon(packageManager);
                memoryInfo.setIcon(icon);

                String name = applicationInfo.loadLabel(packageManager)
                        .toString();
                memoryInfo.setName(name);

                // filterApp returns true for user apps, so its negation gives the system flag.
                boolean isSystemProcess = !filterApp(applicationInfo);
                memoryInfo.setSystemProcess(isSystemProcess);
            } catch (Exception e) {
                e.printStackTrace();
                memoryInfo.setName(packageName);
                // Unresolvable processes are marked as system, so MemoryCleanUp kills them through
                // its system list unless they are named "system" or "android.process.media".
                memoryInfo.setSystemProcess(true);
                memoryInfo.setIcon(defaultIcon);
            }

            // getProcessMemoryInfo takes an array of pids and returns one entry per pid, so index
            // 0 belongs to this process; getTotalPrivateDirty reports kilobytes.
            int[] memoryPid = new int[] { id };
            int memory = activityManager.getProcessMemoryInfo(memoryPid)[0]
                    .getTotalPrivateDirty();
            memoryInfo.setMemory(memory);
            memoryInfos.add(memoryInfo);
            
        }
        isRunningGetAllMemory = false;
        return memoryInfos;
    }
    /**
     * Returns true for updated system apps and for non-system apps, and false only for unmodified
     * system apps, the same rule as AppProvider.isUserApp.
     */
    public boolean filterApp(ApplicationInfo info){
        // 被更新过的系统应用按用户应用处理
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        }
        // 判断是不是系统应用
        else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }


}
