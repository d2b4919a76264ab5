/*
 * Reads and writes saved accounts through a DatabaseHelper. db is set only by open(), so open()
 * must come before insertContact or getAllContacts. close() closes the helper, which ends use of
 * that database.
 */
package com.alvalor.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 登录页保存的账号(表 accounts): 用户名和密码. 先 open() 再读写, 用完 close().
 */
public class AccountOptions {
	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public AccountOptions(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public void open() {
		db = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/** 保存账号; 用户名已存在时替换其密码. 返回行号, 失败时为 -1 */
	public long insertContact(String username, String password) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("password", password);
		// With CONFLICT_REPLACE, a row that breaks a uniqueness constraint replaces the existing
		// one instead of failing.
		return db.insertWithOnConflict("accounts", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** 所有账号: 第 0 列用户名, 第 1 列密码 */
	public Cursor getAllContacts() {
		// The caller owns the returned Cursor and must close it.
		return db.query("accounts", new String[] { "username", "password" }, null, null, null, null, null);
	}
}
