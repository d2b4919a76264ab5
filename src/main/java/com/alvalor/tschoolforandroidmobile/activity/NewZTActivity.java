/*
 * Turns the form into one theme post. init reads the class id, presets a CANCEL result and wires
 * the two date rows, each to a DatePickerFragment that writes into its own TextView. send checks
 * the title and the text-or-picture rule, then hands the field texts and the inherited
 * photoPathList to sendZT. sendZT shows the progress dialog, and its callback dismisses it on both
 * outcomes. Only a reCode of 0 replaces the result with OK and finishes the screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布主题: a new theme activity for the class of the "classid" extra (ZTHDActivity send_str, for
 * result): title, text, start and end date and up to five pictures, posted with
 * A_PT_THEME_INFO (Api.sendZT), the request of NewYSZXActivity's sendDT. The result code is
 * always NEWZT_RESULT_OK (= NewDynamic1Activity.DYNAMIC_RESULT_OK, which ZTHDActivity checks);
 * the "result" extra is "OK" after a successful post and "CANCEL" otherwise. The picture grid is
 * UploadImgActivity's.
 */
public class NewZTActivity extends UploadImgActivity {
	public static int NEWZT_RESULT_OK = 101;
	private EditText titleEdit, contentEdit;
	private TextView begin_str, end_str;
	private LinearLayout begin_layout, end_layout;
	/**
	 * Stays "" when the extra is missing, and "" is then sent as the class id.
	 */
	private String classid = "";

	@Override
	protected int layoutId() {
		return R.layout.activity_new_zt;
	}

	@Override
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("classid") != null) {
			classid = bundle.getString("classid");
		}
		// Set before any user action, so leaving by back, or after a failed post, returns CANCEL;
		// only the success branch of sendZT overwrites it.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		this.setResult(NEWZT_RESULT_OK, i);
		titleEdit = (EditText) findViewById(R.id.titleEdit);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		begin_str = (TextView) findViewById(R.id.begin_str);
		end_str = (TextView) findViewById(R.id.end_str);
		begin_layout = (LinearLayout) findViewById(R.id.begin_layout);
		begin_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment(begin_str);
				newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
		end_layout = (LinearLayout) findViewById(R.id.end_layout);
		end_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogFragment newFragment = new DatePickerFragment(end_str);
				newFragment.show(getSupportFragmentManager(), "timePicker");
			}
		});
	}

	/** Same rule as the news compose screen: a title, and text or a picture. */
	@Override
	protected void send() {
		// trim() is used only for the checks; sendZT gets the untrimmed texts, so a title of " A "
		// is posted with its spaces.
		if (titleEdit.getText().toString().trim().length() < 1) {
			Toast.makeText(NewZTActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
		} else if (contentEdit.getText().toString().trim().length() < 1 && photoPathList.size() < 1) {
			Toast.makeText(NewZTActivity.this, "内容、图片不能都为空", Toast.LENGTH_LONG).show();
		} else {
			sendZT(titleEdit.getText().toString(), contentEdit.getText().toString(),
					begin_str.getText().toString(), end_str.getText().toString(), photoPathList);
		}
	}

	/**
	 * The callback is an xUtils RequestCallBack<String>, whose body arrives in
	 * responseInfo.result. Its handling mirrors actionCallBack with "reCode", plus the OK result
	 * and finish.
	 */
	private void sendZT(String title, String content, String date, String enddate, ArrayList<String> sendPhotoList) {
		showProgressDialog();
		new Api(NewZTActivity.this, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(NewZTActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "send_responseinfo = " + responseInfo.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A missing key, any other code or a body that is not JSON all end in the
					// retry toast. The CANCEL result stays, and the screen stays open with its
					// input.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(NewZTActivity.this, "主题发布成功", Toast.LENGTH_LONG).show();
						Intent i = new Intent();
						i.putExtra("result", "OK");
						NewZTActivity.this.setResult(NEWZT_RESULT_OK, i);
						finish();
					} else {
						Toast.makeText(NewZTActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(NewZTActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
		}).sendZT(USERSCHOOL.getTeacherid(), title, content, USERSCHOOL.getSchid(), classid, USERSCHOOL.getAreaid(),
				date, enddate, sendPhotoList, ISCMCC(NewZTActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Writes the picked date into the given TextView as yyyy-MM-dd (AddJKDAActivity's too).
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		/**
		 * Null when the fragment has been rebuilt through the no-argument constructor; onDateSet
		 * then finds the view again by the id kept in the arguments.
		 */
		private View v;

		public DatePickerFragment() {
		}

		/**
		 * The TextView's id is stored in the arguments as well as in v, so the target can still be
		 * found after the fragment is recreated.
		 */
		public DatePickerFragment(View v) {
			this.v = v;
			Bundle args = new Bundle();
			args.putInt("viewId", v.getId());
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog always opens on today, not on the date already shown in the TextView.
			final Calendar c = Calendar.getInstance();
			return new DatePickerDialog(getActivity(), this, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (v == null) {
				v = getActivity().findViewById(getArguments().getInt("viewId"));
			}
			// DatePicker months run from 0 to 11. For month index 2 and day 7, the padding gives
			// "03" and "07", and the text ends in "-03-07".
			month = month + 1;
			String m = month < 10 ? "0" + month : "" + month;
			String d = day < 10 ? "0" + day : "" + day;
			((TextView) v).setText(year + "-" + m + "-" + d);
		}
	}
}
