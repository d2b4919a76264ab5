/*
 * Shows the day's attendance list for one class and lets a teacher change a student's attendance
 * type. The class spinner, filled from MainActivity.CLASSLIST, and the date text in date_str
 * decide what getData requests. Each response replaces the contents of stuInfos, the list the
 * adapter displays. Tapping a row opens a dialog of four check boxes whose choice is sent as a
 * type code with kaoQinForDay; on success only that row's kqtype is updated locally. Picking a
 * date through DatePickerFragment rewrites date_str and reloads the list.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.KaoQinNowListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.KaoQinStuInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤页面
 */
public class KaoqinActivity extends BaseActivity {
	private TextView back_str;
	private TextView date_str;
	private ListView body_list;
	private Button kaoqin_bottom_now_button, kaoqin_bottom_wait_button,
			kaoqin_bottom_sel_button;
	private KaoQinNowListAdapter kqnListAdapter;
	/**
	 * Shared by the adapter, the row click handler and the save callback; it is cleared and
	 * refilled in place, so the adapter keeps the same list object.
	 */
	private ArrayList<KaoQinStuInfo> stuInfos;
	private String date;
	private Spinner kaoqin_class_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	private LinearLayout date_select_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while wiring the screen, including one from the first getData call, ends
		// in the catch below, which only prints it and shows a toast.
		try {
			setContentView(R.layout.activity_kaoqin);

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			stuInfos = new ArrayList<KaoQinStuInfo>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date in yyyy-MM-dd form; date_str starts with it, and getData later reads
			// the date back from date_str rather than from this field.
			date = sdf.format(new Date());
			date_str = (TextView) findViewById(R.id.date_str);
			date_str.setText(date);

			body_list = (ListView) findViewById(R.id.body_list);
			kqnListAdapter = new KaoQinNowListAdapter(this, stuInfos);
			body_list.setAdapter(kqnListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Log.i("test", "onItemClick");
					// arg2 is the row position; it is used to read the row and, passed as count,
					// to update the same stuInfos entry after a successful save.
					showAlert(stuInfos.get(arg2).getStuname(),
							stuInfos.get(arg2).getStudentid(),
							stuInfos.get(arg2).getKqtype(),arg2);
				}
			});

			kaoqin_class_spinner = (Spinner) findViewById(R.id.kaoqin_class_spinner);
			spinner_adapter = new ArrayAdapter<UserClass>(this,
					android.R.layout.simple_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			kaoqin_class_spinner.setAdapter(spinner_adapter);
			kaoqin_class_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// Runs when a class is chosen and reloads the list for that class and
							// the current text of date_str.
							getData();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			date_select_layout = (LinearLayout) findViewById(R.id.date_select_layout);
			date_select_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The picker writes its result into date_str and then calls getData on this
					// activity.
					DialogFragment newFragment = new DatePickerFragment(
							KaoqinActivity.this, date_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			});
			setBottomButton();
			// getData reads the spinner's selected class; with an empty class list getSelectedItem
			// returns null, and the call throws into the catch below.
			getData();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "操作失败，请重试", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reloads stuInfos for the selected class and the date in date_str. Each retObj entry is
	 * parsed into a KaoQinStuInfo, and the adapter is notified after every response.
	 */
	protected void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				// The list is cleared before parsing, so a non-zero retCode or a parse error
				// leaves it empty instead of showing the previous class or date; onFailure does
				// not clear it, so the old rows stay.
				stuInfos.clear();
				dismissProgressDialog();
				Log.i("test", "kq_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing retCode or any non-zero value is treated like an empty result and
					// shows no message.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element of retObj is read back as a JSON string and mapped onto
							// KaoQinStuInfo by JSONUtils.
							stuInfos.add(JSONUtils.fromJson(
									jsonArray.getString(i), KaoQinStuInfo.class));
						}
						kqnListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(KaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();

				}
				kqnListAdapter.notifyDataSetChanged();

			}

			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getKaoQinForDay(USERSCHOOL.getSchid(),
				((UserClass) kaoqin_class_spinner.getSelectedItem())
						.getClassid(), date_str.getText().toString().trim(),
				USERSCHOOL.getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void setBottomButton() {
		kaoqin_bottom_now_button = (Button) findViewById(R.id.kaoqin_bottom_now_button);
		// Marks the current-day tab as selected; the wait tab starts WaitKaoqinActivity and
		// finishes this one, so the two tabs do not pile up on the back stack.
		kaoqin_bottom_now_button.setSelected(true);
		kaoqin_bottom_wait_button = (Button) findViewById(R.id.kaoqin_bottom_wait_button);
		kaoqin_bottom_wait_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KaoqinActivity.this,
						WaitKaoqinActivity.class));
				finish();
			}
		});
	}

	private void showAlert(String userName, String studentid,
			final String kqtype, final int count) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is set because AlertDialog installs its
		// own layout when first shown, which would otherwise replace dialog_kaoqin.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.dialog_kaoqin);

		TextView user_name = (TextView) window.findViewById(R.id.user_name);
		user_name.setText(userName);

		final CheckBox zhengchang = (CheckBox) window
				.findViewById(R.id.zhengchang);
		final CheckBox quexi = (CheckBox) window.findViewById(R.id.quexi);
		final CheckBox chidao = (CheckBox) window.findViewById(R.id.chidao);
		final CheckBox zaotui = (CheckBox) window.findViewById(R.id.zaotui);
		// Codes 0 to 3 each check one box, and "2,3" checks chidao and zaotui together; any other
		// value, including null, leaves all four boxes unchecked.
		if ("0".equals(kqtype)) {
			zhengchang.setChecked(true);
		}
		if ("1".equals(kqtype)) {
			quexi.setChecked(true);
		}
		if ("2".equals(kqtype)) {
			chidao.setChecked(true);
		}
		if ("3".equals(kqtype)) {
			zaotui.setChecked(true);
		}
		if ("2,3".equals(kqtype)) {
			chidao.setChecked(true);
			zaotui.setChecked(true);
		}

		zhengchang
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						//点击正常后，将其他选项设置为未选中
						if(isChecked){
							// The expression is always false here because isChecked is true.
							// Unchecking the other boxes calls their listeners with false, and
							// those do nothing, so the listeners do not loop.
							quexi.setChecked(isChecked==true?false:true);
							chidao.setChecked(isChecked==true?false:true);
							zaotui.setChecked(isChecked==true?false:true);
						}
					}
				});
		quexi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//点击缺席后，将其他选项设置为未选中
				if(isChecked){
					zhengchang.setChecked(isChecked==true?false:true);
					chidao.setChecked(isChecked==true?false:true);
					zaotui.setChecked(isChecked==true?false:true);
				}
			}
		});
		chidao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//点击迟到后，将正常和缺席设置为未选中
				if(isChecked){
					// chidao and zaotui may stay checked together, which gives the code "2,3", but
					// checking either one clears zhengchang and quexi.
					zhengchang.setChecked(isChecked==true?false:true);
					quexi.setChecked(isChecked==true?false:true);
				}
			}
		});
		zaotui.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//点击早退后，将正常和缺席设置为未选中
				if(isChecked){
					zhengchang.setChecked(isChecked==true?false:true);
					quexi.setChecked(isChecked==true?false:true);
				}
			}
		});

		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});

		TextView kaoqin_str = (TextView) window.findViewById(R.id.kaoqin_str);
		kaoqin_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showProgressDialog();
				// The code is read once so the request and the local row update use the same
				// value.
				final String type =getKqtype();
				new Api(KaoqinActivity.this, new CallBack() {
					public void onSuccess(String response) {
						dismissProgressDialog();
						Log.i("test", "response = " + response);
						try {
							JSONObject jsonObject = new JSONObject(response);
							if (jsonObject.has("retCode")
									&& jsonObject.getInt("retCode") == 0) {
								// Only on retCode 0 is the dialog closed and row count updated in
								// place, with no full reload; on any failure the dialog stays open
								// for another try.
								dlg.cancel();
								stuInfos.get(count).setKqtype(type);
								kqnListAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(KaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
							}
						} catch (JSONException e) {
							Toast.makeText(KaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
						}
					}
					public void onFailure(String message) {
						dismissProgressDialog();
						Log.i("test", "message = " + message);
						Toast.makeText(KaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				}).kaoQinForDay(USERSCHOOL.getTeacherid(),USERSCHOOL.getSchid(), 
						((UserClass) kaoqin_class_spinner.getSelectedItem()).getClassid(),
						USERSCHOOL.getAreaid(), studentid, 
						date_str.getText().toString().trim(), type,
						ISCMCC(KaoqinActivity.this, myApp.getUserSchool().getMobtype()));
			}
			private String getKqtype(){
				// Later checks override earlier ones, and the result is "0" when no box is
				// checked. For example, with chidao and zaotui both checked, the zaotui test sets
				// "3" and the chidao test then turns it into "2,3"; chidao alone gives "2".
				String type="0";
				if(zhengchang.isChecked()){
					type="0";
				}
				if(quexi.isChecked()){
					type="1";
				}
				if(zaotui.isChecked()){
					type="3";
				}
				if(chidao.isChecked()){
					if(zaotui.isChecked()){
						type="2,3";
					}else{
						type="2";
					}
				}
				return type;
			}
		});
	}

	protected static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		private View targetView;
		private Context context;

		/**
		 * The framework needs a no-argument constructor to re-create the fragment. In that case
		 * context and targetView are null, and onDateSet recovers them from the hosting activity.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context, View view) {
			targetView = view;
			this.context = context;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * The month from DatePickerDialog counts from 0, hence the +1. Month and day are both
		 * zero-padded to two digits, so year y, month 2 and day 5 become y-03-05.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (context == null) {
				context = getActivity();
				targetView = ((KaoqinActivity) context).date_str;
			}
			String month_real = month + 1 + "";
			String day_real = day + "";
			if (month + 1 < 10) {
				month_real = "0" + (month + 1);
			}
			if (day < 10) {
				day_real = "0" + day;
			}
			((TextView) targetView).setText(new StringBuilder().append(year)
					.append("-").append(month_real).append("-")
					.append(day_real));
			KaoqinActivity kq = (KaoqinActivity) context;
			// Reloads the list for the newly chosen date, which getData reads back from date_str.
			kq.getData();
		}

	}
}
