/*
 * Shows a screen of hotline call buttons, each visible only during its own weekly time window,
 * plus a bottom bar that switches to sibling screens. onCreate finds each button and gives most of
 * them an ACTION_CALL intent with a fixed number. setPhone then reads the current day, hour and
 * minute in GMT+8 once and passes them to one set*Phone method per group, which first hides its
 * buttons and then shows them if the time matches. Any exception during setup is caught and
 * printed, so a failure partway leaves the later buttons unwired instead of closing the screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 热线电话
 * 
 */
public class HotlineActivity extends BaseActivity {
	private ImageButton back;
	private TextView back_str;
	
	/**
	 * Each field holds one call button; yuanquPhone gets its click listener only inside
	 * setYuanquPhone, and only when it is made visible.
	 */
	private ImageButton wujiangPhone, kunshanPhone, taicangPhone_1,
			taicangPhone_2, changshuPhone_1, changshuPhone_2,
			zhangjiagangPhone, yuanquPhone, xiangchengPhone_1,
			xiangchengPhone_2, wuzhongPhone_1, wuzhongPhone_2, wuzhongPhone_3;
	
	private Button zxzx_wd_button, zxzx_mx_button, zxzx_rx_button,
	zxzx_zj_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_hotline);
			// Tapping the back label only finishes this activity.
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					HotlineActivity.this.finish();
				}
			});
			
			wujiangPhone = (ImageButton) findViewById(R.id.wujiangPhone);
			wujiangPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials at once rather than opening the dialer, which on Android
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000001"));
					startActivity(intent);
				}
			});

			kunshanPhone = (ImageButton) findViewById(R.id.kunshanPhone);
			kunshanPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000002"));
					startActivity(intent);
				}
			});

			taicangPhone_1 = (ImageButton) findViewById(R.id.taicangPhone_1);
			taicangPhone_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000003"));
					startActivity(intent);
				}
			});
			taicangPhone_2 = (ImageButton) findViewById(R.id.taicangPhone_2);
			taicangPhone_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000004"));
					startActivity(intent);
				}
			});

			changshuPhone_1 = (ImageButton) findViewById(R.id.changshuPhone_1);
			changshuPhone_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000005"));
					startActivity(intent);
				}
			});

			changshuPhone_2 = (ImageButton) findViewById(R.id.changshuPhone_2);
			changshuPhone_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000006"));
					startActivity(intent);
				}
			});

			zhangjiagangPhone = (ImageButton) findViewById(R.id.zhangjiagangPhone);
			zhangjiagangPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:4000000000"));
					startActivity(intent);
				}
			});

			yuanquPhone = (ImageButton) findViewById(R.id.yuanquPhone);

			xiangchengPhone_1 = (ImageButton) findViewById(R.id.xiangchengPhone_1);
			xiangchengPhone_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000007"));
					startActivity(intent);
				}
			});
			xiangchengPhone_2 = (ImageButton) findViewById(R.id.xiangchengPhone_2);
			xiangchengPhone_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000008"));
					startActivity(intent);
				}
			});

			wuzhongPhone_1 = (ImageButton) findViewById(R.id.wuzhongPhone_1);
			wuzhongPhone_1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000009"));
					startActivity(intent);
				}
			});
			wuzhongPhone_2 = (ImageButton) findViewById(R.id.wuzhongPhone_2);
			wuzhongPhone_2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000010"));
					startActivity(intent);
				}
			});
			wuzhongPhone_3 = (ImageButton) findViewById(R.id.wuzhongPhone_3);
			wuzhongPhone_3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000011"));
					startActivity(intent);
				}
			});

			// setPhone must run after every findViewById above, because each set*Phone
			// dereferences its button fields; visibility is computed only once per onCreate.
			setPhone();
			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 设置底部导航栏
	 */
	private void setBottomBar() {
		// The three other tabs start their activity and then finish this one, so this screen is
		// not left in the back stack.
		zxzx_wd_button = (Button) findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotlineActivity.this,
						ZXZXActivity.class));
				HotlineActivity.this.finish();
			}
		});

		zxzx_mx_button = (Button) findViewById(R.id.zxzx_mx_button);
		zxzx_mx_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotlineActivity.this,
						ZXZXMXActivity.class));
				HotlineActivity.this.finish();
			}
		});

		zxzx_rx_button = (Button) findViewById(R.id.zxzx_rx_button);
		// The hotline tab is marked selected and gets no listener, since it is the current screen.
		zxzx_rx_button.setSelected(true);

		zxzx_zj_button = (Button) findViewById(R.id.zxzx_zj_button);
		zxzx_zj_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotlineActivity.this,
						ZXZJActivity.class));
				HotlineActivity.this.finish();
			}
		});
	}
	
	/**
	 * 对所有号码进行时间判断，之后设置可见
	 */
	private void setPhone() {
		Calendar c = Calendar.getInstance();
		// Setting the zone after getInstance recomputes the calendar fields in GMT+8, whatever the
		// device's zone; DAY_OF_WEEK then runs from 1 for Sunday to 7 for Saturday.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mDayOfWeek = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
		int DayOfWeek = Integer.parseInt(mDayOfWeek);
		String mHour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));// 时
		int Hour = Integer.parseInt(mHour);
		String mMinute = String.valueOf(c.get(Calendar.MINUTE));// 分
		int Minute = Integer.parseInt(mMinute);
		
		//吴江
		setWujiangPhone(DayOfWeek, Hour, Minute);
		//昆山
		setKunshanPhone(DayOfWeek, Hour, Minute);
		//太仓
		setTaicangPhone(DayOfWeek, Hour, Minute);
		//常熟
		setChangshuPhone(DayOfWeek, Hour, Minute);
		//张家港
		setZhangjiagangPhone(DayOfWeek, Hour, Minute);
		//院区
		setYuanquPhone(DayOfWeek, Hour, Minute);
		//相城
		setXiangchengPhone(DayOfWeek, Hour, Minute);
		//吴中
		setWuzhongPhone(DayOfWeek, Hour, Minute);

	}

	/**
	 * 吴江的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setWujiangPhone(int dayOfWeek, int hour, int minute) {
		// Shows the button from 18:30 through 20:30 on any day, and dayOfWeek is not consulted;
		// for example 18:29 stays hidden, 19:05 shows, and 20:30 shows while 20:31 does not.
		wujiangPhone.setVisibility(ImageButton.GONE);
		if (hour < 20 & hour > 18)
			wujiangPhone.setVisibility(ImageButton.VISIBLE);
		if (minute >= 30 & hour == 18)
			wujiangPhone.setVisibility(ImageButton.VISIBLE);
		if (minute <= 30 & hour == 20)
			wujiangPhone.setVisibility(ImageButton.VISIBLE);
	}

	/**
	 * 昆山的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setKunshanPhone(int dayOfWeek, int hour, int minute) {
		// Only Monday to Friday (2..6): shows for all of hour 19 and for 20:00 to 20:30, so for
		// example Saturday 19:10 stays hidden.
		kunshanPhone.setVisibility(ImageButton.GONE);
		if (dayOfWeek < 7 & dayOfWeek > 1) {
			if (hour == 19)
				kunshanPhone.setVisibility(ImageButton.VISIBLE);
			if (minute <= 30 & hour == 20)
				kunshanPhone.setVisibility(ImageButton.VISIBLE);
		}
	}

	/**
	 * 太仓的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setTaicangPhone(int dayOfWeek, int hour, int minute) {
		// Both buttons always share one state; the weekend branch covers 9:00 to 16:30, and the
		// weekday branch covers 19:00 to 20:30.
		taicangPhone_1.setVisibility(ImageButton.GONE);
		taicangPhone_2.setVisibility(ImageButton.GONE);
		// Weekend check: Sunday is 1 and Saturday is 7, so Monday to Friday goes to the else
		// branch.
		if (dayOfWeek <= 1 | dayOfWeek >= 7) {
			if (hour < 16 & hour >= 9) {
				taicangPhone_1.setVisibility(ImageButton.VISIBLE);
				taicangPhone_2.setVisibility(ImageButton.VISIBLE);
			}
			if (minute <= 30 & hour == 16) {
				taicangPhone_1.setVisibility(ImageButton.VISIBLE);
				taicangPhone_2.setVisibility(ImageButton.VISIBLE);
			}

		} else {
			if (hour == 19) {
				taicangPhone_1.setVisibility(ImageButton.VISIBLE);
				taicangPhone_2.setVisibility(ImageButton.VISIBLE);
			}
			if (minute <= 30 & hour == 20) {
				taicangPhone_1.setVisibility(ImageButton.VISIBLE);
				taicangPhone_2.setVisibility(ImageButton.VISIBLE);
			}

		}
	}

	/**
	 * 常熟的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setChangshuPhone(int dayOfWeek, int hour, int minute) {
		// Shows both buttons on Saturday or Sunday from 13:00 to 15:59; minutes are ignored, so
		// 16:00 is already hidden.
		changshuPhone_1.setVisibility(ImageButton.GONE);
		changshuPhone_2.setVisibility(ImageButton.GONE);
		if (dayOfWeek == 7 | dayOfWeek == 1) {
			if (hour < 16 & hour >= 13) {
				changshuPhone_1.setVisibility(ImageButton.VISIBLE);
				changshuPhone_2.setVisibility(ImageButton.VISIBLE);
			}
		}
	}

	/**
	 * 张家港的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setZhangjiagangPhone(int dayOfWeek, int hour, int minute) {
		// Visible on Monday, Wednesday and Friday (2, 4, 6) from 19:00 to 20:59.
		zhangjiagangPhone.setVisibility(ImageButton.GONE);
		if (dayOfWeek == 2 | dayOfWeek == 4 | dayOfWeek == 6) {
			if (hour < 21 & hour >= 19)
				zhangjiagangPhone.setVisibility(ImageButton.VISIBLE);
		}
	}

	/**
	 * 院区的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setYuanquPhone(int dayOfWeek, int hour, int minute) {
		// One button covers Monday to Friday from 19:00 to 20:59, and each weekday sets a listener
		// for a different number; the 'p' in the tel URI makes the dialer pause before sending the
		// digits after it.
		yuanquPhone.setVisibility(ImageButton.GONE);
		// At most one of these day checks can match, so only one listener is set per call; outside
		// the windows the button stays hidden with whatever listener it had before.
		if (dayOfWeek == 2 & (hour < 21 & hour >= 19)) {
			yuanquPhone.setVisibility(ImageButton.VISIBLE);
			yuanquPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000012p6001"));
					startActivity(intent);
				}
			});
		}

		if (dayOfWeek == 3 & (hour < 21 & hour >= 19)) {
			yuanquPhone.setVisibility(ImageButton.VISIBLE);
			yuanquPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000012p6002"));
					startActivity(intent);
				}
			});
		}

		if (dayOfWeek == 4 & (hour < 21 & hour >= 19)) {
			yuanquPhone.setVisibility(ImageButton.VISIBLE);
			yuanquPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000012p6003"));
					startActivity(intent);
				}
			});
		}

		if (dayOfWeek == 5 & (hour < 21 & hour >= 19)) {
			yuanquPhone.setVisibility(ImageButton.VISIBLE);
			yuanquPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000012p6004"));
					startActivity(intent);
				}
			});
		}

		if (dayOfWeek == 6 & (hour < 21 & hour >= 19)) {
			yuanquPhone.setVisibility(ImageButton.VISIBLE);
			yuanquPhone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:10000000012p6005"));
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 相城的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setXiangchengPhone(int dayOfWeek, int hour, int minute) {
		// Splits the days between two buttons: the first shows on Tuesday and Thursday, the second
		// on Wednesday and Friday, both from 19:00 to 20:59, so the two are never shown together.
		xiangchengPhone_1.setVisibility(ImageButton.GONE);
		xiangchengPhone_2.setVisibility(ImageButton.GONE);
		if (dayOfWeek == 3 | dayOfWeek == 5) {
			if (hour < 21 & hour >= 19)
				xiangchengPhone_1.setVisibility(ImageButton.VISIBLE);
		}

		if (dayOfWeek == 4 | dayOfWeek == 6) {
			if (hour < 21 & hour >= 19)
				xiangchengPhone_2.setVisibility(ImageButton.VISIBLE);
		}
	}

	/**
	 * 吴中的热线
	 * 
	 * @param dayOfWeek
	 * @param hour
	 * @param minute
	 */
	private void setWuzhongPhone(int dayOfWeek, int hour, int minute) {
		wuzhongPhone_1.setVisibility(ImageButton.GONE);
		wuzhongPhone_2.setVisibility(ImageButton.GONE);
		wuzhongPhone_3.setVisibility(ImageButton.GONE);
		// Together with the two checks below, this gives the same 18:30 to 20:30 daily window as
		// setWujiangPhone, applied to all three buttons at once.
		Boolean isWuzhongPhone = (hour < 20) & (hour > 18);
		if (isWuzhongPhone) {
			wuzhongPhone_1.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_2.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_3.setVisibility(ImageButton.VISIBLE);
		}
		if (minute >= 30 & hour == 18) {
			wuzhongPhone_1.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_2.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_3.setVisibility(ImageButton.VISIBLE);
		}
		if (minute <= 30 & hour == 20) {
			wuzhongPhone_1.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_2.setVisibility(ImageButton.VISIBLE);
			wuzhongPhone_3.setVisibility(ImageButton.VISIBLE);
		}
	}
	
	/**
	 * Creates the eschool folder under external storage when it is absent and returns its absolute
	 * path whether or not it existed before.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/eschool/");
		if (!f.exists())
			f.mkdirs();

		return f.getAbsolutePath();
	}
}
