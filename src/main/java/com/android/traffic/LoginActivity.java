/*
 * Declares an Activity with no added behaviour; the screen tests expect it as the login target.
 */
package com.android.traffic;

import android.app.Activity;

public class LoginActivity extends Activity {
}
