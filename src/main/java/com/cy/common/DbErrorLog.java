/*
 * Holds the error log in its own database, cy_errorlog.db, with the same static-handle pattern and
 * query helpers as Db. CyApplication calls init only in debug mode, so outside it the handle stays
 * null.
 */
package com.cy.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 错误日志数据库
 */
public class DbErrorLog
{

	// 数据库仅在此引用
	private static SQLiteDatabase db = null;

	public static void init(Context context)
	{
		if (db == null)
		{
			// Opened once; the null check makes later init calls no-ops.
			db = context.openOrCreateDatabase("cy_errorlog.db", Context.MODE_PRIVATE, null);
			createTables(db);
		}
	}

	private static void createTables(SQLiteDatabase db)
	{
		// Six values: the table, the autoincrement id, then errortype, error_content as TEXT, and
		// error_time and invalid as VARCHAR.
		Object[] s = new Object[] { "cy_errorlog", "id", "errortype",
				"error_content", "error_time", "invalid" };
		db.execSQL(String.format("create table if not exists %s"
				+ " (%s INTEGER primary key autoincrement," + "%s VARCHAR,"
				+ "%s TEXT," + "%s VARCHAR, " + "%s VARCHAR)", s));
	}

	public static void execSQL(String sql)	{
		// Not wrapped in try, so without init this fails in the caller, while query and getFirst
		// log the failure and return an empty result.
		db.execSQL(sql);
	}

	public static void execSQL(String sql, Object[] bindArgs)
	{
		db.execSQL(sql, bindArgs);
	}

	/**
	 * 执行SQL查询语句，返回结果集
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
				// Only the first column of the first row is read.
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
