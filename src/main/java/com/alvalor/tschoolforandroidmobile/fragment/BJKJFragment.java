/*
 * Shows the class-space feed: it pages posts from the server into a pull-to-refresh list, parses
 * each JSON item into a BJKJInfo2 with its replies, and lets the user post comments or replies
 * from a bottom editor that has an emoji pager. Loading goes through getInformation, which resets
 * or advances pageNo and either rebuilds or appends to bjkjInfos, the list shared with
 * BJKJAdapter. Commenting depends on state set beforehand: writeDiscussion picks the row (posi),
 * appear1 or appear2 picks the submit button and message ids, and the reply callback fills
 * mReplist. replySb then reads that state to update the row locally once the server reports
 * success.
 */
package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.adapter.BJKJAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.PinlunInfo;
import com.alvalor.tschoolforandroidmobile.vo.PinlunInfo_DB;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.DES;
import com.alvalor.utils.MyEditTextEx;
import com.viewpagerindicator.CirclePageIndicator;

import java.net.URLDecoder;
import java.util.ArrayList;

import net.tsz.afinal.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose fields hold both the feed data and the pending-comment state (posi, currentMsgid,
 * currentRepmsgid, currentReptouserid, mReplist) that the submit handlers read later.
 */
public class BJKJFragment extends BaseFragment1 {
	/** android中的屏幕宽  */
	private int width;
	/** android中的屏幕高   */
	private int height;
	/** android中的窗口*/
    private Window window;
    /** 班级空间的提问数据 */
	private ArrayList<BJKJInfo2> bjkjInfos;
	/** 班级空间评论信息数据 */
	private ArrayList<PinlunInfo> pinlunInfos;
	/** 本地存储评论数据的数据库 */
	private FinalDb dbFinalDb;
	/** 包裹表情的linearlayout */
	private LinearLayout accountLinear;
	/** 表情ViewPager */
	private ViewPager accountViewPager;
	/** ViewPager页卡的序号 */
	private CirclePageIndicator indicator;
	/** ViewPager翻页监听事件 */
	private ViewPager.OnPageChangeListener onPageChangeListener;
	/** 空间界面的编辑框 */
	private MyEditTextEx pinlun_edit;
	/** 空间界面的编辑框 */
	private LinearLayout pinlun_edit_layout;
	/** 空间界面的编辑评论 */
	private TextView submit_button, submit_button1;
	/** 班级空间的表情按钮 */
	private ImageView faceImage;
	/**可上拉下拉刷新 */
	private PullToRefreshListView pr_body_list;
	/**班级空间的主界面 */
	private ListView body_list;
	/**班级空间的适配器 */
	private BJKJAdapter classSpaceAdapter;
	/**具体评论的评论 */
	private ArrayList<Replist> replists;
	/** 具体评论的对象 */
	private Replist mReplist;
	/** 班级空间中普通任务评论点击的时候获取的他的msgID */
	private String currentMsgid;
	/** 班级空间中评论中评论的时候获取的他的msgID */
	private String currentRepmsgid;
	/** 班级空间中评论中评论的时候获取的他的Reptouserid */
	private String currentReptouserid;
	/** 班级空间中的回复谁 */
	private String replytoname;
	/** 班级空间的评论内容 */
	private String currentContent;
	/** 班级空间的初始化第几页 */
	private int pageNo = 1;
	/** 班级空间每页的条数 */
	private int pageSize = 10;
	/** 评论的数据*/
	private ArrayList<String> adddata;
	/** 获取普通消息的每个对象 */
	private BJKJInfo2 mBi;
	/** 在普通消息列表中的位置 */
	private int posi; 
	/** 自定义的application类*/
	private MyApplication myApp;
	/** msgid消息ID*/
	private String mMsgId = "";
	/** 片段的根视图 */
	private View view;

	/**
	 * No-argument constructor; myApp stays null on this path.
	 */
	public BJKJFragment() {
	}

