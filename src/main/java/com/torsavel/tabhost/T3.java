/*
 * Activity that only inflates the tabhost_widget layout and logs a fixed message under tag T3.
 */
package com.torsavel.tabhost;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.torsavel.main.R;

public class T3 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost_widget);
		Log.i("T3","3333333333");
	}
}
