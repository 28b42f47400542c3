/*
 * Kills background processes to free memory. CleanUp takes an object that must be both an Activity
 * and an ICleanupOperate. It snapshots the running processes through MemoryInfoProvider, splits
 * them into system and user lists, and posts a message to its own handler, which later runs
 * killTask. An empty snapshot is rescanned by recursive calls, at most three scans in total, and
 * retries keeps counting across calls on the same instance.
 */
package com.cy.betterymanage.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MemoryCleanUp {

    private static final int LOAD_FINISH = 1;

    private ActivityManager activityManager;
    private MemoryInfoProvider memoryInfoProvider;
    private List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos;
    private List<MemorysInfo> memoryInfos;
    private List<MemorysInfo> userMemoryInfos;
    private List<MemorysInfo> systemMemoryInfos;

    private String availMemory;
    private String totalMemory;
    private SharedPreferences sp;
    private ICleanupOperate ico;
    private int retries;

    public void CleanUp(Object mContext) {
    	// Both casts throw ClassCastException unless the argument implements ICleanupOperate and
    	// extends Activity.
    	ico = (ICleanupOperate) mContext;
        Activity activity = (Activity) mContext;
        activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        initData(activity);
        // memoryInfos is still null when no scan has run, and that case is handled the same as an
        // empty list.
        if(memoryInfos != null && memoryInfos.size() > 0){
        	Message msg = new Message();
           	msg.what = LOAD_FINISH;
            handler.sendMessage(msg);
        }else if (++retries < 3) {
        	// An empty process list is scanned again, twice at most.
        	try {
        		CleanUp(mContext);
        	} catch (Exception e) {
        	}
        }
    }
    /**
     * Rebuilds memoryInfos, userMemoryInfos and systemMemoryInfos from a fresh process snapshot.
     * The provider is created anew on each call, so its isRunningGetAllMemory flag starts false
     * and the scan always runs.
     */
    public void initData(Context  mContext) {
    	activityManager = (ActivityManager) ((Activity)mContext).getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfoProvider = new MemoryInfoProvider(mContext);
        // 查询正在进行的进程
        runningAppProcessInfos = activityManager.getRunningAppProcesses();
        
        if (!memoryInfoProvider.isRunningGetAllMemory) {
            memoryInfos = memoryInfoProvider.getAllMemory(runningAppProcessInfos);
            userMemoryInfos = new ArrayList<MemorysInfo>();
            systemMemoryInfos = new ArrayList<MemorysInfo>();
            for (MemorysInfo memoryInfo : memoryInfos) {
                if (memoryInfo.isSystemProcess()) {
                    systemMemoryInfos.add(memoryInfo);
                } else {
                    userMemoryInfos.add(memoryInfo);
                }
            }
        }
    }


    /**
     * Kills system-marked processes except "system" and "android.process.media", then user
     * processes whose name does not contain "com.cy". Each killed entry is also removed from
     * memoryInfos. The loops walk the split lists rather than memoryInfos, so those removals do
     * not disturb iteration.
     */
    private void killTask() {
        for (MemorysInfo memoryInfo : systemMemoryInfos) {
            if (!"system".equals(memoryInfo.getPackageName()) && !"android.process.media".equals(memoryInfo.getPackageName())) {
                try {
                    activityManager.killBackgroundProcesses(memoryInfo.getPackageName());
                    memoryInfos.remove(memoryInfo);
                } catch (Exception e) {
                	Log.i("Error", "systemError:", e);
                }
            }
        }

        for (MemorysInfo memoryInfo : userMemoryInfos) {
            // This if guards only the try block that follows it.
            if(!memoryInfo.getPackageName().contains("com.cy"))
            try {
                activityManager.killBackgroundProcesses(memoryInfo.getPackageName());
                memoryInfos.remove(memoryInfo);
            } catch (Exception e) {
            	Log.i("Error", "userCache:"+e);
            }
        }
    }

    /**
     * Bound to the looper of the thread that constructed this object, so killTask runs there after
     * CleanUp has returned.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case LOAD_FINISH:
                    killTask();
                    break;
                default:
                    break;
            }
        }
    };

}
