/*
 * Checks and saves user accounts in the user table through DatabaseHelper, and answers each call
 * with a Chinese message string instead of a status code. register checks the name, the password
 * rule, and then whether the name, phone or mail is already taken before it inserts. modify checks
 * only the password and then updates the row with that username. Both methods share checkPassword.
 */
package com.android.traffic.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserService {
	private DatabaseHelper dbHelper;

	public UserService(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	public String register(String username, String password, String birthday,
			String sex, String registerDate, String phone, String mail) {
		// Only the empty string is rejected here; a name made of spaces passes.
		if (username.equals("")) {
			return "请填写用户名";
		}
		String wrong = checkPassword(password);
		if (wrong != null) {
			return wrong;
		}
		SQLiteDatabase sdb = dbHelper.getWritableDatabase();
		if (taken(sdb, "用户名", username)) {
			return "用户名已存在";
		}
		// An empty phone or mail skips the lookup, so several users can store empty values.
		if (!phone.equals("") && taken(sdb, "手机", phone)) {
			return "该手机已经被注册";
		}
		if (!mail.equals("") && taken(sdb, "邮箱", mail)) {
			return "该邮箱已经被注册";
		}
		sdb.execSQL("insert into user(用户名,密码,性别,生日,注册日期,手机,邮箱) values(?,?,?,?,?,?,?)",
				new Object[] { username, password, sex, birthday, registerDate, phone, mail });
		return "注册成功";
	}

	public String modify(String username, String password, String birthday,
			String sex, String phone, String mail) {
		String wrong = checkPassword(password);
		if (wrong != null) {
			return wrong;
		}
		dbHelper.getWritableDatabase().execSQL(
				"update user set 密码=?,生日=?,性别=?,手机=?,邮箱=? where 用户名=?",
				new Object[] { password, birthday, sex, phone, mail, username });
		return "修改成功";
	}

	// 密码至少六位，且含大写、小写、数字、其他字符中的至少两种
	private String checkPassword(String password) {
		if (password.length() < 6) {
			return "密码小于六位";
		}
		int kinds = 0;
		// Each pattern counts one character class. For example, "abcde!" matches lowercase and
		// other, giving 2 and passing, while "abcdef" matches only lowercase, giving 1.
		for (String regex : new String[] { ".*[A-Z].*", ".*[a-z].*", ".*[0-9].*", ".*[^A-Za-z0-9].*" }) {
			if (password.matches(regex)) {
				kinds++;
			}
		}
		return kinds < 2 ? "大写+小写+数字+字符（至少包含2种）" : null;
	}

	private boolean taken(SQLiteDatabase sdb, String column, String value) {
		// The column is concatenated into the query because placeholders bind only values;
		// register passes only fixed column names.
		Cursor cursor = sdb.rawQuery("select 1 from user where " + column + "=?", new String[] { value });
		boolean found = cursor.moveToFirst();
		cursor.close();
		return found;
	}
}
