/*
 * Runs a two-page feedback screen: an edit page where the user types and submits feedback, and a
 * view page that lists earlier feedback fetched from the server. The ViewPager and the RadioGroup
 * are kept in step with each other. A radio check moves the pager through changeRadio, and a swipe
 * fires mPagerListener, which checks the matching radio button. Both AsyncTasks post the
 * DES-encoded login user name to ParamsMapUtil.com_page and turn any return code other than "0",
 * or any exception, into "failed". A successful submit clears the input and reloads the list
 * through loaddetail.
 */
package com.alvalor.jxhd.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.FankuiAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.FankuiItem;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @category 反馈
 * */
@SuppressLint("ValidFragment")
public class FanKuiFragment extends Fragment {
	private String title;
	public FanKuiFragment() {
		super();
	}
	public FanKuiFragment(String title) {
		super();
		this.title=title;
	}
	private ImageView mLeftIcon;
	private RadioGroup group;
	private RadioButton fbradio,lookradio;
	private OnCheckedChangeListener myCheckedChangeListener;
	// ViewPager左右切换
	private List<View> listViews;
	private ViewPager mPager;
	private View lookView,fbView;
	private ListView listView;//反馈列表
	private TextView empView;//数据为空时的TextView
	private List<FankuiItem> list;
	private FankuiAdapter adapter;

	private EditText content_et;
	private TextView commit_view;