	/**
	 * Keeps the given application object in myApp; nothing else is initialised here, since views
	 * are built in onCreateView.
	 */
	public BJKJFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in the view field because initView looks up every child
		// through it.
		view = inflater.inflate(R.layout.fragment_bjkj, container, false);
		// 创建一个视图来充当选项卡的内容
		ShareSDK.initSDK(getActivity());
		// Screen width and height are read here, before initView, because they are passed into the
		// BJKJAdapter constructor.
		WindowManager wm = getActivity().getWindowManager();
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		window = getActivity().getWindow();
		// The database must exist before initView runs, because initView queries it.
		dbFinalDb = FinalDb.create(getActivity());

		initView();
		return view;
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		bjkjInfos = new ArrayList<BJKJInfo2>();
		pinlun_edit_layout = (LinearLayout) view.findViewById(R.id.pinlun_edit_layout);
		pinlun_edit = (MyEditTextEx) view.findViewById(R.id.pinlun_edit);
		submit_button = (TextView) view.findViewById(R.id.submit_button);
		submit_button1 = (TextView) view.findViewById(R.id.submit_button1);
		bjkjInfos = new ArrayList<BJKJInfo2>();
		replists = new ArrayList<Replist>();
		adddata = new ArrayList<String>();
		pinlunInfos = new ArrayList<PinlunInfo>();
		dbFinalDb.findAll(PinlunInfo_DB.class);

		// The adapter holds a reference to bjkjInfos itself, so later clear/add calls on that list
		// followed by notifyDataSetChanged are what refresh the rows.
		classSpaceAdapter = new BJKJAdapter(getActivity(), bjkjInfos, width,height, window);
		classSpaceAdapter.setCommendCallable(mCommendCallable);
		// bjkjFragment is a field initialiser, so it already equals this when onCreateView runs
		// and the adapter gets a non-null fragment.
		classSpaceAdapter.setFragment(bjkjFragment);
		accountLinear = (LinearLayout) view.findViewById(R.id.face_layout);
		accountViewPager = (ViewPager) view.findViewById(R.id.accountViewPager);
		// The emoji pager gets its pages from MyPagerAdapter; the indicator is bound to it a few
		// lines below.
		accountViewPager.setAdapter(new MyPagerAdapter());

