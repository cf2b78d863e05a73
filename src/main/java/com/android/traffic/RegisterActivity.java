/*
 * Collects a new account's details, checks them on the device, and creates the account through
 * UserService.register. onCreate binds the form and attaches a date picker to the birthday field
 * and a submit listener to the register button. The listener requires a name, both passwords and a
 * birthday, and checks that the passwords match. It then builds a User with the screen's opening
 * date as the register date, and maps register's result string to a toast. On success, the name
 * and password go to the userInfo preferences and the screen switches to LoginActivity.
 */
package com.android.traffic;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.traffic.domain.User;
import com.android.traffic.service.UserService;
import com.chenyufengweb.chat.R;

import java.util.Calendar;

public class RegisterActivity extends Activity {
	private Context context;
	private EditText username;
	private EditText password;
	private EditText password_confirm;
	private EditText birthday;
	private EditText phone;
	private EditText mail;
	private RadioGroup sex;
	private Button register;
	private Calendar mCalendar;
	/**
	 * The date captured at creation, used only as the date picker's initial selection.
	 */
	private int year;
	private int month;
	private int day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_register);
		context = this;
		mCalendar = Calendar.getInstance();
		year = mCalendar.get(Calendar.YEAR);
		month = mCalendar.get(Calendar.MONTH);
		day = mCalendar.get(Calendar.DAY_OF_MONTH);
		findViews();
		birthday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker always opens at the creation date, not at the last chosen one. The
				// result is unpadded with a 1-based month, so monthOfYear 0 becomes month 1.
				new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								String tempDate = year + "-"
										+ (monthOfYear + 1) + "-" + dayOfMonth;
								birthday.setText(tempDate);
							}
						}, year, month, day).show();

			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = username.getText().toString().trim();
				String pass = password.getText().toString().trim();
				// Reads the label of the checked sex button; the layout needs one checked so that
				// the ID passed to findViewById names a real button.
				String sexstr = ((RadioButton) findViewById(sex
						.getCheckedRadioButtonId())).getText().toString();
				String birth = birthday.getText().toString().trim();
				String phone_str = phone.getText().toString().trim();
				String mail_str = mail.getText().toString().trim();
				String pass_confirm = password_confirm.getText().toString()
						.trim();
				Log.i("TAG", name + "_" + sexstr + "_" + birth
						+ "_" + phone_str + "_" + mail_str);
				// The four required fields are checked after trimming, so whitespace-only input
				// counts as missing; phone and mail are optional.
				if (!name.equals("") && !pass.equals("")
						&& !pass_confirm.equals("") && !birth.equals("")) {
					if (!pass.equals(pass_confirm)) {
						Log.i("TAG", "两个密码不相同。");
						Toast.makeText(context, "两个密码不相同，请重新输入！",
								Toast.LENGTH_LONG).show();
					} else {
						UserService userService = new UserService(context);
						User user = new User();
						user.setUsername(name);
						user.setPassword(pass);
						user.setSex(sexstr);
						user.setBirthday(birth);
						user.setPhone(phone_str);
						user.setMail(mail_str);
						// Uses the Calendar captured in onCreate, so the stored date is the day
						// the screen opened, formatted like the birthday with a 1-based month.
						String registerDate = mCalendar.get(Calendar.YEAR)
								+ "-" + (mCalendar.get(Calendar.MONTH) + 1)
								+ "-" + mCalendar.get(Calendar.DAY_OF_MONTH);
						Log.i("TAG", "注册日期：" + registerDate);
						user.setRegisterDate(registerDate);
						// register reports its outcome as a status string; the branches below
						// compare it exactly, and a string not listed leaves the form open with no
						// toast.
						String flag = userService.register(user.getUsername(),
								user.getPassword(), user.getBirthday(),
								user.getSex(), user.getRegisterDate(),
								user.getPhone(), user.getMail());
						if (flag.equals("注册成功")) {
							// commit returns only after the name and password are written, before
							// the switch to LoginActivity.
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE); // 私有数据
							SharedPreferences.Editor editor = sharedPreferences
									.edit();// 获取编辑器
							editor.putString("name", name);
							editor.putString("pass", pass);
							editor.commit();// 提交修改
							Intent intent_login = new Intent(context,
									LoginActivity.class);
							startActivity(intent_login);
							// finish removes the registration screen, so back from login does not
							// return to the filled form.
							finish();
							Log.i("TAG", "注册成功");
							Toast.makeText(context, "注册成功，请登录。",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("用户名已存在")) {
							Log.i("TAG", "注册失败");
							Toast.makeText(context, "注册失败,用户名已存在",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("该手机已经被注册")) {
							Log.i("TAG", "注册失败");
							Toast.makeText(context, "注册失败,该手机已经被注册",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("该邮箱已经被注册")) {
							Log.i("TAG", "注册失败");
							Toast.makeText(context, "注册失败,该邮箱已经被注册",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("密码小于六位")) {
							Log.i("TAG", "密码位数小于六位");
							Toast.makeText(context, "注册失败，密码位数小于六位",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("大写+小写+数字+字符（至少包含2种）")) {
							Log.i("TAG", "密码表达式不对");
							Toast.makeText(context,
									"注册失败，大写+小写+数字+字符（至少包含2种）",
									Toast.LENGTH_LONG).show();
						} else if (flag.equals("请填写用户名")) {
							Log.i("TAG", "请填写用户名");
							Toast.makeText(context, "注册失败，请填写用户名",
									Toast.LENGTH_LONG).show();
						}
					}
				} else {
					Log.i("TAG", "信息没有填写完整");
					Toast.makeText(context, "信息没有填写完整", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

	}

	// ----------------------------------以上为onCreate方法--------------------------------------

	private void findViews() {
		// Binds the activity_register widgets; it must run before the listeners in onCreate are
		// attached.
		username = this.findViewById(R.id.usernameRegister);
		password = this.findViewById(R.id.passwordRegister);
		sex = this.findViewById(R.id.sexRegister);
		register = this.findViewById(R.id.Register);
		birthday = this.findViewById(R.id.birthRegister);
		phone = this.findViewById(R.id.phoneRegister);
		mail = this.findViewById(R.id.mailRegister);
		password_confirm = this.findViewById(R.id.passwordRegister_confirm);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity and finishes this screen rather than popping it, and consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(context, MainActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
