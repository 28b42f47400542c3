/*
 * Puts a home-screen shortcut for the app's launcher activity on the launcher, at most once per
 * install. addIfNotEexist is the entry point, and it does nothing when the MIUI version property
 * is non-empty. Otherwise it consumes a first-run flag in the "share" preferences and queries the
 * launcher's favorites provider for a shortcut titled with the app name. Only when none is found
 * does it broadcast the install request built by addShortCut.
 */
package com.cy.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;

import com.BribeNo.battery.R;

public class ShortCat {
    private Activity context;
    private int iconId;

    public ShortCat(Activity _context, int _icon) {
        this.context = _context;
        this.iconId = _icon;
    }

    public void addShortCut() {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(R.string.appname));
        Bitmap iconBitmap = BitmapFactory.decodeResource(context.getResources(), iconId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap);
        // 是否允许重复创建
        shortcut.putExtra("duplicate", false);
        // The icon is supplied both as a decoded bitmap and as a resource reference.
        Parcelable icon = Intent.ShortcutIconResource.fromContext(context,
                iconId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 设置关联程序
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut relaunches the Activity class passed to the constructor, as a MAIN/LAUNCHER
        // entry.
        launcherIntent.setClass(context, context.getClass());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
        // 发送广播
        context.sendBroadcast(shortcut);
    }

    /**
     * Returns true only on the first call per install, because that call immediately stores false.
     */
    public boolean isNotCreateShortCut() {
        final SharedPreferences sharedPreferences = context.getSharedPreferences(
                "share", Context.MODE_PRIVATE);
        boolean isFirstRun = sharedPreferences.getBoolean(
                "isshortcutfirstrun", true);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (isFirstRun) {
            editor.putBoolean("isshortcutfirstrun", false);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    // 桌面上已有本应用的快捷方式时，为true。
    private boolean hasShortcut() {
        boolean isInstallShortcut = false;
        final ContentResolver cr = context.getContentResolver();
        String AUTHORITY;
        int sdkVersion = Build.VERSION.SDK_INT;
        // The launcher provider authority differs below Froyo (API 8), so the URI is chosen by SDK
        // level.
        if (sdkVersion < Build.VERSION_CODES.FROYO) {
            AUTHORITY = "com.android.launcher.settings";
        } else {
            AUTHORITY = "com.android.launcher2.settings";
        }
        final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
                + "/favorites?notify=true");
        // Matches rows whose title equals the trimmed app name. A null cursor, which the resolver
        // returns when no such provider exists, counts as no shortcut.
        Cursor c = cr.query(CONTENT_URI, new String[]{"title", "iconResource"},
                "title=?", new String[]{context.getString(R.string.appname).trim()}, null);
        if (c != null && c.getCount() > 0) {
            isInstallShortcut = true;
        }
        if (c != null) {
            c.close();
        }
        return isInstallShortcut;
    }

    public void addIfNotEexist() {
        String Miui = St.getSystemProperty("ro.miui.ui.version.name");
        if (Miui == null || Miui.length() == 0) {// miui 系统下不创建快捷方式
            // This check runs before hasShortcut, so the first-run flag is used up whether or not
            // a shortcut already exists.
            if (isNotCreateShortCut()) {// 仅在第一次运行时创建快捷方式
                if (!hasShortcut()) {
                    addShortCut();
                }
            }
        }
    }
}