		// Tapping the editor hides the emoji panel and resets the emoji button icon, so the
		// keyboard and the panel are not shown together. faceImage is assigned later in this
		// method, but the listener only runs after initView returns.
		pinlun_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				accountLinear.setVisibility(View.GONE);
				faceImage.setBackgroundResource(R.drawable.tbfmq_add_biaoqing);
			}
		});

		pinlun_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		};

		indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(accountViewPager);
		indicator.setOnPageChangeListener(onPageChangeListener);

		//表情按钮监听
		faceImage = (ImageView) view.findViewById(R.id.xiaolian);
		// Toggles between emoji panel and keyboard: showing the panel first hides the keyboard,
		// and hiding the panel toggles the soft input back on.
		faceImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeKeyboard();
				// The visibility check decides the direction; a panel in INVISIBLE state matches
				// neither branch and the tap only closes the keyboard.
				if (accountLinear.getVisibility() == View.GONE) {
					View view = getActivity().getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					accountLinear.setVisibility(View.VISIBLE);
					faceImage.setBackgroundResource(R.drawable.tbfmq_keyborad_button_selector);
				} else if (accountLinear.getVisibility() == View.VISIBLE) {
					faceImage.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
					accountLinear.setVisibility(View.GONE);
					// toggleSoftInput with HIDE_NOT_ALWAYS is used to bring the keyboard back
					// after the panel closes.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}); 
		pr_body_list = (PullToRefreshListView) view.findViewById(R.id.pr_body_list);
		// Pull-down refresh reloads from page 1 and replaces the list contents.
		pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getInformation(true);
			}
		});
		// Reaching the last row loads the next page and appends it; pageNo already points to the
		// next page after each successful load.
		pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				getInformation(false);
			}
		});
		body_list = pr_body_list.getRefreshableView();
		body_list.setAdapter(classSpaceAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			
			}
		});

		// 在编辑消息的界面发送评论
		submit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text is rejected with a toast; otherwise the trimmed
				// text is sent as a top-level comment on currentMsgid.
				if (pinlun_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(getActivity(), "请先输入内容", Toast.LENGTH_SHORT).show();
				} else {
					Log.i("watchLof", String.valueOf(posi));
					addPinglun(pinlun_edit.getText().toString().trim());
				}
			}
		});

		submit_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same emptiness check as the first button, but this button sends a reply using
				// the ids stored by appear2.
				if (pinlun_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(getActivity(), "请先输入内容", Toast.LENGTH_SHORT).show();
				} else {
					Log.i("watchLof", String.valueOf(posi));
					addPinglun1(pinlun_edit.getText().toString().trim());
				}
			}
		});
		// The first page is requested as soon as the views are wired, with isRefresh true so
		// pageNo starts at 1.
		getInformation(true);
	}

	@Override
	protected void lazyLoad() {
		// Returns when the fragment is not visible and does nothing further otherwise, so loading
		// depends on the initView call rather than on this hook.
		if(!isVisible) {
			return;
		}
	}
	/**
	 * 班级空间添加评论 评论内容
	 */
	private void addPinglun(String content) {
		// Top-level comment: the two reply-target arguments are empty strings, which makes
		// replySb's success branch build a comment with no repto.
		showProgressDialog();
		replySb(currentMsgid, "", "", content);
	}

	/**
	 * 班级空间添加评论 评论消息
	 */
	private void addPinglun1(String content) {
		// Reply variant: it forwards the target ids that appear2 stored, so appear2 must have run
		// for the current row first.
		showProgressDialog();
		replySb(currentMsgid, currentRepmsgid, currentReptouserid, content);
	}

	
	/**
	 * 获取班级动态
	 */
	private void getInformation(final Boolean isRefresh) {
		// A refresh resets pageNo to 1 before the request is built, because pageNo is read when
		// getClassSpace is called.
		showProgressDialog();
		if (isRefresh) {
			pageNo = 1;
		}
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", String.valueOf(response));
				// On a refresh the old rows are cleared only once the response arrives, so a
				// failed refresh keeps the old list shown.
				if (isRefresh) {
					bjkjInfos.clear();
					classSpaceAdapter.notifyDataSetChanged();
					pr_body_list.onRefreshComplete();
				}
				try {
					// The whole response body is URL-decoded before JSON parsing, for example
					// "a%20b+c" becomes "a b c".
					String newResponse = URLDecoder.decode(response);
					Log.i("watchresponse", newResponse);
					JSONObject jsonObject = new JSONObject(newResponse);
					// Rows are parsed only when reCode is present and 0; any other code leaves the
					// list as it is, which after a refresh means empty, with no toast.
					if (jsonObject.has("reCode")&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// Each array element becomes one BJKJInfo2; every field is copied only if
						// its key is present, so missing keys keep the object's defaults.
						for (int i = 0; i < jsonArray.length(); i++) {
							Gson gson = new Gson();
							BJKJInfo2 bi = new BJKJInfo2();
							JSONObject jObject = jsonArray.getJSONObject(i);
							if (jObject.has("rownumber1")) {
								bi.setRownumber1(jObject.getString("rownumber1"));
							}
							if (jObject.has("repcount")) {
								bi.setRepcount(jObject.getString("repcount"));
							}
							if (jObject.has("zanlist")) {
								bi.setZanlist(URLDecoder.decode(jObject.getString("zanlist")));
							}
							if (jObject.has("myzannum")) {
								bi.setMyzannum(jObject.getString("myzannum"));
							}
							if (jObject.has("jxtcode")) {
								bi.setJxtcode(jObject.getString("jxtcode"));
							}
							if (jObject.has("msgid")) {
								bi.setMsgid(jObject.getString("msgid"));
							}
							if (jObject.has("schid")) {
								bi.setSchid(jObject.getString("schid"));
							}
							if (jObject.has("recvid")) {
								bi.setRecvid(jObject.getString("recvid"));
							}
							if (jObject.has("recvname")) {
								bi.setRecvname(jObject.getString("recvname"));
							}
							if (jObject.has("content")) {
								bi.setContent(jObject.getString("content"));
							}
							if (jObject.has("addtime")) {
								bi.setAddtime(jObject.getString("addtime"));
							}
							// imagelist and lshowimg are arrays of objects; only entries that have
							// an imgURL key add their URL, so an array of three with one lacking
							// imgURL yields a list of two.
							if (jObject.has("imagelist")) {
								JSONArray jArray = jObject.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for (int b = 0; b < jArray.length(); b++) {
									if (jArray.getJSONObject(b).has("imgURL")) {
										list.add(jArray.getJSONObject(b).getString("imgURL"));
									}
								}
								bi.setImagelist(list);
							}
							if (jObject.has("lshowimg")) {
								JSONArray jArray = jObject.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for (int b = 0; b < jArray.length(); b++) {
									if (jArray.getJSONObject(b).has("imgURL")) {
										list.add(jArray.getJSONObject(b).getString("imgURL"));
									}
								}
								bi.setLshowimg(list);
							}
							if (jObject.has("speechsound")) {
								bi.setSpeechsound(jObject.getString("speechsound"));
							}
							if (jObject.has("video")) {
								bi.setVideo(jObject.getString("video"));
							}
							if (jObject.has("videoimg")) {
								bi.setVideoimg(jObject.getString("videoimg"));
							}
							if (jObject.has("username")) {
								bi.setUsername(jObject.getString("username"));
							}
							if (jObject.has("userimg")) {
								bi.setUserimg(jObject.getString("userimg"));
							}
							if (jObject.has("reptime")) {
								bi.setReptime(jObject.getString("reptime"));
							}
							// Replies are mapped with Gson into Replist; an entry is kept unless
							// it is null or its repuserid equals the empty string.
							if (jObject.has("replist")) {
								JSONArray jArray = jObject.getJSONArray("replist");
								Replist replist = new Replist();
								for (int b = 0; b < jArray.length(); b++) {
									replist = gson.fromJson(jArray.get(b).toString(),Replist.class);
									if (replist != null&& !"".equals(replist.getRepuserid())) {
										bi.getReplist().add(replist);
									}
									Log.i("biarr",bi.getReplist().toString());
								}
							}
							bjkjInfos.add(bi);
						}

						// The empty-state toast is shown when the whole list is empty after
						// parsing, not merely this page.
						if (bjkjInfos.size() == 0) {
							Toast.makeText(getActivity(), "暂无班级动态", Toast.LENGTH_SHORT).show();
						}
						classSpaceAdapter.notifyDataSetChanged();
						// pageNo advances only after a parsed success: page 1 loads, pageNo
						// becomes 2, and the next last-item event requests page 2.
						pageNo++;
						return;
					}

				} catch (JSONException e) {
					// Malformed JSON shows the failure toast and leaves pageNo unchanged, so the
					// same page is requested again on the next load.
					dismissProgressDialog();
					Toast.makeText(getActivity(), "查询班级动态失败", Toast.LENGTH_SHORT).show();
					Log.i("test", e.toString());
				}
			}

			@Override
			public void onFailure(String message) {
				// Network failure also ends the pull-to-refresh spinner on a refresh; pageNo is
				// not changed.
				dismissProgressDialog();
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				}
				Toast.makeText(getActivity(), "查询班级动态失败", Toast.LENGTH_SHORT).show();
				Log.i("test", "message = " + message);
			}
		}).getClassSpace(BaseActivity.USERSCHOOL.getTeacherid(), BaseActivity.USERSCHOOL.getAreaid(),
				pageNo, pageSize, ISCMCC(getActivity(), BaseActivity.USERSCHOOL.getMobtype()));
	}

	/**
	 * 班级空间和我评论中直接发文字评论，班级空间添加评论
	 */

	public void replySb(String msgid, String reptouserid, String repmsgid,final String content) {
		// Sends the comment, then on success updates the row at posi in memory instead of
		// reloading the feed: its reply count goes up by one and a locally built Replist is
		// appended.
		showProgressDialog();
		new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("testpinlun", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray = jsonObject.getJSONArray("reObj");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jObject = jsonArray.getJSONObject(i);
					}
					// Only reCode 0 counts as success; the editor is hidden, cleared and the
					// keyboard closed before the row is updated.
					if (jsonObject.has("reCode")&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(getActivity(), "评论成功", Toast.LENGTH_SHORT).show();
						pinlun_edit_layout.setVisibility(View.GONE);
						pinlun_edit.setText("");
						View view = getActivity().getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						// repcount is stored as a string, so it is parsed, incremented and written
						// back, for example "4" becomes "5".
						int num = Integer.parseInt(bjkjInfos.get(posi).getRepcount());
						num++;
						bjkjInfos.get(posi).setRepcount(String.valueOf(num));
						// replists now points to the row's own reply list, so adding to it changes
						// the data the adapter shows.
						replists = bjkjInfos.get(posi).getReplist();
						Log.i("nqy", String.valueOf(posi) + "1111");
						adddata.add(content);
						Replist replistx = new Replist();
						// An empty reptouserid marks a top-level comment, so repto and
						// reptorepmsgid are left empty; otherwise the reply names mReplist's user,
						// which the reply callback must have set.
						if("".equals(reptouserid)) {
							Log.i("kaka", reptouserid.toString());
							replistx.setRepcontent(content);
							replistx.setRepto("");
							replistx.setReptorepmsgid("");
							// The current teacher id is stored through desEncode, the same
							// encoding applied to every locally added reply.
							replistx.setRepuserid(desEncode(BaseActivity.USERSCHOOL.getTeacherid()));
							replistx.setRepusername(BaseActivity.USERSCHOOL.getTeachername());
						} else {
							replistx.setRepcontent(content);
							replistx.setRepto(mReplist.getRepusername());
							replistx.setReptorepmsgid(repmsgid);
							replistx.setRepuserid(desEncode(BaseActivity.USERSCHOOL.getTeacherid()));
							replistx.setRepusername(BaseActivity.USERSCHOOL.getTeachername());
							Log.i("kakakkak", replytoname);
						}
						replists.add(replistx);
						Log.i("replistso", replists.toString());
						// One notify after the count and list change redraws the row with both
						// updates.
						classSpaceAdapter.notifyDataSetChanged();
						return; 
					} else {
						dismissProgressDialog();
						Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
						return; 
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(getActivity(), "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).submitText(BaseActivity.USERSCHOOL.getTeacherid(), msgid, content, reptouserid,repmsgid, BaseActivity.USERSCHOOL.getAreaid(),ISCMCC(getActivity(), BaseActivity.USERSCHOOL.getMobtype()));
	}

	/**
	 * DES加密
	 */
	public String desEncode(String value) {
		// Starts empty, so when DES.encode throws, the caller receives "" instead of an exception.
		String a = "";
		try {
			a = DES.encode("YOUR_KEY", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * 具体评论的 item 评论（一级评论）
	 * @param pos  在listView中点击的评论图标按钮所在位置
	 */
	public void writeDiscussion(int pos) {
		// Stores the row index that replySb later uses to find which post to update, then opens
		// the editor and requests the keyboard.
		posi = pos;
		Log.i("watchpos", String.valueOf(posi));
		pinlun_edit_layout.setVisibility(View.VISIBLE);
		pinlun_edit.requestFocus();
		pinlun_edit.requestFocusFromTouch();
		InputMethodManager inputManager = (InputMethodManager) pinlun_edit.getContext().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(pinlun_edit, 0);

	}

	private BJKJFragment bjkjFragment = this;
	/**
	 * 回复评论的接口
	 */
	private BJKJAdapter.commendCallable mCommendCallable = new BJKJAdapter.commendCallable() {

		@Override
		public void onClick(BJKJInfo2 bi, Replist replist) {
			// A null post is ignored; otherwise the post and the reply being answered are kept,
			// and the editor hint shows "回复" plus the target's name, so replist must not be null
			// here.
			if (bi != null) {
				mBi = bi;
				mReplist = replist;
				mMsgId = mBi.getMsgid();
				pinlun_edit_layout.setVisibility(View.VISIBLE);
				pinlun_edit.setFocusable(true);
				pinlun_edit.requestFocus();
				pinlun_edit.requestFocusFromTouch();
				pinlun_edit.setHint("回复" + mReplist.getRepusername() + ":");
				InputMethodManager inputManager = (InputMethodManager) pinlun_edit
						.getContext().getSystemService(
								getActivity().INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);
			}

		}
	};

	/**
	 * 编辑具体评论的评论按钮
	 * @param msgid 消息ID
	 */
	public void appear1(String msgid) {
		// Selects top-level comment mode: only submit_button is visible, and its handler sends to
		// this msgid.
		Log.i("msj", "appear1");
		submit_button.setVisibility(View.VISIBLE);
		submit_button1.setVisibility(View.GONE);
		currentMsgid = msgid;
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeKeyboard() {
		View view = getActivity().getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);

		}
	}

	/**
	 * 整体评论的评论按钮
	 * @param msgid 评论消息ID
	 * @param repmsgid 回复给谁的消息ID
	 * @param reptouserid 回复给谁的用户ID
	 * @param relytoname 回复给谁
	 * 
	 */
	public void appear2(String msgid, String repmsgid, String reptouserid,
			String relytoname) {
		Log.i("msj", "appear2");
		// Selects reply mode: only submit_button1 is visible, and the stored ids and name are what
		// addPinglun1 forwards.
		submit_button.setVisibility(View.GONE);
		submit_button1.setVisibility(View.VISIBLE);
		currentMsgid = msgid;
		currentRepmsgid = repmsgid;
		currentReptouserid = reptouserid;
		replytoname = relytoname;
	}

	/**
	 * 在编辑框中插入表情
	 */
	public void addBiaoQing(String gifName) {
		// Inserts the named emoji into the editor at the cursor through MyEditTextEx.
		pinlun_edit.insertGif(gifName);
		Log.i("replayEidt", pinlun_edit.getText().toString());

	}

	/**
	 * ViewPager的适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Six fixed pages of emoji names, built on demand in instantiateItem.
		 */
		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself, so the key object and the view are the
			// same instance.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("test", "position=" + position);
			View view = LayoutInflater.from(getActivity()).inflate(
					R.layout.item_grid_page, null);
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			// Pages 0 to 4 each hold 28 consecutive names: page 0 gets "1" to "28", page 1 gets
			// "29" to "56", and so on up to "140".
			if (position == 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 1; i < 29; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);

			}
			if (position == 1) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 29; i < 57; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 2) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 57; i < 85; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 3) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 85; i < 113; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 4) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 113; i < 141; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 5) {
				ArrayList<String> list = new ArrayList<String>();
				// The last page holds a single name, "141".
				for (int i = 141; i < 142; i++) {
					list.add(String.valueOf(i));
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						getActivity(), list);
				gridView.setAdapter(biaoqingGridviewAdapter);

			}

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added, since that view is the page's key
			// object.
			container.removeView((View) object);
		}

	}
}
