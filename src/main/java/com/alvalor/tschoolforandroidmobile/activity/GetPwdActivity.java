/*
 * Lets a user ask for a password by phone number. The submit handler checks the number and sends
 * it through Api.getPW. On a zero retCode it opens LoginActivity with getpwd set, starts a
 * one-second repeating MyTimerTask and posts message 3 to the handler. The handler registers an
 * SMS_RECEIVED receiver on message 3 and removes it on message 4, which the receiver's listener
 * posts when an SMS arrives. The timer and the receiver are shared fields that onDestroy cancels
 * and unregisters.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.SMSReceiver;
import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.MobileCheckUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPwdActivity extends Activity {
	private EditText mobileEdit;  
	private Button submit_button; 
	private ImageButton backButton; 
	/**
	 * Created on the first successful request as a daemon timer (Timer(true)), so its thread does
	 * not keep the process alive; later requests reuse it, and onDestroy cancels it.
	 */
	private Timer timer = null;  
	/**
	 * Holds the task now ticking on the shared timer; a repeat request cancels it before
	 * scheduling a new one, so only one task ticks at a time.
	 */
	private MyTimerTask task;
	/**
	 * Read by MyTimerTask on the timer thread: a positive value posts message 1, and zero or a
	 * negative value posts message 2.
	 */
	private int reGet;
	/**
	 * Assigned on handler message 3 and set back to null on message 4 or in onDestroy, so a
	 * non-null value means a receiver is registered with this activity.
	 */
	private SMSReceiver smsReceiver;            //接收短信广播
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pwd);
		// Any exception while binding views or listeners is only printed, so the screen stays open
		// with whatever was bound before the failure.
		try{
			backButton = (ImageButton) findViewById(R.id.backButton);  
			backButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转  
                    Intent intent = new Intent(GetPwdActivity.this, LoginActivity.class);  
                    startActivity(intent);  
                    // Finishing after starting LoginActivity takes this screen off the back stack,
                    // so Back from the login screen does not return here.
                    GetPwdActivity.this.finish();  
				}
			});  
			
			mobileEdit = (EditText) findViewById(R.id.mobileEdit);
			
			submit_button = (Button) findViewById(R.id.submit_button); 
			submit_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断手机号是否符合规则  
	                if (mobileEdit.getText().toString().length() < 1) {  
	                    Toast.makeText(GetPwdActivity.this, "请先输入手机号码", Toast.LENGTH_LONG).show();  
	                } else {  
	                    // Non-empty input must still pass MobileCheckUtil before any network
	                    // request is made.
	                    if (MobileCheckUtil.checkMobileIsAvailable(mobileEdit.getText().toString()) == false) {  
	                        Toast.makeText(GetPwdActivity.this, "手机号码非正确位数或无效号码", Toast.LENGTH_LONG).show();  
	                    } else {  
	                    	//开始获取密码  
	                    	new Api(GetPwdActivity.this, new CallBack() {

								@Override
								public void onSuccess(String response) {
									Log.i("test", "response="+response);
									try{
										JSONObject json = new JSONObject(response);
										// A response without retCode shows nothing. A body that is
										// not JSON, or a retCode that is not an integer, ends in
										// the JSONException branch and shows the failure toast.
										if (json.has("retCode")){
											int retCode = json.getInt("retCode");
											if (retCode == 0) {
												Toast.makeText(GetPwdActivity.this, "请求成功，请耐心等待验证码短信", Toast.LENGTH_LONG).show(); 
												//接收到服务器密码之后，跳转至登陆页面，此页面打开计时器等待短信  
					                            if (timer == null) {
					                            	timer = new Timer(true);
					                            }
					                            
					                            Intent intent = new Intent();  
					                            intent.setClass(GetPwdActivity.this, LoginActivity.class);  
					                            intent.putExtra("getpwd", true);// 登陆页等候密码短信并填入密码
					                            startActivity(intent);  
					                            
					                            if (task != null) {
					                            	task.cancel();
					                            }
					                            task = new MyTimerTask();
					                            // The first tick comes after 500 ms and then one
					                            // every 1000 ms, e.g. at 0.5 s, 1.5 s and 2.5 s,
					                            // until the task or the timer is cancelled.
					                            timer.schedule(task,500,1000);
					                            
					                            // Message 3 makes the handler replace any earlier
					                            // SMS receiver with a fresh one.
					                            Message message = new Message();  
					                            message.what = 3;  
					                            handler.sendMessage(message);  
											} else if (retCode == 2) {
												Toast.makeText(GetPwdActivity.this, "此号码未登记，请拨打4000000000", Toast.LENGTH_LONG).show(); 
											} else {
												Toast.makeText(GetPwdActivity.this, "密码请求失败", Toast.LENGTH_LONG).show(); 
											}
										}
									}catch (JSONException e1){
										Toast.makeText(GetPwdActivity.this, "密码请求失败", Toast.LENGTH_LONG).show(); 
            						}
								}

								@Override
								public void onFailure(String message) {
									Toast.makeText(GetPwdActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show(); 
								}
	                    	
	                    	}).getPW(mobileEdit.getText().toString(), "zxx", "B",false);;   
	                    }  
	                }
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	//timer事件类
	class MyTimerTask extends TimerTask {     
        /**
         * Runs on the timer's background thread, so it only posts messages and leaves any UI work
         * to the handler.
         */
        @Override     
        public void run() {     
        	if (reGet > 0) {     
                Message message = new Message();     
                message.what = 1;     
                handler.sendMessage(message);     
            } else {     
                Message message = new Message();     
                message.what = 2;     
                handler.sendMessage(message);              
            }  
        }     
    }
	//返回逻辑
	Handler handler = new Handler(){     
        public void handleMessage(Message msg) {     
            switch (msg.what) {     
            	case 3:
            		// Unregistering the previous receiver first means a repeat request does not
            		// leave a second receiver registered.
            		if (smsReceiver != null) {  
                        unregisterReceiver(smsReceiver);  
                    }  
  
                    smsReceiver = new SMSReceiver();  
                    //设置短信接收回调  
                    smsReceiver.setOnReceivedMessageListener(new SMSReceiver.MessageListener() {  
  
                        @Override  
                        public void OnReceived(String message) {  
                        	// The SMS text travels to the handler in obj as message 4.
                        	Message resultMessage = new Message();  
                        	resultMessage.what = 4;  
                            resultMessage.obj = message;  
                            handler.sendMessage(resultMessage);  
                        }  
                    });  
  
                    //注册系统短信广播接收器  
                    IntentFilter filter = new IntentFilter();  
                    filter.addAction("android.provider.Telephony.SMS_RECEIVED");      
                    registerReceiver(smsReceiver, filter);   
                    break;  
                case 4:  
                	// The receiver is dropped after the first SMS it reports, so later messages
                	// are not delivered; obj is not read here.
                	unregisterReceiver(smsReceiver);  
                	smsReceiver = null;  
                    break;  
            	}     
            super.handleMessage(msg);     
            }     
    };  
	 @Override  
	    public void onResume() {  
	        super.onResume();  
	    }  
	
	    @Override  
	    public void onPause() {  
	        super.onPause();  
	    }  

	    @Override  
	    protected void onDestroy() {  
	        // Cancelling the timer stops MyTimerTask from posting to the handler after the
	        // activity is gone.
	        if (timer != null) {  
	            timer.cancel();  
	            timer = null;  
	        }  
	        // A receiver still registered when the activity is destroyed would be leaked, so it is
	        // removed here if no SMS arrived.
	        if (smsReceiver != null) {  
	            unregisterReceiver(smsReceiver);  
	            smsReceiver = null;  
	        }  
	        super.onDestroy();  
	    }  
		
}
