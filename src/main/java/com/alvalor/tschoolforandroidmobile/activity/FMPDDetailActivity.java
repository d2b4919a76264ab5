/*
 * Shows a paged, pull-to-refresh list of posts for one forum board, and lets the user open,
 * publish and delete posts and view their pictures. onCreate picks the board id (paramKey and
 * q_gradeid) from the intent extras. Flag "2" with a serialized convertList fills a spinner, a
 * plain paramKey extra fixes a single title, and otherwise getData0 and then setJTJY fetch two
 * board records and select the one named 家庭教育. Once a board is known, getListItem loads pages into
 * the shared list behind the adapter, and getPostParams fills the three post counters. Results
 * from the publish and post-detail screens either reload page 1 or patch one list entry in place.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.FMPDDetailListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;
import com.alvalor.tschoolforandroidmobile.vo.FMPDDetail;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDDetailActivity extends BaseActivity{
	/**
	 * Backing data of fmpdDetailListAdapter; every load, patch and delete changes this list and
	 * then notifies the adapter.
	 */
	private ArrayList<FMPDDetail> list;
	private FMPDDetailListAdapter fmpdDetailListAdapter;
	
	/**
	 * Paging state shared by getListItem and getPostParams; pageNum is 1-based and isLastPage
	 * blocks further loads once a page comes back shorter than pageSize.
	 */
	private int pageNum = 1; 
	private int pageSize = 10;
	private boolean isLastPage = false;
	
	/**
	 * Board id sent to the publish screen; it is set together with paramKey in every
	 * board-selection path.
	 */
	private String q_gradeid;
	/**
	 * Request codes that onActivityResult switches on; ADDZT is used for publishing and SEEDETAIL
	 * for opening a post.
	 */
	private static final int REQUESTCODE=1001;
	private static final int ADDZT=1003;
	private static final int SEEDETAIL=1002;

	private TextView detail_title, detail_memcou, detail_postcou, detail_postupcou;
	private String titleString;
	private String titleImage;
	private ImageLoader imageLoader;
	private PullToRefreshListView fmpdptrlt;
	private ListView fmpdListView;
	//发布主题
	private ImageButton fmpd_fabu;
	private SharedPreferences sp;
	private String pwd;
	private Spinner titleSpinner;
	private ArrayAdapter<String> spinnerAdapter;
	private ArrayList<String> titleList;
	private String userName;
	/**
	 * Candidate boards, either deserialized from the intent or built one record at a time by
	 * getData0 and setJTJY.
	 */
	private ArrayList<FMPD> convertList;
	private TextView title_str;
	/**
	 * Board id sent with every list and counter request; it stays null until a selection path
	 * assigns it.
	 */
	private String paramKey;
	/**
	 * Holds the last string extra read when no flag "2" is given; the value "qqq" makes back
	 * navigation start MainActivity instead of only finishing.
	 */
	private String myValue;
	private TextView back_str;
	private TextView send_str;
	private TextView postTxt,myPostTxt,myCollTxt;
	private int postcou, mypostcou, mypostcolcou;
	private LinearLayout myCollLayout,mySendLayout;
	private ImageView detail_image;
	/**
	 * List index of the post last opened, kept so the SEEDETAIL result patches the same entry.
	 */
	private int selectcount;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs inside one try block, so an exception is only printed and the activity
        // keeps any views that were already wired.
        try{
        	setContentView(R.layout.activity_fmpddetail);
        	
    		sp = getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE);  
    		titleList = new ArrayList<String>();
        	imageLoader = ImageLoader.getInstance();
        	detail_image = (ImageView) findViewById(R.id.detail_image);
        	
        	myCollLayout = (LinearLayout) findViewById(R.id.my_coll_layout);
        	myCollLayout.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(FMPDDetailActivity.this, WDSCActivity.class);
        			intent.putExtra("comeFrom", "fmpd");
        			startActivity(intent);
        		}
        	});
        	
        	mySendLayout = (LinearLayout) findViewById(R.id.my_send_layout);
        	mySendLayout.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			Intent intent = new Intent(FMPDDetailActivity.this, WDDTActivity.class);
        			intent.putExtra("comeFrom", "fmpd");
        			startActivity(intent);
        		}
        	});
    		
        	titleSpinner = (Spinner) findViewById(R.id.title_spinner);//标题列表
        	title_str = (TextView) findViewById(R.id.title_str);//标题
        	send_str = (TextView) findViewById(R.id.send_str);
        	
        	Bundle b = getIntent().getExtras();
        	// Flag "2" means the caller supplied the boards; a paramKey extra in the same bundle
        	// then overrides the spinner choice below.
        	if (b != null && "2".equals(b.get("flag"))) {
        		Log.i("sssss", "1");
        		// The first entry is the default board until the spinner reports a selection.
        		if (b.getSerializable("convertList") != null) {
        			convertList = (ArrayList<FMPD>) b.getSerializable("convertList");
        			paramKey = convertList.get(0).getQ_gradeid();
        			titleImage = convertList.get(0).getQ_image();
        			q_gradeid = convertList.get(0).getQ_gradeid();
        			titleString = convertList.get(0).getQ_gradename();
        			for (int i = 0; i < convertList.size(); i++) {
        				titleList.add(convertList.get(i).getQ_gradename());
            		}
            		spinnerAdapter = new ArrayAdapter<String>(FMPDDetailActivity.this, R.layout.bjkj_spinner_item, titleList);
                	spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
                	titleSpinner.setAdapter(spinnerAdapter);

                	titleSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
                		@Override
                		public void onItemSelected(AdapterView<?> parent, View view,
                				int position, long id) {
                			
                			// Switching boards replaces all four board fields from the chosen
                			// entry, so later requests and the publish screen use the new board.
                			paramKey = convertList.get(position).getQ_gradeid();
                			titleImage = convertList.get(position).getQ_image();
                			q_gradeid = convertList.get(position).getQ_gradeid();
                			titleString = convertList.get(position).getQ_gradename();
                			// A board without an image is selected but not loaded, so the list
                			// keeps showing the previous board's posts.
                			if (titleImage != null && !titleImage.isEmpty()) {
                    			getListItem(true);
                        		getPostParams();
                			}
                   		}
                		@Override
                		public void onNothingSelected(AdapterView<?> parent) {
                	
                   		}	
                	});
                	
                	detail_image.setBackgroundResource(R.drawable.fmpd_detail_image);
                	title_str.setVisibility(View.GONE);
                	titleSpinner.setVisibility(View.VISIBLE);  
        		}
        		
        		// A direct paramKey extra shows a fixed title instead of the spinner and uses the
        		// second header image.
        		if (b.getString("paramKey") != null) {
        			paramKey = b.getString("paramKey");
            		titleString = b.getString("titleString");
        			titleImage = b.getString("titleImage");
        			q_gradeid = b.getString("q_gradeid");
        			
        			titleSpinner.setVisibility(View.GONE);  
        			title_str.setVisibility(View.VISIBLE);
        			title_str.setText(titleString);
        			detail_image.setBackgroundResource(R.drawable.jtjy_detail_image);
        		}
        	} else {
        		// When b is null the empty set skips the loop; otherwise each extra is read as a
        		// string, and the value of whichever key is iterated last is kept in myValue.
        		Set<String> keySet = b != null ? b.keySet() : new HashSet<String>();
        		for(String data: keySet){ 
        			myValue = b.getString(data);
        			Log.i("value", myValue);
        		}
        		userName = sp.getString("username", "");
            	pwd = sp.getString("userpwd", "");
            	// In this path the board fields are filled only when the asynchronous getData0 to
            	// setJTJY chain finds a matching board, and that chain then reloads the list
            	// itself.
            	getData0();
        	}
        	
        	//返回主页
        	back_str = (TextView) findViewById(R.id.back_str);
        	back_str.setOnClickListener(new OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			// Same rule as onKeyDown, so the on-screen back label and the hardware back
        			// key behave alike.
        			if ("qqq".equals(myValue)) {
    	               	Intent intent=new Intent(FMPDDetailActivity.this,MainActivity.class);
    	    			startActivity(intent);
    	    			finish();
    	    		}else {
    	    			finish();
    				}
        		}
        	});
        	
        	//显示帖子的列表
        	list = new ArrayList<FMPDDetail>();

        	detail_title = (TextView) findViewById(R.id.detail_title);
        	detail_title.setText(titleString);
        	if(titleImage != null && !titleImage.isEmpty()){
        	}
        	detail_memcou = (TextView) findViewById(R.id.detail_memcou);
        	detail_postcou = (TextView) findViewById(R.id.detail_postcou);
        	detail_postupcou = (TextView) findViewById(R.id.detail_postupcou);
        	
        	postTxt = (TextView) findViewById(R.id.total_txt);
        	myPostTxt = (TextView) findViewById(R.id.my_post_txt);
        	myCollTxt = (TextView) findViewById(R.id.my_coll_txt);
        	
        	// Screen size is read once here and handed to the adapter together with the teacher id
        	// and mobile type.
        	WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
        	int width = wm.getDefaultDisplay().getWidth();
        	int height = wm.getDefaultDisplay().getHeight();
        	
        	fmpdptrlt= (PullToRefreshListView) findViewById(R.id.fmpddetailList);
    		fmpdListView=fmpdptrlt.getRefreshableView();
    		
        	fmpdDetailListAdapter = new FMPDDetailListAdapter(FMPDDetailActivity.this, list,USERSCHOOL.getTeacherid(),width,height,myApp.getUserSchool().getMobtype());
    		fmpdListView.setAdapter(fmpdDetailListAdapter);
    		
    		fmpdptrlt.setOnRefreshListener(new OnRefreshListener<ListView>() {
    			@Override
    			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    				getListItem(true);
    			}
    		});
    		
    		fmpdptrlt.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
    			@Override
    			public void onLastItemVisible() {
    				// Scrolling to the end asks for the next page only while the last response was
    				// a full page.
    				if(!isLastPage) {
    					getListItem(false);
    				}
    			}
    		});
    		
    		fmpdListView.setOnItemClickListener(new OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view,
    					int position, long id) {
    				// Click positions are one higher than list indexes, so tapping the first post
    				// gives position 1 and maps to list.get(0).
    				selectcount=position-1;
    				Intent i = new Intent(FMPDDetailActivity.this,PostDetailActivity.class);
    				Bundle b = new Bundle();
    				b.putString("Postid", list.get(position-1).getPostid());
    				i.putExtras(b);
    				startActivityForResult(i, SEEDETAIL);
    			}
    		});
    		
    		send_str.setOnClickListener(new OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				Intent intent = new Intent(FMPDDetailActivity.this,FBFMPDZTActivity.class);
    				
    				Bundle bundle = new Bundle();
    				bundle.putString("q_gradeid", q_gradeid);
    				// The publish screen is told which kind of post this is from the board title,
    				// and it hands typeFB back so onActivityResult can pick the integral code.
    				if ("家庭教育".equals(titleString)) {
    					bundle.putString("typeFB", "jtjy");
    				}else {
    					bundle.putString("typeFB", "lt");
    				}
    				
    				intent.putExtras(bundle);
    				startActivityForResult(intent,ADDZT);
    			}
    		});
    		
    		// The first load always starts at page 1 and also refreshes the counters.
    		showProgressDialog();
    		getListItem(true);
    		getPostParams();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    /**
     * Requests the "own" board list and turns only the first retObj element into an FMPD. On
     * retCode 0 it always chains to setJTJY, even when retObj is empty, and leaves the progress
     * dialog open for setJTJY to dismiss. Any other outcome just closes the dialog.
     */
    private void getData0() {
		showProgressDialog();
		// The list is rebuilt from scratch so setJTJY appends to this request's result only.
		convertList = new ArrayList<FMPD>();
		
		Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			public void onSuccess(String response){
				Log.i("test", "own_response = " + response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode")==0){
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							FMPD fmpd = new FMPD();
							if(jsonObject.has("clicknum")){
								fmpd.setClicknum(jsonObject.getString("clicknum"));
							}
							if(jsonObject.has("q_gradeid")){
								fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							}
							if(jsonObject.has("q_gradename")){
								fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							}
							if(jsonObject.has("q_keyid")){
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							}
							if(jsonObject.has("q_areaid")){
								fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							}
							if(jsonObject.has("q_areaname")){
								fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							}
							if(jsonObject.has("q_submittime")){
								fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							}
							if(jsonObject.has("postcou")){
								fmpd.setPostcou(jsonObject.getString("postcou"));
							}
							if(jsonObject.has("postupcou")){
								fmpd.setPostupcou(jsonObject.getString("postupcou"));
							}
							if(jsonObject.has("memcou")){
								fmpd.setMemcou(jsonObject.getString("memcou"));
							}
							// The display title is a fixed text, not a value from the response.
							fmpd.setTitle("同一城市相同年级家长论坛");
							if(jsonObject.has("q_image")){
								fmpd.setQ_image(jsonObject.getString("q_image"));
							}
							convertList.add(fmpd);
						}
						setJTJY();
					} else {
						dismissProgressDialog();
					}	 
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			public void onFailure(String message){
				dismissProgressDialog();
			}
		});
 		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "own", ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}
    
    /**
     * Requests the "famedu" board list, appends its first record to convertList, and then selects
     * every entry whose grade name is 家庭教育. Selection sets the board fields, shows the fixed title
     * and reloads both the posts and the counters.
     */
    protected void setJTJY() {
    	Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test", "jtjy_response = " + response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode")==0){
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							FMPD fmpd = new FMPD();
							if(jsonObject.has("clicknum")){
								fmpd.setClicknum(jsonObject.getString("clicknum"));
							}
							if(jsonObject.has("q_gradeid")){
								fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							}
							if(jsonObject.has("q_gradename")){
								// For these three area ids the name becomes 家长课堂, so this entry
								// cannot match the 家庭教育 check below.
								if ("110205".equals(USERSCHOOL.getAreaid()) || "110202".equals(USERSCHOOL.getAreaid()) || "110203".equals(USERSCHOOL.getAreaid())) {
									fmpd.setQ_gradename("家长课堂");
								} else {
									fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
								}
							}
							if(jsonObject.has("q_keyid")){
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							}
							if(jsonObject.has("q_areaid")){
								fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							}
							if(jsonObject.has("q_areaname")){
								fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							}
							if(jsonObject.has("q_submittime")){
								fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							}
							if(jsonObject.has("postcou")){
								fmpd.setPostcou(jsonObject.getString("postcou"));
							}
							if(jsonObject.has("postupcou")){
								fmpd.setPostupcou(jsonObject.getString("postupcou"));
							}
							if(jsonObject.has("memcou")){
								fmpd.setMemcou(jsonObject.getString("memcou"));
							}
							fmpd.setTitle("名校校长、教育专家的育子文章");
							if(jsonObject.has("q_image")){
								fmpd.setQ_image(jsonObject.getString("q_image"));
							}
							convertList.add(fmpd);
						}
						
						// The loop does not stop at the first match, so if both records are named
						// 家庭教育 the list is reloaded twice and the later entry wins.
						for (int j = 0; j < convertList.size(); j++) {
							Log.i("jtjy", convertList.get(j).getQ_gradename());
							if ("家庭教育".equals(convertList.get(j).getQ_gradename())) {
								Log.i("jtjy", "in");
								paramKey = convertList.get(j).getQ_gradeid();
								titleString = convertList.get(j).getQ_gradename();
								titleImage = convertList.get(j).getQ_image();
								q_gradeid = convertList.get(j).getQ_gradeid();
								
								titleSpinner.setVisibility(View.GONE);
								title_str.setVisibility(View.VISIBLE);
								title_str.setText(titleString);
								
			                	getListItem(true);
			                	getPostParams();
			                	detail_image.setBackgroundResource(R.drawable.jtjy_detail_image);
							}
						}
						dismissProgressDialog();
					} else {
						dismissProgressDialog();
					}	 
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}
			
			public void onFailure(String message){
				dismissProgressDialog();
			}
		});
 		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "famedu", ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Fetches the board header with page 1 and size 1000 and fills the title and the three count
	 * labels from the first retObj element. It also overwrites q_gradeid with the server's value.
	 * Parse errors and failures are only logged or ignored.
	 */
	private void getData() {
		showProgressDialog();
		Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			public void onSuccess(String response){
				Log.i("test","TB_response="+	response);
				try {
					JSONObject json=new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode")==0){
						JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
						detail_title.setText(jsonObject.getString("q_gradename"));
						detail_memcou.setText(jsonObject.getString("memcou"));
						detail_postcou.setText(jsonObject.getString("postcou"));
						detail_postupcou.setText(jsonObject.getString("postupcou"));
						q_gradeid = jsonObject.getString("q_gradeid");
					}
				} catch (JSONException e) {
				}
			}
			
			public void onFailure(String message){	
				Log.i("test","message="+message);
			}
		});
 		api.getFMPDItemDetail(USERSCHOOL.getAreaid(), "postlist", paramKey, "", "1", "1000", ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * isRefresh true means refresh from page 1 and clear isLastPage; false means fetch the next page.
	 * pageNum changes before the request is sent.
	 */
	protected void getListItem(final boolean isRefresh) {
		// pageNum is moved before the request so the response handlers know which page they belong
		// to and can undo the move.
		showProgressDialog();
		if(isRefresh) {
			pageNum=1;
			isLastPage=false;
		}
		else {
			pageNum++;
		}
		
		Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			public void onSuccess(String response){
				Log.i("test","postlist="+	response);
				dismissProgressDialog();
				// A refresh clears the old rows only when the response arrives, so the previous
				// posts stay visible while the request is pending.
				if(isRefresh){
					list.clear();
					fmpdDetailListAdapter.notifyDataSetChanged();
					fmpdptrlt.onRefreshComplete();
				}
				
				JSONObject json;
				try {
					json = new JSONObject(response);
					if(json.has("retCode") && json.getInt("retCode")==0){
						// The member-count label shows retMsg, and the post-count label is reset
						// to "0".
						detail_memcou.setText(json.getString("retMsg"));
						detail_postcou.setText("0");
						JSONArray jsonArray = json.getJSONArray("retObj");
						// With pageSize 10, a 7-row page marks the end; a full 10-row last page
						// does not, so the next scroll fetches one more page, and that page, with
						// 0 rows, marks the end.
						if(jsonArray.length()<pageSize) {
							isLastPage=true;
						}
						
						initItem(jsonArray);
					} else if(!isRefresh) {
						// Rolling pageNum back on a non-zero retCode makes the next scroll request
						// the same page again.
						pageNum--;
					}
				} catch (JSONException e) {
					if(!isRefresh) {
						pageNum--;
					}
				}
			}
			
			// A failed refresh only stops the pull indicator and keeps the old rows, while a
			// failed next-page load rolls pageNum back.
			public void onFailure(String message){	
				Log.i("test","message="+message);
				dismissProgressDialog();
				if(isRefresh){
					fmpdptrlt.onRefreshComplete();
				} else {
					pageNum--;
				}
			}
		});
 		api.getFMPDItemDetail(myApp.getUserSchool().getTeacherid(), USERSCHOOL.getAreaid(), "postlist", paramKey, "", ""+pageNum, ""+pageSize, ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Maps each JSON object to an FMPDDetail and appends it to list, leaving any field whose key
	 * is absent unset. A JSONException part way through keeps the rows already added and
	 * propagates to getListItem, which then rolls pageNum back although those rows stay.
	 */
	protected void initItem(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			FMPDDetail fmpdDetail = new FMPDDetail();
			if(jsonObject.has("imagestr")) {
				fmpdDetail.setImagestr(jsonObject.getString("imagestr"));
			}
			if(jsonObject.has("postid")){
				fmpdDetail.setPostid(jsonObject.getString("postid"));
			}
			if(jsonObject.has("pid_gradeid")){
				fmpdDetail.setPid_gradeid(jsonObject.getString("pid_gradeid"));
			}
			if(jsonObject.has("pid_gradename")){
				fmpdDetail.setPid_gradename(jsonObject.getString("pid_gradename"));
			}
			if(jsonObject.has("sendid")){
				fmpdDetail.setSendid(jsonObject.getString("sendid"));
			}
			if(jsonObject.has("sendname")){
				fmpdDetail.setSendname(jsonObject.getString("sendname"));
			}
			if(jsonObject.has("title")){
				fmpdDetail.setTitle(jsonObject.getString("title"));
			}
			if(jsonObject.has("postcontent")){
				fmpdDetail.setPostcontent(jsonObject.getString("postcontent"));
			}
			if(jsonObject.has("submittime")){
				fmpdDetail.setSubmittime(jsonObject.getString("submittime"));
			}
			if(jsonObject.has("replaycou")){
				fmpdDetail.setReplaycou(jsonObject.getString("replaycou"));
			}
			if(jsonObject.has("userimg")){
				fmpdDetail.setUserimg(jsonObject.getString("userimg"));
			}
			if(jsonObject.has("q_gradetype")){
				fmpdDetail.setQ_gradetype(jsonObject.getString("q_gradetype"));
			}
			if(jsonObject.has("SerialNumber")){
				fmpdDetail.setSerialNumber(jsonObject.getString("SerialNumber"));
			}
			if(jsonObject.has("viscou")){
				fmpdDetail.setViscou(jsonObject.getString("viscou"));
			}
			if(jsonObject.has("iszan")){
				fmpdDetail.setIszan(jsonObject.getString("iszan"));
			}
			if(jsonObject.has("zancou")){
				fmpdDetail.setZancou(jsonObject.getString("zancou"));
			}
			if(jsonObject.has("iscol")){
				fmpdDetail.setIscol(jsonObject.getString("iscol"));
			}
			list.add(fmpdDetail);
		}
		// Both invalidate and change notifications are sent after the whole batch, so the ListView
		// redraws once per page.
		fmpdDetailListAdapter.notifyDataSetInvalidated();
		fmpdDetailListAdapter.notifyDataSetChanged();
	}

	/**
	 * Fetches the total, own-post and collected-post counts for the current board and writes them
	 * to the three labels. If parsing stops at a missing key, the counts read before it are
	 * updated and the rest keep their previous values, which are shown again. A failure is ignored
	 * and leaves the labels unchanged.
	 */
	public void getPostParams() {
		Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			public void onSuccess(String response){
				Log.i("postparams", response);
				try {
					JSONObject object = new JSONObject(response).getJSONArray("retObj").getJSONObject(0);
					postcou = object.getInt("postcou");
					mypostcou = object.getInt("mypostcou");
					mypostcolcou = object.getInt("mypost_colcou");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				postTxt.setText(""+postcou);
				myPostTxt.setText(""+mypostcou);
				myCollTxt.setText(""+mypostcolcou);
			}
			
			public void onFailure(String message){
			}
		});
 		// The page arguments reuse the current paging state, so after scrolling this call sends
 		// the latest pageNum.
 		api.getPostParams(myApp.getUserSchool().getTeacherid(), paramKey, ""+pageNum, ""+pageSize, "", myApp.getUserSchool().getAreaid(), ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two request codes started by this activity are handled; any other code falls
		// through the switch.
		switch (requestCode) {
			case ADDZT:
				if(data == null) {
					break;
				}
				String result = data.getStringExtra("result");
				String typeFB = data.getStringExtra("typeFB");
				// A successful publish reloads page 1 so the new post appears at its server
				// position.
				if(resultCode == FBFMPDZTActivity.FMPDZT_RESULT_OK && result.equals("OK")){
					showProgressDialog();
					getListItem(true);
						if ("lt".equals(typeFB)) {
				            // Posts of kind "lt" report integral code "8" and also bump the local
				            // own-post count, so the label changes without waiting for
				            // getPostParams.
				            addIntegral("8", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), 
				            		"", "",myApp.getUserSchool().getSchid(), myApp.getUserSchool().getIsbzr(),"", ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
                            mypostcou++;
                            myPostTxt.setText("" + mypostcou);
						} else if("jtjy".equals(typeFB)) {
				            // Posts of kind "jtjy" report code "9" but leave the own-post counter
				            // unchanged.
				            addIntegral("9", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), 
				            		"", "",myApp.getUserSchool().getSchid(), myApp.getUserSchool().getIsbzr(),"", ISCMCC(FMPDDetailActivity.this, myApp.getUserSchool().getMobtype()));
						}
				}
				break;	
				
			case SEEDETAIL:
				if(data!=null){
					String result0 = data.getStringExtra("result");
					// Result code 101 with "OK" means the detail screen changed the like state or
					// reply count, so only the entry at selectcount is patched and no reload is
					// made.
					if(resultCode==101 && result0.equals("OK")){
						String huifu=data.getStringExtra("huifu");
						list.get(selectcount).setIszan(data.getStringExtra("iszan"));
						list.get(selectcount).setZancou(data.getStringExtra("zancou"));
						list.get(selectcount).setReplaycou(huifu);
						fmpdDetailListAdapter.notifyDataSetChanged();
					}
				}
				break;
		}		
	}
	
	/**
	 * Asks for confirmation before deleting; count is the index in list that is removed once the
	 * server confirms.
	 */
	public void showDelDialog(final String q_gradeid, final String postid, final int count) {
		new AlertDialog.Builder(this)
			.setTitle("系统提示")
			.setIcon(android.R.drawable.ic_dialog_info)
			.setMessage("您是否要删除该帖？")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					delFMPDDetailItem(q_gradeid,postid,count);
				}
			}).setNegativeButton("取消",null).show();

	}

	/**
	 * Sends the delete request and removes list entry count only when retCode is 0. A non-zero
	 * code, a parse error or a failure only shows the retry toast and leaves the list as it is.
	 */
	private void delFMPDDetailItem(final String q_gradeid, final String postid,final int count) {
		showProgressDialog();
		Api api=new Api(FMPDDetailActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response){
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode")==0){
						Toast.makeText(FMPDDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						list.remove(count);
						fmpdDetailListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(FMPDDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(FMPDDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String message){
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(FMPDDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
 		api.delFMPDDetailItem(q_gradeid,postid);
	}

	/**
	 * Wraps each image URL in a Photo, passing the same URL as both the second and third argument,
	 * and opens ShowPictureActivity with the list and count.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos=new ArrayList<Photo>();
		for (int j = 0; j<list.size(); j++) {
			Photo p=new Photo("", list.get(j), list.get(j),"","");
			photos.add(p);
		}
		Intent intent=new Intent();
		intent.setClass(FMPDDetailActivity.this, ShowPictureActivity.class);
		Bundle b=new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		FMPDDetailActivity.this.startActivity(intent);
	}
	
	/**
	 * Only the first back press (repeat count 0) with myValue "qqq" is handled here by starting
	 * MainActivity. Every other key, and back without that value, goes to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
	    if (keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0) {
	    	if("qqq".equals(myValue)) {
            	Intent intent=new Intent(FMPDDetailActivity.this,MainActivity.class);
    			startActivity(intent);
    			finish();
    			result = true;
    		}
	    }
	    
	    if(!result) {
	    	result = super.onKeyDown(keyCode, event);
	    }
	    
	    return result;
	}
    
}
