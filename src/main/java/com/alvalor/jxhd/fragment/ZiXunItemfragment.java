/*
 * Shows the full text of one news item, fetched by its guid on a background thread. The guid,
 * title and flag come through the three-argument constructor and are carried across recreation by
 * onSaveInstanceState and onCreate. onCreateView shows the title at once and starts
 * GetXYZXAsyncTask, which posts the request and turns any exception or nonzero reply code into the
 * marker "failed". onPostExecute parses other replies into ziXunList and messages the handler,
 * which fills the time, author and content views from the first item or shows a toast when the
 * list is empty.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.activity.ZiXunXQActivity;
import com.alvalor.jxhd.bean.ZiXunBean;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZiXunItemfragment extends Fragment implements View.OnClickListener {
	
	/**
	 * Set by the three-argument constructor or restored in onCreate; the no-argument constructor
	 * leaves them null until a saved state restores them.
	 */
	private String guid, title,flag;
	private ImageView back_titleback;
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	private TextView nameView;
	private String content;
	private String name;
	private String time;
	private List<ZiXunBean> ziXunList;
	
	Dialog iDialog;
	
	
	/**
	 * Created with the thread's looper during construction, so handleMessage runs on the main
	 * thread and may touch views; only the first parsed item is shown and the content gets a
	 * four-space indent.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (ziXunList.size() > 0) {
				timeView.setText(ziXunList.get(0).getAddtime());
				nameView.setText(ziXunList.get(0).getUsername());
				contentView.setText("    "+ziXunList.get(0).getContent());
			} else {
				if(getActivity()==null){
					return ;
				}
				Toast.makeText(getActivity(), "很遗憾没能加载到详细信息!", 1000).show();
			}
			super.handleMessage(msg);
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds (after a turn) gets its fields back from its saved state.
		if (savedInstanceState != null) {
			guid = savedInstanceState.getString("guid");
			title = savedInstanceState.getString("title");
			flag = savedInstanceState.getString("flag");
		}
	}
	
	public ZiXunItemfragment() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("guid", guid);
		outState.putString("title", title);
		outState.putString("flag", flag);
	}

	public ZiXunItemfragment(String guid, String title,String flag){
		this.guid = guid;
		this.title = title;
		this.flag = flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.zx_xq, container, false);
		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		
		TextView tv_titlebar_title = (TextView) view.findViewById(R.id.tv_title);
		tv_titlebar_title.setText("资讯详情");
		Button sel_button = (Button) view.findViewById(R.id.bj_sel);
		sel_button.setVisibility(View.GONE);
		
		titleView = (TextView) view.findViewById(R.id.title_log);
		contentView = (TextView) view.findViewById(R.id.content_log);
		timeView = (TextView) view.findViewById(R.id.time_log);
		nameView = (TextView) view.findViewById(R.id.name_log);
		titleView.setText(title);
		
		// A new list per created view, so the handler and onPostExecute always have one, and a
		// rebuilt view fetches the item again.
		ziXunList = new ArrayList<ZiXunBean>();
		
		if(getActivity()!=null){
			iDialog = DialogUtil.getStartDialog(getActivity());
		}
		
		// Arguments are given in the order getXYZXParams takes them as params[0] to params[4];
		// unlike the list request, guid and title are filled in.
		new GetXYZXAsyncTask().execute(MyApplication.LoginUserName, guid, title,"1","1");
		return view;
	}

	@Override
	public void onClick(View v) {
		if(v==back_titleback){
			if(getActivity()!=null){
				((ZiXunXQActivity)getActivity()).toggle();
			}
		}
		
	}

	/*
     * 先检测网络状态
     */
    private boolean preCheckNetwork() {             
        // Returns true only when an active network exists and reports itself available; no active
        // network counts as offline.
        ConnectivityManager conManager=(ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo=conManager.getActiveNetworkInfo();
        if(networkInfo!=null){
            return networkInfo.isAvailable();
        }
        return false;
     }
	class GetXYZXAsyncTask extends AsyncTask<String, String, String> 
	{
		@Override
		protected void onPreExecute() {
            // iDialog is only created when an activity was present in onCreateView, and the same
            // check guards its use here and in onPostExecute.
            if(getActivity()!=null){
            	iDialog.show();
            }
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			try {
				String path = ParamsMapUtil.com_page;
				Map<String, String> paraMap = ParamsMapUtil.getXYZXParams(
						params[0], params[1], params[2], params[3], params[4]);
				response = HttpUtil.sendHttpRequestByPOST(path, paraMap,
						"UTF-8");
				Log.i("zix", "--->" + response);
				String recode = JsonUtil.getReCodeFromJson(response);
				// Comparing from the constant side also treats a null reply code as a failure.
				if (!"0".equals(recode)) {
					response = "failed";
				}
			} catch (Exception e) 
			{
				e.printStackTrace();
				// Any exception, from the request or from reading the code, collapses into the
				// same "failed" marker, so onPostExecute skips parsing.
				response = "failed";
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if(getActivity()!=null)
			{
				iDialog.dismiss();
			}
			if (!"failed".equals(result))
			{
				try 
				{
					List<ZiXunBean> temp = JsonUtil.getZiXunList(result);
					ziXunList.addAll(temp);
					// The view updates happen in the handler; an empty parse there leads to the
					// toast instead of the text.
					handler.sendEmptyMessage(0);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				super.onPostExecute(result);
			} 
		}
	}
}
