/*
 * Keeps a second SQLite database, chargetime.db, holding one table of charge status changes behind
 * its own static handle. init opens the file and creates the table once per process. execSQL,
 * query and getFirst all use that handle and work as the same-named methods in Db do, so init must
 * come first.
 */
package com.cy.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 充电状态切换记录表
 */
public class DbChargeTime
{

    // 数据库仅在此引用
    private static SQLiteDatabase db_time = null;

    /**
     * 数据库初始化操作,创建数据库和数据表
     * 
     * @param context
     */
    public static void init(Context context)
    {
        // Repeated calls are no-ops, since the handle is set only while it is still null.
        if (db_time == null)
        {
            db_time = context.openOrCreateDatabase("chargetime.db", Context.MODE_PRIVATE, null);
            createTables(db_time);
        }
    }

    /**
     * 创建数据表
     * 
     * @param db
     */
    private static void createTables(SQLiteDatabase db)
    {
        // Nine values: the table name, the autoincrement _id, then seven columns that are all
        // VARCHAR, so levels and times are stored as text.
        Object[] s = new Object[] { "chargetime", "_id", "_status", "_type",
        			"_time", "_orignlevel",
                	"_currentlevel", "_origntime", "_currenttime" };
        db.execSQL(String.format("create table if not exists %s"
                + " (%s INTEGER primary key autoincrement," + "%s VARCHAR,"
                + "%s VARCHAR," + "%s VARCHAR," + "%s VARCHAR," + "%s VARCHAR," + "%s VARCHAR," + "%s VARCHAR)", s));
    }
    
    public static void execSQL(String sql)	{
        // Unlike query, errors here are not caught and reach the caller.
        db_time.execSQL(sql);
    }

    public static void execSQL(String sql, Object[] bindArgs)
    {
        db_time.execSQL(sql, bindArgs);
    }

    /**
     * 执行SQL查询语句，返回结果集
     * 一行代表一个Json对象，Json对象的Key为字段名
     * @param sql
     * @param bindArgs
     */
    public static Json[] query(String sql, String[] bindArgs)
    {
        List<Json> items = new ArrayList<Json>();
        try
        {
            // A failing query, including one run before init while the handle is null, is logged
            // and yields the rows read so far, often none.
            Cursor c = db_time.rawQuery(sql, bindArgs);
            while (c.moveToNext())
            {
                Json item = new Json();
                for (int i = 0; i < c.getColumnCount(); i++)
                {
                    item.setString(c.getColumnName(i), c.getString(i));
                }
                items.add(item);
            }
            c.close();
        } catch (Exception ex)
        {
            St.OutPutLog(ex.toString());
        }
        Json[] returnJson = new Json[items.size()];
        for (int i = 0; i < returnJson.length; i++)
        {
            returnJson[i] = items.get(i);
        }
        return returnJson;
    }
    public static Json[] query(String sql){
    	return query(sql,null);
    }

    /**
     * 查询结果集的第一个结果
     * @param sql
     * @param bindArgs
     */
    public static String getFirst(String sql, String[] bindArgs)
    {
        String result = "";
        try
        {
            // Returns "" for an empty result or an error; only column 0 of the first row is read.
            Cursor c = db_time.rawQuery(sql, bindArgs);
            if (c.moveToNext())
            {
                result = c.getString(0);
            }
            c.close();
        } catch (Exception ex)
        {
            St.OutPutLog(ex.toString());
        }
        return result;
    }

    public static String getFirst(String sql){
    	return getFirst(sql,null);
    }

}
