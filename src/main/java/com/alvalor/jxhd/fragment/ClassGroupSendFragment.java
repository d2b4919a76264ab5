/*
 * Shows the logged-in user's class groups in a checkable list and sends one text message to every
 * checked class. onCreateView binds the views, wires the send button and starts
 * MyClassGPAsyncTask. That task posts the stored login and appends the parsed classes to
 * classList, the same list the adapter displays. Check state lives in MyClassAdapter's static
 * states map, keyed by row index; checkSendParamsIsEmpty and getCheckedItemsID read it, and a
 * valid send starts MyClassMsgSendAsynTask. Both tasks turn an exception, or a retCode other than
 * "0", into the string "failed".
 */
package com.alvalor.jxhd.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.alvalor.jxhd.Adapter.MyClassAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.util.MyClassUtil;
import com.alvalor.jxhd.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassGroupSendFragment extends Fragment {
	private MyListView mylv;
	private MyClassAdapter adapter;
	private List<MyClass> classList;
	private String currentClassID;
	private String time;
	private String title;
	private TextView emptytTextView;
	private ImageView  mLeftIcon;
	private ActionBar bar;
	private MyActivity mainActivity;
	private Button selAllBtn;
	private Button sendMsgBtn;
	private EditText sendContent;
	private LinearLayout myClassRoot;
	
	
	
	public ClassGroupSendFragment() {
		//添加构造函数使得该Fragment可以实例化成功
	}
	public ClassGroupSendFragment(String title) {
		super();
		this.title = title;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}	 
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.myclass_gp, container, false);
		selAllBtn = (Button)view.findViewById(R.id.bj_sel);
		mLeftIcon = (ImageView)view.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((MyActivity)getActivity()).toggle();
			}
		});
		selAllBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				
			}
		});

		mainActivity = (MyActivity) getActivity();
		
		emptytTextView = (TextView)view.findViewById(R.id.myclass_empty);
		mylv =  (MyListView) view.findViewById(R.id.myclass_lv);
		classList = new ArrayList<MyClass>();
		myClassRoot = (LinearLayout)view.findViewById(R.id.myclass_root);
		sendMsgBtn =(Button)view.findViewById(R.id.myclass_send_btn);
		sendContent =(EditText)view.findViewById(R.id.myclass_et);
		
		classList = new ArrayList<MyClass>();
		// The adapter keeps this very list, so rows appear only after the load task adds to it and
		// calls notifyDataSetChanged.
		adapter = new MyClassAdapter(getActivity(), classList);
		mylv.setAdapter(adapter);
		time = DateUtil.getCurrentTime(System.currentTimeMillis());
		
        //发送按钮
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            // Checks run in order: code 4 if the states map is null, 1 if the trimmed text is
            // empty, 2 if no class is checked; any other code (3) sends. Example: text "hi" with
            // nothing checked gives 2 and the recipient toast.
            @Override
            public void onClick(View v) {
                //首先检查各项参数是否为空
                if(checkSendParamsIsEmpty()==4){
                    mainActivity.showToast("存在错误!");
                }else if(checkSendParamsIsEmpty() == 1){
                    mainActivity.showToast("发送内容不能为空!");
                }else if(checkSendParamsIsEmpty() == 2){
                    mainActivity.showToast("收件人不能为空!");
                }else{
                    //执行发送
                    String content = sendContent.getText().toString().trim();
                    //获取要发送的班级ID
                    Log.i("ids",getCheckedItemsID());
                    // Arguments go to MessageUtil.getSendMsgParams in this order: user name,
                    // password, the fixed value "2", the comma-joined class IDs and the trimmed
                    // text.
                    new MyClassMsgSendAsynTask().execute(MyApplication.LoginUserName,MyApplication.LoginPassword,"2",getCheckedItemsID(),content);
                }
            }
        });
		//进行数据初始化
		new MyClassGPAsyncTask().execute(MyApplication.LoginUserName,MyApplication.LoginPassword);
		return view;
	}
	/**
	 * 获取到当前选中班级ID
	 * @return
	 */
	public String getCheckedItemsID(){
		// Walks classList by index and reads the check state at the same index. A missing entry is
		// first stored as false, so the Boolean read next is not null. Example: classes with IDs
		// 11, 12 and 13, with rows 0 and 2 checked, give "11,13".
		StringBuilder strB = new StringBuilder();
		for (int i = 0; i < classList.size(); i++) {
			if (MyClassAdapter.states.get(i)== null) {
				MyClassAdapter.states.put(i, false);
			}
			if (MyClassAdapter.states.get(i)) {
				MyClass mc = classList.get(i);
				strB.append(mc.getClassID()).append(",");
			}
		}
		//去掉末尾的逗号(如果存在的话)
        if(strB.length()>0){
            // Drops the last comma; with nothing checked the result is an empty string.
            strB.deleteCharAt(strB.length() - 1);
        }
		return strB.toString();
	}
	
	/**
	 * 检查发送参数
	 * @return
	 */
	public int checkSendParamsIsEmpty(){
		Map<Integer,Boolean> map = MyClassAdapter.states;
		if(MyClassAdapter.states == null){
			return 4;
		}
		if("".equals(sendContent.getText().toString().trim())){
			return 1;
		}
        boolean b = false;
        // Scans keys 0 to size-1 and returns 3 at the first true one, so rows must be stored under
        // consecutive indexes from 0; an empty map falls through to 2.
        for (int i = 0; i < map.size(); i++) {
            b = map.get(i);
            if(b)  return 3;
        }
		return 2;
	}
	
	/**
	 * 获取班群组别列表
	 */
	class MyClassGPAsyncTask extends AsyncTask<String,String,String> {
		
		@Override
		protected String doInBackground(String... params) {
			String jsonString = "";
			Map<String,String> paramMap = MyClassUtil.getMyClassParams(params[0], params[1]);
			String path = MyClassUtil.myClassPage;
			try {
				// Runs off the main thread but still calls getActivity(), so the fragment must be
				// attached while the request is made.
				jsonString = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getActivity().getApplicationContext(),path, paramMap, "UTF-8");
				Log.i("myclass", jsonString);
				String retCode = JsonUtil.getRetCodeFromJson(jsonString);
				// Any retCode other than "0" is handled the same way as an exception.
				if(!"0".equals(retCode)){
					jsonString = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				jsonString = "failed";
			}
			return jsonString;
		}
		@Override
		protected void onPostExecute(String result) {
			// On failure, broadcasts the CONNECT_INTERNET action while attached; parsing below
			// still runs on the "failed" text, and any exception it raises is only printed.
			if("failed".equals(result)){
				Intent mIntent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				if(getActivity()==null){
				}else{
					getActivity().sendBroadcast(mIntent);
				}
			}
			try {
				List<MyClass> temp = MyClassUtil.json2MyClassList(result);
				// New classes are appended rather than swapped in, so the list grows by whatever
				// each completed load returns.
				classList.addAll(temp);
				// With no classes, the input area and the list are hidden and the empty notice is
				// shown; otherwise the reverse happens, followed by an adapter refresh.
				if (classList.size() == 0) {
					emptytTextView.setVisibility(View.VISIBLE);
					myClassRoot.setVisibility(View.GONE);
					mylv.setVisibility(View.GONE);
				} else {
					emptytTextView.setVisibility(View.GONE);
					myClassRoot.setVisibility(View.VISIBLE);
					mylv.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			super.onPostExecute(result);
		}
	}
    /**
     * 发送班群消息了
     */
    class MyClassMsgSendAsynTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... params) {
            String jsonString = "";
            // params holds the five values passed to execute, in the order listed there.
            Map<String,String> paramMap = MessageUtil.getSendMsgParams(params[0], params[1], params[2], params[3], params[4]);
            String path = MyClassUtil.sendMsgPage;
            try {
                jsonString = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getActivity().getApplicationContext(),path, paramMap, "UTF-8");
                Log.i("send",jsonString);
                String retCode = JsonUtil.getRetCodeFromJson(jsonString);
                if(!"0".equals(retCode)){
                    jsonString = "failed";
                }
            } catch (Exception e) {
                e.printStackTrace();
                jsonString = "failed";
            }
            return jsonString;
        }
        @Override
        protected void onPostExecute(String result) {
            // The toast for failure or success appears only while the fragment is attached; the
            // failure broadcast is also skipped when detached.
            if("failed".equals(result)){
                Intent mIntent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
                if(getActivity()==null){
                }else{
                    getActivity().sendBroadcast(mIntent);
                }
                if(getActivity()!=null) Toast.makeText(getActivity(),"发送失败!", Toast.LENGTH_LONG).show();
            }else if(getActivity()!=null){
                Toast.makeText(getActivity(),"发送成功!", Toast.LENGTH_LONG).show();
            }
            super.onPostExecute(result);
        }
    }
		
}
