/*
 * Declares an Activity with no added behaviour; the screen tests expect the back key to start it.
 */
package com.android.traffic;

import android.app.Activity;

public class MainActivity extends Activity {
}
