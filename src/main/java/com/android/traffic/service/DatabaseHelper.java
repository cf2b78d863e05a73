/*
 * Opens the SQLite file user.db at version 1 and, when the file is first created, builds the one
 * user table.
 */
package com.android.traffic.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, "user.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only the username column is a primary key, so uniqueness of phone and mail is checked by
		// UserService.
		db.execSQL("create table user(用户名 text primary key, 密码 text, 性别 text, 生日 text, 注册日期 text, 手机 text, 邮箱 text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
