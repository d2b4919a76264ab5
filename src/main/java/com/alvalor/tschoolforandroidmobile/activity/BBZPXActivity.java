package com.alvalor.tschoolforandroidmobile.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

/**
 * 宝宝作品秀 of one class: the works-show posts of the class chosen in the title spinner
 * (A_T_GET_BabyShow_LIST_ByClassid, pages of 10), with the list, likes, deleting and sharing of
 * ZPXListActivity. QXZPXActivity is the same list for the whole school.
 */
public class BBZPXActivity extends ZPXListActivity {
	private Spinner title_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;

	@Override
	protected int layoutId() {
		return R.layout.activity_bbzpx;
	}

	@Override
	protected void start() {
		title_spinner = (Spinner) findViewById(R.id.title_spinner);
		spinner_adapter = new ArrayAdapter<UserClass>(this, R.layout.bjkj_spinner_item, MainActivity.CLASSLIST);
		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		title_spinner.setAdapter(spinner_adapter);
		// The first selection callback, fired once the class list is attached, loads page 1.
		title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				getData(true);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	@Override
	protected boolean ready() {
		return title_spinner.getSelectedItem() != null;
	}

	@Override
	protected void request(Api api, String pageSize, String pageNo) {
		api.getBBZPXForClass(USERSCHOOL.getTeacherid(), ((UserClass) title_spinner.getSelectedItem()).getClassid(),
				USERSCHOOL.getAreaid(), USERSCHOOL.getSchid(), pageSize, pageNo,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
