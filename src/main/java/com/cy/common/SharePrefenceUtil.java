/*
 * Stores the app's settings and timestamps in one private SharedPreferences file named by the
 * caller. Each setter puts one key on the shared editor ep and commits it synchronously, and each
 * getter reads that key back with its own default. Moments are saved as "yyyy-MM-dd HH:mm:ss"
 * strings through the static df. The Get…Time methods turn those strings into whole minutes
 * elapsed through GetDateDiff and StringToDate. If the constructor gets a null context, sp and ep
 * stay null and every accessor throws NullPointerException.
 */
package com.cy.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SharePrefenceUtil {

    private static String TAG = SharePrefenceUtil.class.getSimpleName();

    /**
     * Opened in the constructor; stays null when the context is null.
     */
    SharedPreferences sp;

    /**
     * One editor is reused by every setter. Puts stay pending until its commit, which writes all
     * of them together.
     */
    SharedPreferences.Editor ep;

    Context context;

    private static String DateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Static, so every instance formats and parses with this same object and pattern.
     */
    static SimpleDateFormat df = new SimpleDateFormat(DateFormat);

    public SharePrefenceUtil(Context _context, String _preName) {
        context = _context;
        if (_context != null) {
            sp = _context.getSharedPreferences(_preName, Context.MODE_PRIVATE);
            ep = sp.edit();
        }
    }

    public void clear() {
        // Removes every key in this preferences file, not only the keys written through this
        // class.
        ep.clear();
        ep.commit();
    }

    public void setChargeIntervalACTime(float _minute) {
        ep.putFloat("AcTime", _minute);
        ep.commit();
    }

    public void setChargeIntervalUSBTime(float _minute) {
        ep.putFloat("UsbTime", _minute);
        ep.commit();
    }

    public float getChargeIntervalACTime() {
        // Returns 1.3 when the key was never stored; the USB getter below defaults to 2.
        float minute = sp.getFloat("AcTime", 1.3f);
        return minute;
    }

    public float getChargeIntervalUSBTime() {
        float min = sp.getFloat("UsbTime", 2);
        return min;
    }

    public void setChargeIntervalACType(boolean type) {
        ep.putBoolean("isACType", type);
        ep.commit();
    }

    public boolean getChargeIntervalACType() {
        boolean type = sp.getBoolean("isACType", false);
        return type;
    }

    public void setChargeIntervalUSBType(boolean type) {
        ep.putBoolean("isUSBType", type);
        ep.commit();
    }

    public boolean getChargeIntervalUSBType() {
        boolean type = sp.getBoolean("isUSBType", false);
        return type;
    }

    public void setIsFirstInstall(boolean type) {
        ep.putBoolean("isFristInstall", type);
        ep.commit();
    }

    public boolean getIsFirstInstall() {
        boolean type = sp.getBoolean("isFristInstall", false);
        return type;
    }

    public void setFirstStart(String type) {
        ep.putString("isFristStart", type);
        ep.commit();
    }

    public String getFirstStart() {
        String type = sp.getString("isFristStart", "0");
        return type;
    }

    public void setFirstInstall(boolean type) {
        // Uses the key "isFristInsatll", which is separate from the key behind setIsFirstInstall,
        // and it reads back true by default rather than false.
        ep.putBoolean("isFristInsatll", type);
        ep.commit();
    }

    public boolean getFirstInstall() {
        boolean type = sp.getBoolean("isFristInsatll", true);
        return type;
    }

    public void setBetteryPercentValue(int percent) {
        ep.putInt("firstPercent", percent);
        ep.commit();
    }

    public int getBetteryPercentValue() {
        // Returns -1 when no value has been stored.
        int percent = sp.getInt("firstPercent", -1);
        return percent;
    }

    public void setIsFirstIAppWall(boolean isFristAppWall) {
        ep.putBoolean("isFristAppWall", isFristAppWall);
        ep.commit();
    }

    public boolean getIsFirstIAppWall() {
        boolean type = sp.getBoolean("isFristAppWall", true);
        return type;
    }

    public void setDateAppWall(String date) {
        ep.putString("isDateAppWall", date);
        ep.commit();
    }

    public String getDateAppWall() {
        String type = sp.getString("isDateAppWall", "0");
        return type;
    }

    public void setScreenQuickTime() {
        // Saves the current time to the second; GetScreenQuickTime later turns it into minutes
        // elapsed.
        ep.putString("QuickTime", df.format(new Date()));
        ep.commit();
    }

    public long GetScreenQuickTime() {
        long time = GetDateDiff(sp.getString("QuickTime", ""));
        return time;
    }

    /**
     * Returns 0 for null or empty input. The current time is formatted and then reparsed, so both
     * sides drop milliseconds before subtracting. Text that df cannot parse makes StringToDate
     * return null, and getTime then throws NullPointerException.
     */
    public long GetDateDiff(String datestr) {
        if (datestr == null || datestr.length() == 0)
            return 0;
        String nowdate = df.format(new Date());
        long diff = StringToDate(nowdate, DateFormat).getTime()
                - StringToDate(datestr, DateFormat).getTime();
        long days = diff / (1000 * 60 * 60 * 24);

        long hours = (diff / (1000 * 60 * 60) - days * 24);
        long min = ((diff / (60 * 1000)) - days * 24 * 60 - 60 * hours);

        // The split into days, hours and minutes recombines to diff / 60000. Example: 1 day 1 h 1
        // min 1 s is 90,061,000 ms, which gives days 1, hours 1, min 1, and 1440 + 60 + 1 = 1501
        // minutes.
        return days * 24 * 60 + 60 * hours + min;
    }

    public void setShortCutTime() {
        ep.putString("Shortcut_touch", df.format(new Date()));
        ep.commit();
    }

    public long GettShortCutTime() {
        long time = GetDateDiff(sp.getString("Shortcut_touch", ""));
        return time;
    }

    public void setFirstClickFlag() {
        // Uses a fresh editor instead of ep, so puts still pending on ep are not committed by this
        // call.
        sp.edit().putBoolean("shortcutClick", true).commit();
    }

    public Boolean getFirstClickFlag() {
        return sp.getBoolean("shortcutClick",
                false);
    }

    public void setLastModeType(int type) {
        ep.putInt("LastModeType", type);
        ep.commit();
    }

    public int getLastModeType() {
        return sp.getInt("LastModeType", 1);
    }

    public void setInitStatus(String Status) {
        ep.putString("InitStatu", Status);
        ep.commit();
    }

    // 获取该模式的开启项
    public String getInitStatus() {
        String modestatus = sp.getString("InitStatu", "");
        return modestatus;
    }

    public void setInitScreenLightStatus(String Status) {
        ep.putString("InitScreenStatu", Status);
        ep.commit();
    }

    public String getInitScreenLightStatus() {
        String modestatus = sp.getString("InitScreenStatu", "");

        return modestatus;
    }

    public void setTempLastModeType(int type) {
        ep.putInt("TempLastModeType", type);
        ep.commit();
    }

    public int getTempLastModeType() {
        return sp.getInt("TempLastModeType", 1);
    }

    /**
     * 一键省电的模式状态
     */
    public void setTempInitStatus(String Status) {
        ep.putString("TempInitStatu", Status);
        ep.commit();
    }

    public String getTempInitStatus() {
        String tempmodestatus = sp.getString("TempInitStatu", "");
        return tempmodestatus;
    }

    public void setSystem_complete(Boolean Status) {
        ep.putBoolean("System_complete1", Status);
        ep.commit();
    }

    public Boolean getSystem_complete(Boolean defaultValue) {
        // defaultValue is unboxed for getBoolean, so passing null throws NullPointerException.
        return sp.getBoolean("System_complete1", defaultValue);
    }

    public void setChargeCompleteTime() {
        // Uses the same timestamp format as setScreenQuickTime; GetChargeCompleteTime reads it
        // back as minutes.
        ep.putString("ChargeComplete", df.format(new Date()));
        ep.commit();
    }

    public long GetChargeCompleteTime() {
        long time = GetDateDiff(sp.getString("ChargeComplete", ""));
        return time;
    }

    public void setFirstComplete(Boolean Status) {
        ep.putBoolean("FirstComplete", Status);
        ep.commit();
    }

    public Boolean getFirstComplete(Boolean defaultValue) {
        return sp.getBoolean("FirstComplete", defaultValue);
    }

    public void setPowerDisconnTip(long date) {
        // Stored as a raw long; getPowerDisconnTip returns 0 when it is unset.
        ep.putLong("PowerDisconnTip", date);
        ep.commit();
    }

    public long getPowerDisconnTip() {
        long type = sp.getLong("PowerDisconnTip", 0);
        return type;
    }

    /**
     * 放电后充满提示标记
     */
    public void setChargeOneFinishTip(String date) {
        ep.putString("ChargeOneFinishTip", date);
        ep.commit();
    }

    public String getChargeOneFinishTip() {
        String type = sp.getString("ChargeOneFinishTip", "0");
        return type;
    }

    public void setScreenOneShowTip(String date) {
        ep.putString("ScreenOneShow", date);
        ep.commit();
    }

    public String getScreenOneShowTip() {
        String type = sp.getString("ScreenOneShow", "0");
        return type;
    }

    public void setScreen_auto(Boolean Status) {
        ep.putBoolean("Screen_auto1", Status);
        ep.commit();
    }

    public Boolean getScreen_auto(Boolean defaultValue) {
        return sp.getBoolean("Screen_auto1", defaultValue);
    }

    public void setIntelligencePercent(String percent){
        this.ep.putString("intelligencepercent", percent);
        this.ep.commit();
    }

    public String getIntelligencePercent(){
        // The default is the string "20%", with the percent sign included in the stored text.
        return sp.getString("intelligencepercent", "20%");
    }

    public void setIntelligenceMode(int mode){
        this.ep.putInt("intelligencemode", mode);
        this.ep.commit();
    }

    public int getIntelligenceMode(){
        // Returns -1 when no mode has been stored.
        return sp.getInt("intelligencemode", -1);
    }

    public void setIntelligenceLowerCheck(Boolean Status) {
        ep.putBoolean("lowercheck", Status);
        ep.commit();
    }

    public Boolean getIntelligenceLowerCheck() {
        return sp.getBoolean("lowercheck", false);
    }

    public void setIntelligenceLockerCheck(Boolean Status) {
        ep.putBoolean("lockercheck", Status);
        ep.commit();
    }

    public Boolean getIntelligenceLockerCheck() {
        return sp.getBoolean("lockercheck", true);
    }

    public static Date StringToDate(String dateStr, String formatStr) {
        Date date = null;
        try {
            // Parses with df's fixed pattern. On ParseException it prints the trace and returns
            // null.
            date = df.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    public int getOptTime() {
        // Returns 0 until setOptTime stores a value.
        return sp.getInt("opttime", 0);
    }

    public void setOptTime(int time) {
        ep.putInt("opttime", time);
        ep.commit();
    }
    public void setFirstNotificaiton(boolean full) {
        ep.putBoolean("FirstNotificaiton", full);
        ep.commit();
    }

    public boolean getFirstNotificaiton() {
        boolean type = sp.getBoolean("FirstNotificaiton", false);
        return type;
    }

    public void setSecondNotificaiton(boolean juan) {
        ep.putBoolean("SecondNotificaiton", juan);
        ep.commit();
    }

    public boolean getSecondNotificaiton() {
        boolean type = sp.getBoolean("SecondNotificaiton", false);
        return type;
    }

    public void setNotificaitonConsumer(String date) {
        ep.putString("NotificaitonConsumer", date);
        ep.commit();
    }

    public String getNotificaitonConsumer() {
        String type = sp.getString("NotificaitonConsumer", "0");
        return type;
    }
}
