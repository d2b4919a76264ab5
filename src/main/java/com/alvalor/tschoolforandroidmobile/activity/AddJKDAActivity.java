/*
 * Pre-fills a form from the passed record, lets the date be picked in a dialog, and on send posts
 * every field in one Api call, choosing add or edit from whether the record already has a guid.
 * onCreate sets a CANCEL result before anything else, so that leaving by back or by the back label
 * still reports code 101 with "result" CANCEL. Only the success Runnable in editJKDA replaces that
 * result with OK and closes the screen. The views and si, uc and ji are assigned in onCreate and
 * read later by editJKDA, so sending relies on onCreate having run through.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.JKDADetailInfo;
import com.alvalor.tschoolforandroidmobile.vo.StuInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

/**
 * Adds or edits one health record of a student (JKDADetailActivity, for result, with the extras
 * "stuinfo", "userclass" and "jkdadetailinfo", whose guid is null for a new record): record date,
 * height, weight, temperature, left and right eyesight, the asthma / cold / allergy flags ("1"
 * for yes) and a note, saved with PT_JKDA_INFOBK (Api.editJKDA; flag "0" adds, "1" edits). The
 * result code is always 101; "result" is "OK" after a successful save, on which the list reloads.
 */
public class AddJKDAActivity extends BaseActivity {
	/**
	 * Used as the result code for both outcomes; callers tell a save from a cancel by the "result"
	 * extra, not by this code.
	 */
	public static int ADDJKDA_RESULT_OK = 101;
	private TextView back_str, send_str, title_str;
	private LinearLayout jltime_layout;
	private TextView jltime_str;
	private EditText height_edit, weight_edit, temperature_edit, lefteye_edit, righteye_edit, note_edit;
	private CheckBox isasitia_check, iscold_check, isallergy_check;
	private StuInfo si;
	private UserClass uc;
	/**
	 * The record being shown; its guid decides add versus edit and is sent back (as "" when null)
	 * so the server knows which row to change.
	 */
	private JKDADetailInfo ji;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_add_jkda);
			// Set first so that any exit before a successful save, including the back label,
			// reports CANCEL to the caller.
			Intent i = new Intent();
			i.putExtra("result", "CANCEL");
			setResult(ADDJKDA_RESULT_OK, i);
			Bundle bundle = getIntent().getExtras();
			si = (StuInfo) bundle.getSerializable("stuinfo");
			uc = (UserClass) bundle.getSerializable("userclass");
			ji = (JKDADetailInfo) bundle.getSerializable("jkdadetailinfo");
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			title_str.setText(si.getUsername());
			jltime_str = (TextView) findViewById(R.id.jltime_str);
			jltime_layout = (LinearLayout) findViewById(R.id.jltime_layout);
			jltime_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reuses NewZTActivity's date picker, handed jltime_str as its target view;
					// editJKDA later sends jltime_str's text as the record date.
					DialogFragment newFragment = new NewZTActivity.DatePickerFragment(jltime_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			});
			height_edit = (EditText) findViewById(R.id.height_edit);
			weight_edit = (EditText) findViewById(R.id.weight_edit);
			temperature_edit = (EditText) findViewById(R.id.temperature_edit);
			lefteye_edit = (EditText) findViewById(R.id.lefteye_edit);
			righteye_edit = (EditText) findViewById(R.id.righteye_edit);
			note_edit = (EditText) findViewById(R.id.note_edit);
			isasitia_check = (CheckBox) findViewById(R.id.isasitia_check);
			iscold_check = (CheckBox) findViewById(R.id.iscold_check);
			isallergy_check = (CheckBox) findViewById(R.id.isallergy_check);
			// An existing record fills the form; a new one starts empty.
			jltime_str.setText(text(ji.getJltime()));
			height_edit.setText(text(ji.getHeight()));
			weight_edit.setText(text(ji.getWeight()));
			temperature_edit.setText(text(ji.getTemperature()));
			lefteye_edit.setText(text(ji.getLefteyes()));
			righteye_edit.setText(text(ji.getRighteyes()));
			note_edit.setText(text(ji.getNote()));
			// Only an exact "1" checks a box; null, "0" or any other value leaves it unchecked,
			// which matches the "1"/"0" that editJKDA sends.
			isasitia_check.setChecked("1".equals(ji.getIsasitia()));
			iscold_check.setChecked("1".equals(ji.getIscold()));
			isallergy_check.setChecked("1".equals(ji.getIsallergy()));
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editJKDA();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps null to "" so neither setText nor the request gets a null; any other string passes
	 * unchanged.
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	/**
	 * Sends the edit texts trimmed and the date text as shown; empty inputs go out as empty
	 * strings, since nothing here checks the fields before sending.
	 */
	private void editJKDA() {
		showProgressDialog();
		// A null or empty guid both count as a new record: guid "" gives flag "0" (add), while any
		// non-empty guid gives "1" (edit).
		boolean isNew = ji.getGuid() == null || ji.getGuid().length() == 0;
		// The Runnable is the success step of actionCallBack, keyed on "reCode"; it replaces the
		// CANCEL result with OK before finishing, which makes the caller reload its list.
		new Api(this, actionCallBack("reCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(AddJKDAActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				i.putExtra("result", "OK");
				setResult(ADDJKDA_RESULT_OK, i);
				finish();
			}
		})).editJKDA(USERSCHOOL.getTeacherid(), si.getJxtcode(), uc.getClassid(), uc.getAreaid(),
				text(ji.getGuid()), isNew ? "0" : "1",
				height_edit.getText().toString().trim(), weight_edit.getText().toString().trim(),
				temperature_edit.getText().toString().trim(), lefteye_edit.getText().toString().trim(),
				righteye_edit.getText().toString().trim(), isasitia_check.isChecked() ? "1" : "0",
				iscold_check.isChecked() ? "1" : "0", isallergy_check.isChecked() ? "1" : "0",
				note_edit.getText().toString().trim(), jltime_str.getText().toString(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
