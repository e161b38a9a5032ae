/*
 * Date picker dialog with three wheels of numbers from NumberAdapter: years from 1970 to the
 * current year, months 1 to 12, and days up to the length of the chosen month. Year and month
 * changes reach onChanged, which calls updateDays. setDate must come before show, because onStart
 * moves the wheels to that date. The sure button reads the wheels back as text.
 */
package com.torsavel.tools.pickdate;

import android.app.Dialog;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torsavel.main.R;

import java.util.Calendar;

/**
 * 描述：选择宝贝生日的对话框：年、月、日三个滚轮，日数随年月变化（闰年二月29天）；
 * 确定把日期交给OnBirthListener并关闭，取消只关闭
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
	// 最早可选的年份
	private static final int MIN_YEAR = 1970;

	private WheelView wvYear, wvMonth, wvDay;
	private NumberAdapter dayAdapter;
	private int selectYear, selectMonth, selectDay;
	private OnBirthListener onBirthListener;

	public ChangeBirthDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("宝贝生日");
		setContentView(R.layout.dialog_myinfo_changebirth);
		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView) findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);
		// Wheel indexes are offsets from each adapter's minimum: year index 30 is 1970 + 30 =
		// 2000, and month index 1 is February.
		wvYear.setViewAdapter(new NumberAdapter(MIN_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		wvMonth.setViewAdapter(new NumberAdapter(1, 12));
		dayAdapter = new NumberAdapter(1, 31);
		wvDay.setViewAdapter(dayAdapter);
		wvYear.addChangingListener(this);
		wvMonth.addChangingListener(this);
		findViewById(R.id.btn_myinfo_sure).setOnClickListener(this);
		findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
	}

	// 每次显示都滚到setDate设置的日期
	@Override
	protected void onStart() {
		super.onStart();
		// A date never set leaves zeros, which WheelView.setCurrentItem clamps to the first items.
		// updateDays runs before the day is set, so day 31 is clamped against the month's real
		// length. This call also covers the case where year and month are unchanged and no
		// onChanged fires.
		wvYear.setCurrentItem(selectYear - MIN_YEAR);
		wvMonth.setCurrentItem(selectMonth - 1);
		updateDays();
		wvDay.setCurrentItem(selectDay - 1);
	}

	public void setDate(int year, int month, int day) {
		selectYear = year;
		selectMonth = month;
		selectDay = day;
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	// 年或月变了，日数跟着变
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		updateDays();
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear drops the current time so that only these fields count; the month index is
		// 0-based, as in Calendar. February 2000 gives 29, and setMax(29) makes the day wheel move
		// a later day back to 29.
		calendar.set(MIN_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		dayAdapter.setMax(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_myinfo_sure) {
			// Only the sure button calls onBirthListener, which must be set by then; a click on
			// either button dismisses the dialog.
			onBirthListener.onClick(String.valueOf(MIN_YEAR + wvYear.getCurrentItem()),
					String.valueOf(wvMonth.getCurrentItem() + 1), String.valueOf(wvDay.getCurrentItem() + 1));
		}
		dismiss();
	}

	public interface OnBirthListener {
		void onClick(String year, String month, String day);
	}

	// 滚轮的数字项：min到max，每项一行item_birth_year
	private class NumberAdapter implements WheelViewAdapter {
		private final DataSetObservable observable = new DataSetObservable();
		private final int min;
		private int max;

		NumberAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		void setMax(int max) {
			this.max = max;
			observable.notifyChanged();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			observable.registerObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			observable.unregisterObserver(observer);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			View item = getEmptyItem(convertView, parent);
			((TextView) item.findViewById(R.id.tempValue)).setText(String.valueOf(min + index));
			return item;
		}

		@Override
		public View getEmptyItem(View convertView, ViewGroup parent) {
			// The view passed in is reused; its text is cleared, so slots before the first or
			// after the last number stay blank.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_birth_year, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tempValue)).setText("");
			return convertView;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}
	}
}
