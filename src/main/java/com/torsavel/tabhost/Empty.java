package com.torsavel.tabhost;

import android.app.Activity;

/**
 * Activity with no behaviour of its own. It sets no content view.
 */
public class Empty extends Activity {
}