	private Button fButton,upButton;
	private String new_appcode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fButton must be looked up before initViewPager runs, because initViewPager attaches the
		// click listener to it.
		View view = inflater.inflate(R.layout.fankui_main, container, false);
		mLeftIcon =(ImageView) view.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The host is cast to MyActivity, so this fragment only works inside that
				// activity.
				if(getActivity()!=null){
					((MyActivity)getActivity()).toggle();
				}
			}
		});
		fButton = (Button) view.findViewById(R.id.fk_btn);
		initViewPager(view);
		initRadio(view);
		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);  
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);  
	}
	/**
	 * Returns true only when an active network exists and reports itself available; a null
	 * NetworkInfo gives false.
	 */
	private boolean preCheckNetwork(){
		ConnectivityManager conManager = (ConnectivityManager)this.getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) { // 有网络信息
			return networkInfo.isAvailable();
		} else
			return false;
	}
	/**
	 * Empties the shared list and starts a new fetch. The adapter is only notified later, when
	 * FanKuiListAsyncTask.onPostExecute refills the list.
	 */
	private void loaddetail() {
		// 加载反馈列表
		list.clear();
		try {
			new FanKuiListAsyncTask()
			.execute(new String[] {DES.encode("12345678",
					MyApplication.LoginUserName) });
		} catch (Exception e) {
			// If DES.encode throws, the exception is printed and no fetch is started.
			e.printStackTrace();
		}
	}
	private void initViewPager(View view) {
		listViews = new ArrayList<View>();
		// 初始化编辑和查看两个分页
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		// The pages are inflated with a null parent because MyPagerAdapter adds them to the pager
		// itself.
		fbView = layoutInflater.inflate(R.layout.fankui, null);
		lookView = layoutInflater.inflate(R.layout.fan_look, null);
		listViews.add(fbView);
		listViews.add(lookView);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		// With only two pages, a limit of 1 keeps both pages attached at all times.
		mPager.setOffscreenPageLimit(1);
		mPager.setPageMargin(1);
		// 设置分割线的drawable
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		// 将View填充ViewPager
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// Starting on page 0 matches the touch mode 1 set next, the same pairing that
		// onPageSelected uses for position 0.
		mPager.setCurrentItem(0);
		((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
		
		content_et = (EditText)fbView.findViewById(R.id.fk_cont);
		commit_view =  (TextView)fbView.findViewById(R.id.fb_hint_up);
		// fButton belongs to the outer layout rather than fbView, which is why changeRadio and
		// onPageSelected hide it on the view page.
		fButton.setOnClickListener(listener);
		
		listView = (ListView)lookView.findViewById(R.id.fan_lv);
		empView = (TextView)lookView.findViewById(R.id.fan_empty);
		// The adapter holds this list instance, and both tasks change it in place, so the field
		// must never be reassigned.
		list = new ArrayList<FankuiItem>();
		adapter = new FankuiAdapter(getActivity(), list);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDividerHeight(18);
		listView.setAdapter(adapter);
		try {
			// The first fetch of the feedback list starts as soon as the view is built.
			new FanKuiListAsyncTask()
			.execute(new String[] {DES.encode("12345678",
					MyApplication.LoginUserName) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initRadio(View view) {
		group = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
		fbradio = (RadioButton) view.findViewById(R.id.in_radiobtn);
		fbradio.setText("编辑");
		lookradio = (RadioButton) view.findViewById(R.id.out_radiobtn);
		lookradio.setText("查看");
		myCheckedChangeListener = new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeRadio(checkedId);
			}
		};
		group.setOnCheckedChangeListener(myCheckedChangeListener);
	}
	/**
	 * flag is a checked radio button id. The edit button maps to page 0 and shows fButton, the
	 * view button maps to page 1 and hides it, and any other id is ignored.
	 */
	public void changeRadio(int flag) {
		switch (flag) {
		case R.id.in_radiobtn:
			mPager.setCurrentItem(0, true);
			fButton.setVisibility(View.VISIBLE);
			break;
		case R.id.out_radiobtn:
			mPager.setCurrentItem(1, true);
			fButton.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == fButton) {				
				// Input that is empty or only whitespace is rejected with a toast and no request
				// is sent.
				if(content_et.getText().toString().trim().equals("")){
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "请输入信息内容", Toast.LENGTH_LONG).show();
				}
				}else{
					try {
						// Showing the hint and disabling the button blocks repeat submits until
						// onPostExecute re-enables it on either outcome. The four arguments are
						// the encoded user name, a client label, an empty string and the raw text,
						// in the order that getFankuiParams takes them.
						commit_view.setVisibility(View.VISIBLE);
						fButton.setEnabled(false);	
						new FanKuiAsyncTask().execute(new String[] {
									DES.encode("12345678",MyApplication.LoginUserName),"校讯通教师安卓版","",content_et.getText().toString()});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	};
	/**
	 * 页面切换时同步标签和提交按钮
	 */
	private SimpleOnPageChangeListener mPagerListener = new SimpleOnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {

			// Page 0 sets touch mode 1 and shows fButton, page 1 sets touch mode 0 and hides it.
			// group.check then fires changeRadio, which keeps the tab state in step with a swipe.
			switch (position) {
			case 0:
				if (getActivity() != null) {
					((MyActivity) getActivity()).getSlidingMenu()
							.setTouchModeAbove(1);
					fButton.setVisibility(View.VISIBLE);
					group.check(R.id.in_radiobtn);
				}

				break;
			case 1:
				if (getActivity() != null) {
					((MyActivity) getActivity()).getSlidingMenu()
							.setTouchModeAbove(0);
					fButton.setVisibility(View.GONE);
					group.check(R.id.out_radiobtn);
				}

				break;
			default:
				break;
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);

		}

	};
	// 响应ViewPagerAdapter
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * instantiateItem returns the View itself as the page key, so isViewFromObject can compare
		 * by identity. destroyItem only detaches a page, and the same View stays in this list to
		 * be added again.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);

			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means no adapter state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	
	
	
	/**
	 * Sends one feedback entry, with params[0..3] passed straight to getFankuiParams. It returns
	 * the response body on success and "failed" otherwise.
	 */
	class FanKuiAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap = ParamsMapUtil.getFankuiParams(params[0],params[1],params[2],params[3]);
			String url = ParamsMapUtil.com_page;
			try {

				String content = HttpUtil.sendHttpRequestByPOST(url, paraMap,
						"UTF-8");
				Log.i("fan", "--->"+content);
				// Only a JSON return code of exactly "0" counts as success. A null or any other
				// code is treated as failure.
				if ("0".equals(JsonUtil.getReCodeFromJson(content))) {			
					return content;
				} else
					return "failed";
			} catch (Exception e) {
				e.printStackTrace();
				return "failed";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			// On failure the button is re-enabled and the hint hidden, but the typed text is kept
			// so the user can retry.
			if ("failed".equals(result)) {
				fButton.setEnabled(true);
				commit_view.setVisibility(View.GONE);			
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请重试！", Toast.LENGTH_LONG).show();
				}

			} else {	
				fButton.setEnabled(true);
				commit_view.setVisibility(View.GONE);			
				content_et.setText("");
				// After a successful submit, the list is reloaded so the view page shows the new
				// entry.
				loaddetail();
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "谢谢您的反馈，我们会尽快处理您的提议！", Toast.LENGTH_LONG).show();
			
				super.onPostExecute(result);
				}
			}
		}

	}
	/**
	 * Fetches the feedback list for params[0]. The response body is returned only when the return
	 * code is "0", and "failed" otherwise.
	 */
	class FanKuiListAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap = ParamsMapUtil.getFankuiListParams(params[0]);
			String url = ParamsMapUtil.com_page;
			try {
				String content = HttpUtil.sendHttpRequestByPOST(url, paraMap,
						"UTF-8");
				Log.i("list", "--->"+content);
				if ("0".equals(JsonUtil.getReCodeFromJson(content))) {			
					return content;
				} else
					return "failed";
			} catch (Exception e) {
				e.printStackTrace();
				return "failed";
			}

		}

		@Override
		protected void onPostExecute(String result) {
			if ("failed".equals(result)) {
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请重试！", Toast.LENGTH_LONG).show();
				}
			} else {
				try {
					// If parsing throws, the list and the adapter stay as they were and the
					// exception is only printed.
					List<FankuiItem>	temp = JsonUtil.getFKlist(result);
					list.clear();
					list.addAll(temp);//用最新数据替换列表
					adapter.notifyDataSetChanged();
					// An empty result hides the ListView and shows empView in its place.
					if (list.size() == 0) {
						listView.setVisibility(View.GONE);
						empView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						empView.setVisibility(View.GONE);
					}		
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}

	}
}
