/*
 * Shows one campus news item as a list header above a pull-to-refresh list of its comments, and
 * lets the user post a new comment. The header content, the news guid and the starting comment
 * count all come from string extras on the launching intent. getData clears the shared
 * commentList, requests comments for the guid and refills the list from the reply. A pull-down or
 * reaching the last row calls getData, and a successful post also calls it after raising num. num
 * is handed to the adapter, incremented locally after each successful post and shown in the
 * header's comment counter.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.CommentListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.CommentList;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**=============================
 * 校园资讯动态评论列表页面
 * <p>Description: 校园资讯动态评论列表页面</p>
 */
public class XYZXDTPLActivity extends BaseActivity
{
	/**评论数量*/
	private int num;
	/**
	 * tvComment belongs to the list header, not the activity layout; it is bound in initHeaderView
	 * and rewritten after each successful post.
	 */
	private TextView back_str,tvName,tvTime,tvContent,tvComment,tvSubmitComment;
	private ImageView ivPhoto,ivPicture;
	private EditText etComment;
	private LayoutInflater myInflater;
	private PullToRefreshListView pr_body_list;
	private ListView list_view;
	private View headerView;
	/**
	 * The adapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged instead of being replaced.
	 */
	private ArrayList<CommentList> commentList;
	private CommentListAdapter commentListAdapter;
	/**
	 * Reset to 1 on a refresh and incremented on each load-more; for example, two load-mores give
	 * 3 and a pull-down brings it back to 1.
	 */
	private int page = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xyzxdtpl);
		myInflater = LayoutInflater.from(this);
		initTabView();
	}
	private void initTabView()
	{
		back_str = (TextView) this.findViewById(R.id.back_str);
		etComment  = (EditText) this.findViewById(R.id.etComment);
		tvSubmitComment = (TextView) this.findViewById(R.id.tvSubmitComment);
		// The "Comment" extra must be a decimal integer string; if it is missing or not numeric,
		// valueOf throws and onCreate fails.
		num = Integer.valueOf(this.getIntent().getExtras().getString("Comment"));
		back_str.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				XYZXDTPLActivity.this.finish();
			}
		});
		commentList = new ArrayList<CommentList>();
		// The header is built before the adapter and added before setAdapter, an order that older
		// ListView versions require.
		headerView = initHeaderView();
		commentListAdapter = new CommentListAdapter(XYZXDTPLActivity.this, commentList, num);
		pr_body_list = (PullToRefreshListView) this.findViewById(R.id.pr_body_list);
		list_view = pr_body_list.getRefreshableView();
		list_view.addHeaderView(headerView);
		pr_body_list.setAdapter(commentListAdapter);

		pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){/**监听下拉刷新*/
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getData(true);
}});
		pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
		{
			@Override
			public void onLastItemVisible() {/**监听上拉加载更多**/
			getData(false);
			}
		});
		tvSubmitComment.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Whitespace-only input is rejected here, but submitComment sends the field's
				// untrimmed text.
				if(etComment.getText().toString().trim().equalsIgnoreCase(""))
				{
					Toast.makeText(XYZXDTPLActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();						
				}
				else
				{
					submitComment();
				}
			}
		});
		// Initial load when the screen opens.
		getData(true);
	}

	private void getData(final boolean isRefresh){
		this.showProgressDialog();
		// The list is cleared and redrawn before the request starts, on both refresh and
		// load-more, so it shows empty until the reply arrives.
		commentList.clear();
		commentListAdapter.notifyDataSetChanged();
		if(isRefresh){
			page =1;
		}else{
			page++;
		}
		Api api = new Api(this,new CallBack(){
			@Override
			public void onSuccess(String response) {
				Log.i("test", response);
				XYZXDTPLActivity.this.dismissProgressDialog();
				// Only the refresh path resets the pull indicator; load-more leaves it untouched.
				if(isRefresh){
					pr_body_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					// This service answers with "reCode", not "retCode". Any other code leaves the
					// cleared list with no message.
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") ==0){	
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for(int i=0;i<jsonArray.length();i++){
							// Each field is copied only when its key is present; an absent key
							// leaves that CommentList property unset.
							CommentList cl = new CommentList();
							JSONObject jObject = jsonArray.getJSONObject(i);
							if(jObject.has("guid")){
								cl.setGuid(jObject.getString("guid"));
							}
							if(jObject.has("content")){
								cl.setContent(jObject.getString("content"));
							}
							if(jObject.has("addtime")){
								cl.setAddtime(jObject.getString("addtime"));
							}
							if(jObject.has("fcontent")){
								cl.setFcontent(jObject.getString("fcontent"));
							}
							if(jObject.has("fsendid")){
								cl.setFsendid(jObject.getString("fsendid"));
							}
							if(jObject.has("faddtime")){
								cl.setFaddtime(jObject.getString("faddtime"));
							}
							if(jObject.has("fmsgid")){
								cl.setFmsgid(jObject.getString("fmsgid"));
							}
							if(jObject.has("fusername")){
								cl.setFusername(jObject.getString("fusername"));
							}
							commentList.add(cl);
						}
						// An empty reObj shows a no-comments toast and leaves the list cleared.
						if(commentList.size()==0){
							Toast.makeText(XYZXDTPLActivity.this, "暂无评论记录", Toast.LENGTH_SHORT).show();
						}else{
							commentListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					// On a malformed reply, any rows already added before the parse error are
					// shown.
					commentListAdapter.notifyDataSetChanged();
					Toast.makeText(XYZXDTPLActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				// A network failure shows no toast, only a log line, and the list stays cleared.
				XYZXDTPLActivity.this.dismissProgressDialog();
				if(isRefresh){
					pr_body_list.onRefreshComplete();
				}
				Log.i("test", "message = " + message);
			}
		});
		// Comments are requested for the news guid passed in the intent, scoped by the user's
		// teacher, school and area ids plus the ISCMCC flag.
		api.getCommentList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), this.getIntent().getExtras().getString("guid"),USERSCHOOL.getAreaid(),(ISCMCC(this,myApp.getUserSchool().getMobtype())));	
	}
	private void submitComment()
	{
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		this.showProgressDialog();
		// This request uses the Api constructor that takes an xUtils RequestCallBack, so the body
		// arrives in responseInfo.result rather than as a plain string.
		Api api = new Api(this,new RequestCallBack<String>(){
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
				XYZXDTPLActivity.this.dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0){
						Toast.makeText(XYZXDTPLActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						etComment.setText("");
						// The header counter is raised locally by one (for example, from 4 to 5)
						// instead of being re-read, and then getData(true) reloads the comments
						// from page 1.
						num = num +1;
						tvComment.setText(num+"");
						getData(true);
					}else{
						Toast.makeText(XYZXDTPLActivity.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(XYZXDTPLActivity.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
				}			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				XYZXDTPLActivity.this.dismissProgressDialog();
				Toast.makeText(XYZXDTPLActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();				}
		});
		api.submitComment(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), this.getIntent().getExtras().getString("guid"), 	etComment.getText().toString(), USERSCHOOL.getAreaid(),(ISCMCC(this,myApp.getUserSchool().getMobtype())));				
	}
	/**校园资讯**头部**/
	private View initHeaderView(){
		// Inflated with no parent; the header views are kept in fields so submitComment can update
		// tvComment later.
		View convertView = myInflater.inflate(R.layout.head_xyzxxq, null);
		ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
		tvName = (TextView)convertView.findViewById(R.id.tvName);
		tvContent = (TextView)convertView.findViewById(R.id.tvContent);
		ivPicture = (ImageView)convertView.findViewById(R.id.ivPicture);
		tvTime = (TextView)convertView.findViewById(R.id.tvTime);
		tvComment = (TextView)convertView.findViewById(R.id.tvComment);

		ImageLoaderOption.imageLoader.displayImage(this.getIntent().getExtras().getString("photo"), ivPhoto, ImageLoaderOption.option);
		tvName.setText(this.getIntent().getExtras().getString("name"));
		tvContent.setText(this.getIntent().getExtras().getString("content"));
		tvTime.setText(this.getIntent().getExtras().getString("time"));
		tvComment.setText(this.getIntent().getExtras().getString("Comment"));

		// The "picture" extra must be present and non-null; an empty string hides the image view,
		// and any other value is loaded as an image URL.
		if(this.getIntent().getExtras().getString("picture").equalsIgnoreCase("")){
			ivPicture.setVisibility(View.GONE);
		}else{
			ImageLoaderOption.imageLoader.displayImage(this.getIntent().getExtras().getString("picture"), ivPicture, ImageLoaderOption.option);
		}
		ivPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tap opens the viewer with a single-element list holding the header picture
				// and passes 1 as the position.
				ArrayList<String> s = new ArrayList<String>();
				s.add(XYZXDTPLActivity.this.getIntent().getExtras().getString("picture"));
				showPictures(s,1);

			}
		});


		return convertView;
	}
	/**跳转到图片显示页*/
	//list 包含所有图片 ， count 图片所在位置
	public void showPictures(ArrayList<String> list,int count)
	{
		// Each URL becomes one Photo, passed as both the second and third constructor arguments
		// with empty strings in the other three; count goes to the viewer unchanged under "count".
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for(int j = 0;j<list.size();j++)
		{
			Photo p = new Photo("",list.get(j),list.get(j),"","");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(XYZXDTPLActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
}
