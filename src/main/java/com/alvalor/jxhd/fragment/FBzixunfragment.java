/*
 * Lets a user post a titled news item. The send click checks both fields, posts them in one
 * request, and re-enables the form when the answer arrives. A recode of "0" clears both fields,
 * closes the view through the host activity and broadcasts a refresh; any other answer, or a
 * network failure, keeps the text for a retry. The host must be an FBzixunActivity, since both the
 * back button and a successful send cast to it.
 */
package com.alvalor.jxhd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.activity.FBzixunActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class FBzixunfragment extends Fragment implements View.OnClickListener{
	private EditText content_et;
	private ImageView back_titleback;
	private TextView title_text;
	/**
	 * Hold the text read from the fields when send was clicked, and are reused to build the
	 * request.
	 */
	String content;
	String title;
	private EditText titleEditText;
	private RelativeLayout reLayout;
	
	private  TextView commit_view,sel_button;
	private Button but_fb;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fb_zx, container, false);
		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		title_text = (TextView) view.findViewById(R.id.tv_title);
		title_text.setText("发布资讯");
		sel_button=(Button)view.findViewById(R.id.bj_sel);
		// The selection button is hidden here, and nothing else in this class shows it again.
		sel_button.setVisibility(View.GONE);
		titleEditText=(EditText)view.findViewById(R.id.zx_title);
		content_et=(EditText)view.findViewById(R.id.zx_cont);
		but_fb=(Button)view.findViewById(R.id.but_fb_zx);
		commit_view=(TextView)view.findViewById(R.id.fb_hint_up);
		but_fb.setOnClickListener(this);
		return view;
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left_icon:
			if(getActivity()==null){
				return;
			}
			((FBzixunActivity)getActivity()).toggle();
			break;
		case R.id.but_fb_zx:
			title=titleEditText.getText().toString();
			content=content_et.getText().toString();
			// Both the title and the content must be non-blank after trimming. The check does not
			// change what is sent, which is the untrimmed text.
			if(title.trim().equals("")||content.trim().equals("")){
				if(getActivity()!=null){
				Toast.makeText(getActivity(), "标题和内容不能为空", Toast.LENGTH_LONG).show();
				}
				return;
			}
			  commit_view.setVisibility(View.VISIBLE);
				//封装一包
				RequestParams paramMap=new RequestParams();
					paramMap.put("method", "PT_SCHOOLE_NEWS");
					try {
						// If encoding the login name throws, the request goes out without userid.
						paramMap.put("userid", DES.encode("12345678", MyApplication.LoginUserName));
					} catch (Exception e) {
						e.printStackTrace();
					}
					paramMap.put("schid", MyApplication.Schid);
					paramMap.put("title", title);
					paramMap.put("content", content);
					paramMap.put("ip","");
					paramMap.put("token",ParamsMapUtil.token);
					// The button stays disabled until one of the callbacks answers, so one click
					// sends one request.
					but_fb.setEnabled(false);
				AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap, new AsyncHttpResponseHandler(){
					@Override
					public void onFailure(Throwable error, String message) {
						System.out.println("---"+message);
						// Restores the form so the same title and content can be sent again.
						but_fb.setEnabled(true);
						commit_view.setVisibility(View.GONE);
					 	if(getActivity()==null)
					 	{
					 		return;
					 	}
               			Toast.makeText(getActivity(), "发布失败，请重试", Toast.LENGTH_LONG).show();
               			super.onFailure(error, message);
					}
					
					@Override
					public void onSuccess(String content) {
						try {
							but_fb.setEnabled(true);
							commit_view.setVisibility(View.GONE);
							// A recode other than "0" keeps both fields so the user can resend. A
							// parse exception is only printed, after the button and hint have
							// already been restored.
							String recode=JsonUtil.getReCodeFromJson(content);
							System.out.println("+++"+content);
							//如果recode=0
							if(recode.equals("0")){
								// On success both fields are cleared before the host activity
								// closes the view, and a refresh broadcast is sent.
								content_et.setText("");
								titleEditText.setText("");
								commit_view.setVisibility(View.GONE);
							 	if(getActivity()==null)
							 	{
							 		return;
							 	}
		                		Toast.makeText(getActivity(), "发布成功,请等待审核", Toast.LENGTH_LONG).show();
		                		((FBzixunActivity)getActivity()).closeview();
		        				//发广播刷新列表
		        				Intent refresh_intent=new Intent("com.alvalor.xxt.REFRESH_ZX");
		        				getActivity().sendBroadcast(refresh_intent);
							}
							else{
							 	if(getActivity()==null)
							 	{
							 		return;
							 	}
							 	Toast.makeText(getActivity(), "发布失败，请重试", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(content);
					}
					
				});
			break;
		default:
			break;
		}
	}
}
