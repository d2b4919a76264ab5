/*
 * Shows a paged list of theme activities for the current teacher below a fixed header row. getData
 * fetches one page through Api.maintheme, fills the shared zthdInfos list and notifies the
 * adapter. Pull-to-refresh and the hidden class spinner reload from page 1, and reaching the last
 * item appends the next page; pageNo and isLoading carry the paging state between requests.
 * Tapping an item checks which of title, banner and h5url are empty. The result is a toast, h5url
 * opened in a browser with the teacher's credentials appended, or ActivityDetailActivity opened
 * with the theme fields.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.HDZQListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MainThemeBean;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HDZQActivity extends BaseActivity {
	
	private TextView back_str;
	private String classid;
	private Bundle bundle;
	private Spinner title_spinner;
	private PullToRefreshListView pr_body_list;
	private ListView body_list;
	private HDZQListAdapter hqzqListAdapter;
	private ArrayList<MainThemeBean> zthdInfos;
	/**
	 * The last page loaded successfully: 1 after a refresh, and advanced only when a response with
	 * reCode 0 arrives.
	 */
	private int pageNo = 1;
	private ArrayAdapter<UserClass> spinner_adapter;
	/**
	 * Rows requested per page, sent as a string with each request.
	 */
	private int pageSize = 10;
	/**
	 * Set when a request starts and cleared in both callbacks; it blocks a second load-more while
	 * a request is in flight, but it does not block a refresh.
	 */
	private boolean isLoading = false;
	private LayoutInflater myInflater = null;
	private String userid = "";                          //当前教师id
	private String usepsw = "";                          //当前用户密码
	private String mobile = "";                          //当前手机号码
	private String areaid = "";                          //当前地区ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try{
			setContentView(R.layout.activity_hdzq);
			myInflater = LayoutInflater.from(HDZQActivity.this);
			// With no extras the bundle is null and the next line throws, which the catch below
			// turns into a toast and finish().
			bundle = this.getIntent().getExtras();
			classid = bundle.getString("classid");
			// The header is inflated before the list is found and is added as the list's first row
			// further down.
			View headerView = initHeadView();
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			
			WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		 	zthdInfos = new ArrayList<MainThemeBean>();
		 	userid = USERSCHOOL.getTeacherid();
			usepsw = myApp.getUser_2().getUser_pw();
			mobile = myApp.getUserSchool().getMobile();
			areaid = myApp.getUserSchool().getAreaid();
			hqzqListAdapter = new HDZQListAdapter(HDZQActivity.this, zthdInfos);
			
			// The first page is requested before pr_body_list is looked up. The success callback
			// calls pr_body_list.onRefreshComplete, so this relies on the response arriving after
			// onCreate has finished.
			getData(true);
			pr_body_list = (PullToRefreshListView)findViewById(R.id.pr_body_list);
			pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Pull-to-refresh discards the loaded rows and reloads page 1.
					getData(true);
				}
			});
			pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				
				@Override
				public void onLastItemVisible() {
					// Load-more is ignored while a request is still in flight, so repeated
					// last-item events do not ask for the same page twice.
					getData(false);
				}
			});
			
			LayoutInflater emptyView_inflater = LayoutInflater.from(this);
			View emptyView = emptyView_inflater.inflate(R.layout.empty_view, null);
			pr_body_list.setEmptyView(emptyView);
			body_list = pr_body_list.getRefreshableView();
			// The header is added before setAdapter. Header rows shift the list positions, so item
			// positions do not equal zthdInfos indices.
			body_list.addHeaderView(headerView);
			body_list.setAdapter(hqzqListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position - 2 maps a list row to its zthdInfos index, treating the first two
					// rows as headers, so the third row is element 0. The checks use "".equals, so
					// a null field counts as non-empty. With title and banner both empty, the tap
					// only shows a toast, whether or not h5url is set.
					if("".equals(zthdInfos.get(position-2).getThemetitle()) && "".equals(zthdInfos.get(position-2).getBanner()) 
							&& "".equals(zthdInfos.get(position-2).getH5url())){  //主题、图片、地址全空		
						Toast.makeText(HDZQActivity.this, "暂无主题活动", Toast.LENGTH_SHORT).show();
					}else if("".equals(zthdInfos.get(position-2).getThemetitle()) && "".equals(zthdInfos.get(position-2).getBanner()) 
							&& !"".equals(zthdInfos.get(position-2).getH5url())){    //地址有值	
						Toast.makeText(HDZQActivity.this, "暂无主题活动", Toast.LENGTH_SHORT).show();      
					}else if("".equals(zthdInfos.get(position-2).getThemetitle()) && !"".equals(zthdInfos.get(position-2).getBanner()) 
							&& !"".equals(zthdInfos.get(position-2).getH5url())){   //图片、地址有值
						// An h5url with a banner opens in a browser: h5url U becomes
						// U?jxtcode=...&pwd=...&mobile=...&areaid=..., and only the teacher id and
						// the password pass through desEncode.
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(zthdInfos.get(position-2).getH5url()+"?"+"jxtcode="+desEncode(USERSCHOOL.getTeacherid())+"&"+"pwd="+desEncode(myApp.getUser_2().getUser_pw())+"&"
									   +"mobile="+mobile+"&"+"areaid="+myApp.getUserSchool().getAreaid()));
						startActivity(intent);							
					}else if("".equals(zthdInfos.get(position-2).getThemetitle()) && !"".equals(zthdInfos.get(position-2).getBanner()) 
							&& "".equals(zthdInfos.get(position-2).getH5url())){   //只有图片有值
						// With h5url empty but a banner present, the theme opens in
						// ActivityDetailActivity with empty classid and classname.
						Intent intent = new Intent(HDZQActivity.this,ActivityDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jxtcode", USERSCHOOL.getTeacherid());
						bundle.putString("areaid", myApp.getUserSchool().getAreaid());
						bundle.putString("themeid", zthdInfos.get(position-2).getThemeid());
						bundle.putString("classid", "");
						bundle.putString("classname", "");
						bundle.putString("themetitle", zthdInfos.get(position-2).getThemetitle());
						bundle.putString("banner", zthdInfos.get(position-2).getBanner());
						intent.putExtras(bundle);
						startActivity(intent);	
					}else if(!"".equals(zthdInfos.get(position-2).getThemetitle()) && "".equals(zthdInfos.get(position-2).getBanner()) 
							&& "".equals(zthdInfos.get(position-2).getH5url())){   //只有名称有值
						Intent intent = new Intent(HDZQActivity.this,ActivityDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jxtcode", USERSCHOOL.getTeacherid());
						bundle.putString("areaid", myApp.getUserSchool().getAreaid());
						bundle.putString("themeid", zthdInfos.get(position-2).getThemeid());
						bundle.putString("classid", "");
						bundle.putString("classname", "");
						bundle.putString("themetitle", zthdInfos.get(position-2).getThemetitle());
						bundle.putString("banner", zthdInfos.get(position-2).getBanner());
						intent.putExtras(bundle);
						startActivity(intent);		
					}else if(!"".equals(zthdInfos.get(position-2).getThemetitle()) && "".equals(zthdInfos.get(position-2).getBanner()) 
							&& !"".equals(zthdInfos.get(position-2).getH5url())){   // 名称、地址有值
						// Same browser launch as the banner-with-url case, reached when the title
						// is set instead of the banner.
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(zthdInfos.get(position-2).getH5url()+"?"+"jxtcode="+desEncode(USERSCHOOL.getTeacherid())+"&"+"pwd="+desEncode(myApp.getUser_2().getUser_pw())+"&"
									   +"mobile="+mobile+"&"+"areaid="+myApp.getUserSchool().getAreaid()));
						startActivity(intent);	
					}else if(!"".equals(zthdInfos.get(position-2).getThemetitle()) && !"".equals(zthdInfos.get(position-2).getBanner()) 
							&& !"".equals(zthdInfos.get(position-2).getH5url())){   //名称、图片、路径全有值
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(zthdInfos.get(position-2).getH5url()+"?"+"jxtcode="+desEncode(USERSCHOOL.getTeacherid())+"&"+"pwd="+desEncode(myApp.getUser_2().getUser_pw())+"&"
									   +"mobile="+mobile+"&"+"areaid="+myApp.getUserSchool().getAreaid()));
						startActivity(intent);	
					}else if(!"".equals(zthdInfos.get(position-2).getThemetitle()) && !"".equals(zthdInfos.get(position-2).getBanner()) 
							&& "".equals(zthdInfos.get(position-2).getH5url())){   //名称、图片有值、路径为空
						// Same extras as the other detail branches. The eight conditions cover
						// each empty/non-empty combination of the three fields once, so every tap
						// on an item row takes exactly one branch.
						Intent intent = new Intent(HDZQActivity.this,ActivityDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("jxtcode", USERSCHOOL.getTeacherid());
						bundle.putString("areaid", myApp.getUserSchool().getAreaid());
						bundle.putString("themeid", zthdInfos.get(position-2).getThemeid());
						bundle.putString("classid", "");
						bundle.putString("classname", "");
						bundle.putString("themetitle", zthdInfos.get(position-2).getThemetitle());
						bundle.putString("banner", zthdInfos.get(position-2).getBanner());
						intent.putExtras(bundle);
						startActivity(intent);	
					}		
				}
			});
			
			title_spinner = (Spinner)findViewById(R.id.title_spinner);
			// The spinner is hidden but still bound to MainActivity.CLASSLIST, and any selection
			// it reports starts a full refresh.
			title_spinner.setVisibility(View.GONE);
			spinner_adapter = new ArrayAdapter<UserClass>(HDZQActivity.this, R.layout.bjkj_spinner_item, MainActivity.CLASSLIST);
	 		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 // 绑定 Adapter到控件
	 		spinner_adapter = new ArrayAdapter<UserClass>(HDZQActivity.this, R.layout.bjkj_spinner_item, MainActivity.CLASSLIST);
	 		spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        title_spinner.setAdapter(spinner_adapter);
	        /**
			 * 下拉框的点击事件
			 */
	        title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					getData(true);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
	        	
	        });
			
		}catch(Exception e){
			// Any exception during setup, such as missing extras, ends the screen after a short
			// toast.
			Toast.makeText(HDZQActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			finish();
			
		}
		
	}
	/**
	 * 获取列表数据
	 */
	private void getData(final boolean isRefresh){
		// A refresh always goes ahead, even over a running load; a load-more is dropped while
		// another request is running.
		if(!isRefresh && isLoading){
			return;
		}
		isLoading = true;
		showProgressDialog();
		if(isRefresh){
			// The list is cleared and pageNo reset before the request is sent, so the old rows are
			// gone even if the request later fails.
			zthdInfos.clear();
			pageNo = 1;
		}
		// Worked example: with pages 1 and 2 loaded, pageNo is 2 and load-more asks for page 3.
		// pageNo moves to 3 only on a reCode 0 response, so a failed page 3 is asked for again on
		// the next scroll.
		final int requestPage = isRefresh ? 1 : pageNo + 1;
		// The maintheme call at the end of this expression sends the teacher id, the area id, an
		// empty string, the school id, requestPage and pageSize as strings (page 3 and size 10 go
		// as "3" and "10"), plus the ISCMCC result for the user's mobile type.
		new Api(HDZQActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				isLoading = false;
				dismissProgressDialog();
				if(isRefresh){
					// Only a refresh ends the pull-to-refresh indicator; load-more requests leave
					// it alone.
					pr_body_list.onRefreshComplete();
				}
				try {
					// The body is URL-decoded before parsing, so %XX escapes become characters and
					// '+' becomes a space; "a%20b+c" reads as "a b c". The one-argument decode
					// uses the platform default charset.
					JSONObject jsonObject = new JSONObject(URLDecoder.decode(response));
					// A missing reCode or any non-zero value appends nothing and leaves pageNo
					// unchanged.
					if(jsonObject.has("reCode")){
						if(jsonObject.getInt("reCode") == 0){
							pageNo = requestPage;
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jObject = jsonArray.getJSONObject(i);
									MainThemeBean themeBean = new MainThemeBean();
									// Each field is copied only when its key is present, so absent
									// keys leave MainThemeBean's own defaults, which the click
									// handler then compares with "".
									if(jObject.has("rownumber")){
										themeBean.setRownumber(jObject.getString("rownumber"));
									}
									if(jObject.has("themeid")){
										themeBean.setThemeid(jObject.getString("themeid"));
									}
									if(jObject.has("addtime")){
										themeBean.setAddtime(jObject.getString("addtime"));
									}
									if(jObject.has("banner")){
										themeBean.setBanner(jObject.getString("banner"));
									}
									if(jObject.has("h5url")){
										themeBean.setH5url(jObject.getString("h5url"));
									}
									if(jObject.has("themetitle")){
										themeBean.setThemetitle(jObject.getString("themetitle"));
									}
									
									// Rows are appended, so load-more pages follow the earlier
									// ones, and a refresh starts from the list cleared above.
									zthdInfos.add(themeBean);			
							}
							hqzqListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// A parse error is only logged; rows parsed before the error stay in
					// zthdInfos.
					Log.i("test", e.toString());
				}
			}
			
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				isLoading = false;
				dismissProgressDialog();
				if(isRefresh){
					// A failed refresh has already cleared the list, so notifying the adapter
					// shows the empty state.
					hqzqListAdapter.notifyDataSetChanged();
					pr_body_list.onRefreshComplete();
				}
			}
		}).maintheme(USERSCHOOL.getTeacherid(),USERSCHOOL.getAreaid(),"",myApp.getUserSchool().getSchid(),requestPage+"",pageSize + "",ISCMCC(HDZQActivity.this, myApp.getUserSchool().getMobtype()));
	}
	/**
	 * 初始化列表headview
	 * */
	private View initHeadView(){
		// Inflated with no parent, so the root's layout_ attributes are not applied when the view
		// is added as a header.
		return myInflater.inflate(R.layout.mainthemeheadview, null);
	}
}
