/*
 * Shows a grid of students for the class chosen in a spinner and lets the user move to the sibling
 * screens. onCreate builds the views, binds the spinner to MainActivity.CLASSLIST and binds the
 * grid adapter to the stuInfos list. A spinner selection triggers getData, which asks the Api for
 * that class's students and refills the same list in the success callback before telling the
 * adapter. The bottom bar switches to JKYZActivity or JKZNActivity and finishes this screen, while
 * showDetail opens JKDADetailActivity for one student.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.StuGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.StuInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKDAActivity extends BaseActivity {

	private ArrayAdapter<UserClass> spinner_adapter;
	private LinearLayout back_button_layout;
	private ArrayList<StuInfo> stuInfos;
	private StuGridviewAdapter stuGridviewAdapter;
	private GridView gridview;
	private Button jkyz_bottom_mzsp_button;
	private Button jkyz_bottom_jkda_button;
	private Button jkyz_bottom_jkzn_button;
	private Spinner class_spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup sits in one try, so if any lookup or cast throws, the remaining steps are
		// skipped and the exception is only printed.
		try {
			setContentView(R.layout.activity_jkda);
			stuInfos = new ArrayList<StuInfo>();
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			stuGridviewAdapter = new StuGridviewAdapter(this, stuInfos);
			gridview = (GridView) findViewById(R.id.gridview);
			gridview.setAdapter(stuGridviewAdapter);
			class_spinner = (Spinner) findViewById(R.id.kaoqin_class_spinner);
			// The spinner draws its entries from the shared MainActivity.CLASSLIST, and
			// ArrayAdapter labels each UserClass with its toString text.
			spinner_adapter = new ArrayAdapter<UserClass>(JKDAActivity.this,
					android.R.layout.simple_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			class_spinner.setAdapter(spinner_adapter);
			class_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								android.view.View view, int position, long id) {
							// Spinner also reports a selection when it is first laid out, which
							// gives the initial load; getData reads the selected item, so it
							// depends on one being present.
							getData();
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void getData() {
		showProgressDialog();
		// The request sends the teacher id, the selected class's school, class and area ids, and
		// the ISCMCC flag computed from the user's mobile type.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				// The progress dialog opened at the start of getData is closed in both callbacks,
				// so it never stays up after a reply.
				dismissProgressDialog();
				// The list is emptied on every successful response, and the grid is refreshed
				// afterwards whatever the reCode.
				stuInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero reCode, or unparsable JSON, leaves the grid empty.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							StuInfo si = new StuInfo();
							// Each field is copied only when its key is present; absent keys leave
							// that StuInfo property unset rather than failing the whole parse.
							if (jObject.has("userid")) {
								si.setUserid(jObject.getString("userid"));
							}
							if (jObject.has("username")) {
								si.setUsername(jObject.getString("username"));
							}
							if (jObject.has("userimg")) {
								si.setUserimg(jObject.getString("userimg"));
							}
							if (jObject.has("jxtcode")) {
								si.setJxtcode(jObject.getString("jxtcode"));
							}
							stuInfos.add(si);
						}
						stuGridviewAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				stuGridviewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getStuForJKDA(
				USERSCHOOL.getTeacherid(),
				((UserClass) class_spinner.getSelectedItem()).getSchid(),
				((UserClass) class_spinner.getSelectedItem()).getClassid(),
				((UserClass) class_spinner.getSelectedItem()).getAreaid(), ISCMCC(
						JKDAActivity.this, myApp.getUserSchool().getMobtype()));
	}

	private void setBottomBar() {
		jkyz_bottom_mzsp_button = (Button) findViewById(R.id.jkyz_bottom_mzsp_button);
		jkyz_bottom_mzsp_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKDAActivity.this, JKYZActivity.class));
				finish();
			}
		});
		jkyz_bottom_jkda_button = (Button) findViewById(R.id.jkyz_bottom_jkda_button);
		// Marking this button selected shows which tab is current; it gets no click listener
		// because this screen is already open.
		jkyz_bottom_jkda_button.setSelected(true);
		jkyz_bottom_jkzn_button = (Button) findViewById(R.id.jkyz_bottom_jkzn_button);
		jkyz_bottom_jkzn_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JKDAActivity.this, JKZNActivity.class);
				Bundle bundle = new Bundle();
				// The selected class is handed to JKZNActivity so that screen opens on the same
				// class.
				bundle.putSerializable("userclass", (UserClass)class_spinner.getSelectedItem());
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		});
	}

	/**
	 * The selected class travels with the student because the detail screen needs its area id for
	 * its own queries.
	 */
	public void showDetail(StuInfo si) {
		Intent intent = new Intent(this, JKDADetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("stuinfo", si);
		bundle.putSerializable("userclass", (UserClass) class_spinner.getSelectedItem());
		intent.putExtras(bundle);
		startActivity(intent);
	}

}
