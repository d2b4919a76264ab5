/*
 * Shows the signed-in user's name, class line and avatar above an expandable menu, and loads that
 * profile over HTTP. onResume calls loadmyinfor while the shared myInfors list is empty. When the
 * server returns code "0", the list is refilled in place, the adapter is refreshed and handler
 * updates the header and copies the first entry into static MyApplication fields. If that reply
 * leaves the list empty, handler falls back to loadInfor2, which reads a TeacherBean and posts to
 * handler2 to redraw the avatar. A broadcast receiver registered in onCreateView repeats
 * loadmyinfor when the avatar-change action arrives, and onDestroy unregisters it.
 */
package com.alvalor.jxhd.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.MainExpandableAdapter;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.MyRoomActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClassBean;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.MyExpandableListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class Menufragment extends Fragment {
	private Context context;
	private MainExpandableAdapter adapter;
	private MyExpandableListView myListView;
	/**
	 * Maps a group position to its item labels. It is filled lazily in onGroupExpand and given to
	 * the adapter by reference, so new entries appear after a notify call.
	 */
	private Map<Integer, List<String>> child = new HashMap<Integer, List<String>>();
	private List<String> list = new ArrayList<String>();
	/**
	 * The same list object is handed to the adapter in onCreateView. loadmyinfor clears and
	 * refills it rather than reassigning it, so the adapter keeps seeing current data.
	 */
	private List<MyInfor> myInfors = new ArrayList<MyInfor>();
	private List<MyClassBean> classes = new ArrayList<MyClassBean>();
	private ImageView headView;//头像
	private ImageView back_titleback;
	private TextView title_text_back;
	private FinalBitmap fb;
	private TextView nameView;
	private TextView classView;
	SharedPreferences sp;
	String loginUserName, pwd, rant;
	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that constructs
	 * the fragment. It is triggered only after a successful loadmyinfor reply.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(myInfors.size()>0){
				Log.i("zz",myInfors.size()+"=====");
				nameView.setText(myInfors.get(0).getName());
				// With more than one class, ".." is appended to the first class name. For example,
				// two entries whose first is "Class 1" display "Class 1..".
				if(myInfors.size()>1){
					classView.setText(myInfors.get(0).getClassname() + "..");
				}else{
					classView.setText(myInfors.get(0).getClassname());
				}
				String userhead = myInfors.get(0).getUserimg();
				// Clearing the cached bitmap before display makes a changed avatar at the same URL
				// load again. An empty name falls back to the bundled default drawable.
				if (!userhead.equals("")) {
					fb.clearCache(AppUrl.picPage + userhead);
					fb.display(headView, AppUrl.picPage + userhead, 60, 60);
				} else {
					headView.setImageResource(R.drawable.kt);
				}
				Log.i("zz",AppUrl.picPage + userhead);
				// The first entry becomes the app-wide current class and school, while classList
				// keeps a reference to the whole list.
				MyApplication.classid=myInfors.get(0).getClassid();
				MyApplication.Schid=myInfors.get(0).getSchid();
				MyApplication.Username=myInfors.get(0).getName();
				MyApplication.SchName=myInfors.get(0).getSchname();
				MyApplication.headimg=myInfors.get(0).getUserimg();
				MyApplication.remark=myInfors.get(0).getRemark();
				MyApplication.classList=myInfors;
			}else{
				// If the fragment is detached, the fallback request is skipped, because loadInfor2
				// and its callbacks need the activity.
				if(getActivity() == null) {
					return;
				}
				loadInfor2();
			}
			super.handleMessage(msg);
		}
	};
	
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// As in handler, MyApplication.headimg takes the AppUrl.picPage prefix.
			String userhead = MyApplication.headimg;
			if (!userhead.equals("")) {
				fb.clearCache(AppUrl.picPage + userhead);
				fb.display(headView, AppUrl.picPage + userhead, 60, 60);
			} else {
				headView.setImageResource(R.drawable.kt);
			}
			super.handleMessage(msg);
		}
	};
	
	public Menufragment() {
		
	}
	
	/**
	 * Passing a list replaces the default empty one. If that list is non-empty, onResume skips the
	 * network fetch.
	 */
	public Menufragment(Context context, List<MyInfor> myInfors) {
		this.myInfors=myInfors;
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void onResume() {
		// The fetch runs only while nothing is loaded, so returning to the fragment after a
		// successful load does not fetch again.
		if(myInfors.size() == 0){
			loadmyinfor();
		}
		super.onResume();
		StatService.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	public void loadmyinfor() {
		Map<String, String> paraMap;
		// The in-memory login name is preferred. When it is null or blank, the name is read from
		// SharedPreferences first.
		if(MyApplication.LoginUserName!=null && !MyApplication.LoginUserName.equals("")){
			paraMap = ParamsMapUtil
					.getMyinforsParams(MyApplication.LoginUserName);
		}else{
			getDataFromSP();
			paraMap = ParamsMapUtil
					.getMyinforsParams(loginUserName);
		}
		RequestParams paramMap = new RequestParams(paraMap);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "很遗憾,没能加载到数据！",
									Toast.LENGTH_LONG).show();
							super.onFailure(arg0, arg1);
						}
					}

					@Override
					public void onSuccess(String arg0) {
						try {
							System.out.println("center+++" + arg0);
							if (getActivity() != null && arg0.equals("")) {
								Toast.makeText(getActivity(), "很遗憾,没能加载到数据!",
										Toast.LENGTH_LONG).show();
								return;
							}
							// A result code of "0" means success. Any other code is reported to
							// the user as having no class.
							if (JsonUtil.getReCodeFromJson(arg0).equals("0")) {
								List<MyInfor> temp=JsonUtil.getUserInforList(arg0);
								// Clearing and adding in place keeps the adapter's reference
								// valid. A reassignment here would leave the list view showing
								// stale data.
								myInfors.clear();
								myInfors.addAll(temp);
								adapter.notifyDataSetChanged();
								adapter.notifyDataSetInvalidated();
								// Header updates go through handler, so its empty-list branch can
								// still start loadInfor2.
								handler.sendEmptyMessage(0);
							} else {
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity(),
										"您没有班级啊！", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(arg0);
					}

				});
	}
	private void getDataFromSP() {
		// When the fragment is detached, the fields keep their earlier values, null at first, and
		// the caller still builds its request from loginUserName.
		if (getActivity() != null) {
			sp = getActivity().getSharedPreferences("llt_loginfile",
					Context.MODE_PRIVATE);
			loginUserName = sp.getString("USER_NAME_TEMP", "");//系统参数
			pwd = sp.getString("PASSWORD_TEMP", "");
			rant = sp.getString("TEACHERRANT", "");
			// The values are written back to MyApplication, so later loads take the in-memory
			// branch and skip reading preferences.
			MyApplication.LoginUserName=loginUserName;
			MyApplication.LoginPassword=pwd;
			MyApplication.rant=rant;
			Log.i("tt","二次加载"+loginUserName);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_categories, container,
				false);

		headView = (ImageView) view.findViewById(R.id.p_head_img);
		nameView = (TextView) view.findViewById(R.id.p_name_view);
		classView = (TextView) view.findViewById(R.id.p_class_view);
		headView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Tapping the avatar opens MyRoomActivity. The transition is overridden only while
				// the fragment is still attached.
				Intent intent = new Intent().setClass(getActivity(),
						MyRoomActivity.class);
				startActivity(intent);
				if (getActivity() != null) {
					getActivity().overridePendingTransition(R.anim.scale_translate,
							R.anim.my_alpha_action);
				}
			}
		});
		// hh is shown while an image loads and photo when loading fails. Both handlers rely on
		// this loader.
		fb = FinalBitmap.create(getActivity());
		fb.configLoadingImage(R.drawable.hh);
		fb.configLoadfailImage(R.drawable.photo);
		fb.configRecycleImmediately(false);
		myListView=(MyExpandableListView) view.findViewById(R.id.fragment_lv);
		adapter = new MainExpandableAdapter(getActivity(), child, myInfors);
		myListView.setAdapter(adapter);
		myListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int position) {
				// Children are built only the first time a group expands. Only positions 0 and 5
				// get items, so other positions stay absent and are checked again on every expand.
				if (!child.containsKey(position)) {
					if (position == 0) {
						list = new ArrayList<String>();
						list.add("收件箱");
						list.add("校内通知");
						list.add("班级发送");
						list.add("收藏夹");
						list.add("发件箱");
						child.put(position, list);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}
					if(position == 5) {
						list = new ArrayList<String>();
						list.add("版本更新");
						list.add("问题反馈");
						list.add("注销");
						child.put(position, list);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}
				}
					
			}
		});
		// The receiver is registered after the adapter exists, because its callback runs
		// loadmyinfor, which notifies the adapter.
		initReceiver();
		return view;
	}

	private void loadInfor2() {
		Map<String, String> paraMap;
		if(MyApplication.LoginUserName!=null && !MyApplication.LoginUserName.equals("")){
			paraMap = ParamsMapUtil
					.getMyinfors2(MyApplication.LoginUserName);
		}else{
			getDataFromSP();
			paraMap = ParamsMapUtil
					.getMyinfors2(loginUserName);
		}
		RequestParams paramMap = new RequestParams(paraMap);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "糟糕,遇到些麻烦,没能加载您的个人信息！",
									Toast.LENGTH_LONG).show();
							super.onFailure(arg0, arg1);
						}
					}

					@Override
					public void onSuccess(String arg0) {
						try {
							System.out.println("getname+++" + arg0);
							if (getActivity() != null && arg0.equals("")) {
								Toast.makeText(getActivity(),
										"糟糕,遇到些麻烦,没能加载您的个人信息!",
										Toast.LENGTH_LONG).show();
								return;
							}
							if (JsonUtil.getReCodeFromJson(arg0).equals("0")) {
								// This fallback fills the header from a single teacher record
								// instead of a class list, so MyApplication's class and school
								// fields are left unchanged here.
								TeacherBean teacherBean = JsonUtil.getMyInfor(arg0);
								if(teacherBean!=null){
									nameView.setText(teacherBean.getUsername());
									classView.setText(teacherBean.getRemark());
									MyApplication.Username=teacherBean.getUsername();
									MyApplication.headimg=teacherBean.getUserimg();
									MyApplication.remark=teacherBean.getRemark();
									// handler2 redraws the avatar from MyApplication.headimg,
									// which was just set above.
									handler2.sendEmptyMessage(0);
								}else{
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(),
											"很遗憾,没能加载到您的个人信息!",
											Toast.LENGTH_LONG).show();
									}
							} else {
								if (getActivity() == null) {
									return;
								}
								Toast.makeText(getActivity(),
										"遇到麻烦了,请重启应用!", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(arg0);
					}

				});
	}

	public BroadcastReceiver refreshImgReceiver;// 更换头像
	public IntentFilter filter;

	public void initReceiver() {
		// This returns early so a second onCreateView on the same instance does not register a
		// second receiver.
		if (refreshImgReceiver != null) {
			return;
		}
		refreshImgReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadmyinfor();
			}
		};
		filter = new IntentFilter();
		// Any broadcast with this action triggers a full reload through loadmyinfor, which
		// refreshes both the list and the avatar.
		filter.addAction("com.alvalor.xxt.CHANGE_HEADIMG");
		if (getActivity() != null) {
			getActivity().registerReceiver(refreshImgReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			// This undoes the registration made in initReceiver, so the receiver does not outlive
			// the fragment.
			getActivity().unregisterReceiver(refreshImgReceiver);
		}
		super.onDestroy();
	}
}
