/*
 * Drives the register and modify screens under Robolectric. Each test fills the text fields,
 * clicks the submit button and reads the latest toast. It then checks the stored row through
 * UserServiceTest.row and checks the login hand-off: the saved shared preferences, the next
 * started activity and whether the screen is finishing. Dates are built without zero padding, and
 * Calendar.MONTH is adjusted by one wherever the screen shows a month.
 */
package com.android.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.traffic.service.UserService;
import com.chenyufengweb.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * The order matters: submit fills fields by argument position, so index 0 is the username and
	 * index 2 is the password confirmation. Sex is not in this list and is set by clicking a view.
	 */
	private static final int[] FIELDS = { R.id.usernameRegister, R.id.passwordRegister,
			R.id.passwordRegister_confirm, R.id.birthRegister, R.id.phoneRegister, R.id.mailRegister };

	private static Activity register() {
		// setup() takes the activity through its start-up lifecycle so that its views exist and
		// can be clicked.
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	private static Activity modify(String username) {
		// The username extra tells the screen which user to load;
		// modifyWithoutUserDisablesEveryInput covers the case without it.
		Intent intent = new Intent().putExtra("username", username);
		return Robolectric.buildActivity(ModifyActivity.class, intent).setup().get();
	}

	private static TextView view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	// 从用户名起依次填写；用户名为 null 时（修改界面）跳过
	private static String submit(Activity activity, String... values) {
		// Trailing fields with no value are left untouched. For example, three values set only the
		// username, the password and the confirmation.
		for (int i = 0; i < values.length; i++) {
			if (values[i] != null) {
				view(activity, FIELDS[i]).setText(values[i]);
			}
		}
		activity.findViewById(R.id.Register).performClick();
		// Reads the most recent toast, which is the screen's reply to the click.
		return ShadowToast.getTextOfLatestToast();
	}

	private static void assertLoginStarted(Activity activity, String name, String pass) {
		SharedPreferences info = activity.getSharedPreferences("userInfo", 0);
		// Both values are joined into one string so that a mismatch in either shows up in one
		// failure message.
		assertEquals(name + " " + pass, info.getString("name", null) + " " + info.getString("pass", null));
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// Starting LoginActivity is not enough; the screen must also finish itself.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void registerStoresTheUserAndStartsLogin() {
		Activity activity = register();
		view(activity, R.id.female).performClick();
		assertEquals("注册成功，请登录。", submit(activity, "tom", "Abc123", "Abc123", "2000-1-2", "138", "t@x.cn"));
		Calendar today = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so one is added. December gives 11 + 1 = 12, and neither
		// the month nor the day is padded.
		String registered = today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.DAY_OF_MONTH);
		// The sex comes out as 女 because the female view was clicked before submitting.
		assertEquals("Abc123 女 2000-1-2 " + registered + " 138 t@x.cn", UserServiceTest.row("tom"));
		assertLoginStarted(activity, "tom", "Abc123");

		// Each failing case uses a new screen, so the fields and the toast come only from that
		// attempt.
		assertEquals("注册失败,用户名已存在", submit(register(), "tom", "Abc123", "Abc123", "2000-1-2", "", ""));
		assertEquals("信息没有填写完整", submit(register(), "ann", "Abc123", "Abc123", "", "", ""));
		assertEquals("两个密码不相同，请重新输入！", submit(register(), "ann", "Abc123", "Abc124", "2000-1-2", "", ""));
		// row returns the empty string when no row matches, which shows that neither rejected
		// attempt for ann was stored.
		assertEquals("", UserServiceTest.row("ann"));
	}

	@Test
	public void birthdayIsPickedInBothScreens() {
		// The same steps run on both screens to show that they share the date-picker behaviour.
		for (Activity activity : new Activity[] { register(), modify("tom") }) {
			activity.findViewById(R.id.birthRegister).performClick();
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			DatePicker picker = dialog.getDatePicker();
			Calendar today = Calendar.getInstance();
			// Here the month is compared as it is, because both Calendar.MONTH and getMonth are
			// zero-based.
			assertEquals(today.get(Calendar.YEAR) + "-" + today.get(Calendar.MONTH) + "-"
					+ today.get(Calendar.DAY_OF_MONTH),
					picker.getYear() + "-" + picker.getMonth() + "-" + picker.getDayOfMonth());
			// Month index 0 is January, so the field must show month 1 after the plus-one shift.
			picker.updateDate(1999, 0, 5);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Runs the work queued by the button click before the field is read.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("1999-1-5", view(activity, R.id.birthRegister).getText().toString());
		}
	}

	@Test
	public void modifyFillsTheFieldsAndUpdatesTheRow() {
		// Seeds the row through the service so that the screen has data to load; the returned
		// message is not checked.
		new UserService(RuntimeEnvironment.getApplication()).register("tom", "Abc123", "2000-1-2", "女", "2026-1-1", "138", "t@x.cn");
		Activity activity = modify("tom");
		String shown = "";
		for (int id : FIELDS) {
			shown += view(activity, id).getText() + " ";
		}
		// The stored password fills both password fields, and the loop adds a space after each
		// field.
		assertEquals("tom Abc123 Abc123 2000-1-2 138 t@x.cn ", shown);

		// A five-character password is refused on a separate screen, and the row check that
		// follows shows that nothing changed.
		assertEquals("注册失败，密码位数小于六位", submit(modify("tom"), null, "Ab123", "Ab123"));
		assertEquals("Abc123 女 2000-1-2 2026-1-1 138 t@x.cn", UserServiceTest.row("tom"));

		// 性别未改动时保留已存的“女”
		assertEquals("修改成功，请重新登录。", submit(activity, null, "Xyz789", "Xyz789", "1999-3-4", "139", "m@x.cn"));
		// The register date stays as seeded because the modify update does not touch that column.
		assertEquals("Xyz789 女 1999-3-4 2026-1-1 139 m@x.cn", UserServiceTest.row("tom"));
		// The login hand-off must carry the new password, not the old one.
		assertLoginStarted(activity, "tom", "Xyz789");
	}

	@Test
	public void modifyWithoutUserDisablesEveryInput() {
		// Built without an intent, so no username extra reaches the screen.
		Activity activity = Robolectric.buildActivity(ModifyActivity.class).setup().get();
		assertEquals("", view(activity, R.id.usernameRegister).getText().toString());
		for (int id : new int[] { R.id.passwordRegister, R.id.passwordRegister_confirm, R.id.birthRegister,
				R.id.phoneRegister, R.id.mailRegister, R.id.sexRegister, R.id.Register }) {
			// Every input, including the sex group, and the submit button must be disabled.
			assertFalse(activity.findViewById(id).isEnabled());
		}
	}

	@Test
	public void backStartsMainInBothScreens() {
		for (Activity activity : new Activity[] { register(), modify("tom") }) {
			// Only a key-down event is sent, and that alone must start MainActivity and finish the
			// screen.
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(MainActivity.class.getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertTrue(activity.isFinishing());
		}
	}
}
