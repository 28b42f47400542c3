/*
 * Application entry point that stores the application context in a static field, opens the main
 * database, and in debug mode installs crash handling and the error log database.
 */
package com.cy.common;

import android.app.Application;
import android.content.Context;

public class CyApplication extends Application
{

    private static Context context = null;

    @Override
    public void onCreate()
    {
        super.onCreate();
        //获取全局context为程序入口
        context = getApplicationContext();
        //初始化数据库，如果是程序第一次运行，则会在程序中建表
        Db.init(context);
        //错误日志机制
        setErrorLog();

    }

    private void setErrorLog()
    {
        //判断是否是开发者模式，true为开发者模式
        boolean isDebugModel = St.GetMetaData(getApplicationContext(), "debugMode");
        // When the flag is false, DbErrorLog is never initialised.
        if (isDebugModel)
        {
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.init(getApplicationContext());
            DbErrorLog.init(getApplicationContext());
        }
    }
    public static Context getContext()
    {
        return context;
    }

}
