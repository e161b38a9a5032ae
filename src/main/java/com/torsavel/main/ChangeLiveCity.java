package com.torsavel.main;

import android.app.Activity;

/** SKELETON: to be filled (issue 6). */
public class ChangeLiveCity extends Activity {
}
