package com.torsavel.tools.pickdate;

import android.app.Dialog;
import android.content.Context;

/** SKELETON: to be filled (issue 6). */
public class ChangeBirthDialog extends Dialog {
	private OnBirthListener onBirthListener;

	public ChangeBirthDialog(Context context) {
		super(context);
	}

	public void setDate(int year, int month, int day) {
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}
}
