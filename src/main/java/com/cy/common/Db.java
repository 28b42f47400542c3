/*
 * Owns the app's main SQLite database, chargerecord.db, through one static handle that init opens
 * and every other method reuses, so init must run first. Query results come back as arrays of Json
 * rows. The kv table serves as a cache whose entries carry an expiry time, which reads and cleanup
 * compare with the current time.
 */
package com.cy.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * app版本的数据库
 */
public class Db
{

    // 数据库仅在此引用
    private static SQLiteDatabase db = null;

    /**
     * Ten placeholders: the table name, then nine column names, the first an autoincrement integer
     * key.
     */
    private static String tabls = "create table if not exists %s"
            + " (%s INTEGER primary key autoincrement," + "%s VARCHAR,"
            + "%s VARCHAR, " + "%s TEXT, " + "%s TEXT, " + "%s VARCHAR, "
            + "%s VARCHAR," + "%s VARCHAR, " + "%s VARCHAR)";

    /**
     * 数据库初始化操作,创建数据库和数据表
     * 
     * @param context
     */
    public static void init(Context context)
    {
        // Later calls do nothing, even with another Context, so the file is opened once per
        // process.
        if (db == null)
        {
            db = context.openOrCreateDatabase("chargerecord.db", Context.MODE_PRIVATE, null);
            createTables(db);
        }
    }

    /**
     * 创建数据表
     * 
     * @param db
     */
    private static void createTables(SQLiteDatabase db)
    {
        Object[] s = new Object[] { "chargerecord", "_id", "_yearmonth", "_day",
                "_starttime", "_endtime", "_state", "_recordtime", "_orilevel",
                "_currentlevel" };
        // Every statement uses if not exists, so rerunning them on an existing file keeps its
        // tables and data.
        db.execSQL(String.format(tabls, s));
        // 创建充电白名单表

        db.execSQL("create table if not exists whitelist "
                + "(id INTEGER primary key autoincrement,"
                + "packagename VARCHAR)");
        // 创建电池数据表
        db.execSQL("create table if not exists batterypower(" + "id INTEGER , "
                + "power VARCHAR," + "status INTEGER," + "uptime VARCHAR)");
        // 缓存数据表
        db.execSQL("create table if not exists kv("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT," + "key VARCHAR,"
                + "value VARCHAR," + "totime VARCHAR)");
        // Indexes the key column that getValue and setValue filter on; SQL names ignore case, so
        // KEY is that column.
        db.execSQL("CREATE INDEX IF NOT EXISTS kv_index on kv(KEY);");
    }

    /**
     * 执行SQL语句
     * 
     * @param sql
     */
    public static void execSQL(String sql)
    {
        db.execSQL(sql);
    }

    public static void execSQL(String sql, Object[] bindArgs)
    {
        db.execSQL(sql, bindArgs);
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
            Cursor c = db.rawQuery(sql, bindArgs);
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
            // Rows collected before an error are still returned, so an empty array can mean either
            // no rows or a failed query.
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
            Cursor c = db.rawQuery(sql, bindArgs);
            if (c.moveToNext())
            {
                // Only column 0 of the first row is read; "" stands for both no rows and an error.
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
    
    /**
     * 根据键取值
     * @param key 键
     */
    public static String getValue(String key)
    {
        String newkey = key;
        // Keys over 32 characters are stored as St.Md5 of the key, as in setValue, so both methods
        // reach the same row.
        if (newkey.length() > 32)
        {
            newkey = St.Md5(key);
        }
        // Only rows whose totime compares as later text than the current time string count;
        // expired entries read as "".
        return getFirst("select value from kv where key=? and totime>?",
                new String[] { newkey, St.getDateString(new Date()) });
    }

    /**
     * 往kv缓存中设值
     * @param key 缓存键值
     * @param value 要存的值
     * @param minutes 有效的生存时间（分钟）
     */
    public static void setValue(String key, String value, int minutes)
    {
        String newkey = key;
        if (newkey.length() > 32)
        {
            newkey = St.Md5(key);
        }
        // Deleting first keeps one row per stored key when writes go through here.
        execSQL("delete from kv where key=?", new String[] { newkey });
        // The long factor avoids int overflow: 5 minutes lands 300000 ms ahead, and
        // Integer.MAX_VALUE minutes about 1.29e14 ms ahead, roughly four thousand years.
        Date date = new Date(new Date().getTime() + 60000L * minutes);
        execSQL("insert into kv (key,value,totime) values(?,?,?)",
                new String[] { newkey, value, St.getDateString(date) });
    }
    
    /**
     * 往kv缓存中设值(有效期为Integer.MAX_VALUE分钟)
     * @param key 缓存键值
     * @param value 要存的值
     */
    public static void setValue(String key, String value)
    {
        setValue(key, value, Integer.MAX_VALUE);
    }

    /**
     * 清空过期缓存
     * 
     */
    public static void clearKV()
    {
        // A row whose totime equals the current string is neither deleted here nor returned by
        // getValue.
        execSQL("delete from kv where totime<?",
                new String[] { St.getDateString(new Date()) });
    }

}
