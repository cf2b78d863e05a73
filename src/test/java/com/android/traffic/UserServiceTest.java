/*
 * Tests UserService against a Robolectric application context by checking each returned message in
 * turn and reading rows back with row, which ScreensTest also uses. Within a test method the steps
 * build on one another, so the earlier registrations set up the duplicate checks that follow.
 */
package com.android.traffic;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.android.traffic.service.DatabaseHelper;
import com.android.traffic.service.UserService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
	private final UserService service = new UserService(RuntimeEnvironment.getApplication());

	/**
	 * Opens its own DatabaseHelper on the same user.db the service writes to, and joins the six
	 * non-key columns in the order of the select.
	 */
	static String row(String username) {
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select 密码,性别,生日,注册日期,手机,邮箱 from user where 用户名=?", new String[] { username });
		String row = "";
		// moveToFirst is checked on every pass; when nothing matches, the loop never runs and the
		// result stays the empty string.
		for (int i = 0; c.moveToFirst() && i < 6; i++) {
			row += c.getString(i) + " ";
		}
		c.close();
		// trim removes the last separator, so six values join with five inner spaces.
		return row.trim();
	}

	private String register(String name, String pass, String phone, String mail) {
		// Birthday, sex and register date are fixed so that only the inputs under test vary.
		return service.register(name, pass, "2000-1-2", "女", "2026-12-18", phone, mail);
	}

	@Test
	public void registerAnswersAndStoresTheRow() {
		assertEquals("请填写用户名", register("", "Abc123", "", ""));
		assertEquals("密码小于六位", register("tom", "Abc12", "", ""));
		// All lowercase is one class; "abcde!" below passes with lowercase plus another character.
		assertEquals("大写+小写+数字+字符（至少包含2种）", register("tom", "abcdef", "", ""));
		assertEquals("注册成功", register("tom", "abcde!", "138", "t@x.cn"));
		assertEquals("abcde! 女 2000-1-2 2026-12-18 138 t@x.cn", row("tom"));
		assertEquals("用户名已存在", register("tom", "Abc123", "", ""));
		// ann fails first on phone 138 and then, with a new phone, on the mail. Neither attempt
		// stores ann, so the plain registration below succeeds.
		assertEquals("该手机已经被注册", register("ann", "Abc123", "138", ""));
		assertEquals("该邮箱已经被注册", register("ann", "Abc123", "139", "t@x.cn"));
		assertEquals("注册成功", register("ann", "Abc123", "", ""));
		// bob also registers with an empty phone and mail, showing that empty values do not count
		// as taken.
		assertEquals("注册成功", register("bob", "Abc123", "", ""));
	}

	@Test
	public void modifyChecksThePasswordAndUpdatesTheRow() {
		register("tom", "Abc123", "138", "t@x.cn");
		assertEquals("密码小于六位", service.modify("tom", "Ab1", "1999-3-4", "男", "139", "m@x.cn"));
		assertEquals("大写+小写+数字+字符（至少包含2种）", service.modify("tom", "ABCDEF", "1999-3-4", "男", "139", "m@x.cn"));
		// The rejected changes leave every column of the row as it was.
		assertEquals("Abc123 女 2000-1-2 2026-12-18 138 t@x.cn", row("tom"));
		assertEquals("修改成功", service.modify("tom", "XYZ789", "1999-3-4", "男", "139", "m@x.cn"));
		// The register date survives because modify never writes that column.
		assertEquals("XYZ789 男 1999-3-4 2026-12-18 139 m@x.cn", row("tom"));
	}
}
