/*
 * Builds an attendance query screen that shows today's date as yyyy-MM-dd, a list bound to
 * stuInfos and a class spinner filled from MainActivity.CLASSLIST. Choosing a class, or picking a
 * date in DatePickerFragment, calls getData. The fragment writes the picked date into date_str and
 * then calls getData on the hosting activity. Two bottom buttons switch to KaoqinActivity or
 * WaitKaoqinActivity and finish this screen, while the third is only marked selected.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.KaoQinNowListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.KaoQinStuInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CXKaoqinActivity extends BaseActivity {

	private TextView back_str, date_str;
	private LinearLayout date_select_layout;
	/**
	 * Handed to KaoQinNowListAdapter at creation and shown in body_list.
	 */
	private ArrayList<KaoQinStuInfo> stuInfos;
	private ListView body_list;
	private KaoQinNowListAdapter kqnListAdapter;
	private Spinner kaoqin_class_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	/**
	 * Holds today's date from onCreate only; a date picked later changes the text of date_str but
	 * never this field.
	 */
	private String date;
	private Button kaoqin_bottom_now_button, kaoqin_bottom_sel_button,
			kaoqin_bottom_wait_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, so the screen stays up with only
		// the views wired before the failure.
		try {
			setContentView(R.layout.activity_cxkaoqin);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			stuInfos = new ArrayList<KaoQinStuInfo>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date());
			date_str = (TextView) findViewById(R.id.date_str);
			date_str.setText(date);
			body_list = (ListView) findViewById(R.id.body_list);
			kqnListAdapter = new KaoQinNowListAdapter(this, stuInfos);
			body_list.setAdapter(kqnListAdapter);
			kaoqin_class_spinner = (Spinner) findViewById(R.id.kaoqin_class_spinner);
			// The spinner lists the shared static MainActivity.CLASSLIST, and ArrayAdapter shows
			// each UserClass through its toString.
			spinner_adapter = new ArrayAdapter<UserClass>(this,
					android.R.layout.simple_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			kaoqin_class_spinner.setAdapter(spinner_adapter);
			// Spinner listeners also fire for the initial selection once the layout is done, so
			// getData runs at startup whenever CLASSLIST has entries.
			kaoqin_class_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							getData();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			date_select_layout = (LinearLayout) findViewById(R.id.date_select_layout);
			date_select_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// date_str is passed as the view to fill when a date is chosen.
					android.support.v4.app.DialogFragment newFragment = new DatePickerFragment(
							CXKaoqinActivity.this, date_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			});
			setBottomButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getData() {
	}

	/**
	 * The now and wait buttons each start their activity and then finish this one, so Back does
	 * not return here. The sel button gets no listener and is only set selected.
	 */
	private void setBottomButton() {
		kaoqin_bottom_now_button = (Button) findViewById(R.id.kaoqin_bottom_now_button);
		kaoqin_bottom_now_button
				.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(CXKaoqinActivity.this,
								KaoqinActivity.class));
						finish();
					}
				});
		kaoqin_bottom_sel_button = (Button) findViewById(R.id.kaoqin_bottom_sel_button);
		kaoqin_bottom_sel_button.setSelected(true);
		kaoqin_bottom_wait_button = (Button) findViewById(R.id.kaoqin_bottom_wait_button);
		kaoqin_bottom_wait_button
				.setOnClickListener(new Button.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(new Intent(CXKaoqinActivity.this,
								WaitKaoqinActivity.class));
						finish();
					}
				});
	}

	/**
	 * The host activity must be a CXKaoqinActivity and v a TextView, because onDateSet casts both.
	 */
	protected static class DatePickerFragment extends
			android.support.v4.app.DialogFragment implements
			DatePickerDialog.OnDateSetListener {

		private View v;
		private Context context;

		/**
		 * The framework uses this constructor when it recreates the fragment; v and context then
		 * stay null, and onDateSet falls back to the activity's date_str.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context, View v) {
			this.v = v;
			this.context = context;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// The dialog always opens on the current date, not on the date shown in date_str.
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Picker months are zero-based; show as yyyy-MM-dd
			month = month + 1;
			String monthstr = "" + month;
			String daystr = "" + day;
			// For example, picker month 2 becomes 3 and then "03", while day 15 stays "15", giving
			// year-03-15.
			if (month < 10) {
				monthstr = "0" + month;
			}
			if (day < 10) {
				daystr = "0" + day;
			}
			// Throws ClassCastException if the fragment is hosted by any other activity.
			CXKaoqinActivity cxk = (CXKaoqinActivity) getActivity();
			TextView tv = v != null ? (TextView) v : cxk.date_str;
			tv.setText(year + "-" + monthstr + "-" + daystr);
			// Called after the text is set, so getData runs with the new date already on screen.
			cxk.getData();
		}
	}
}
