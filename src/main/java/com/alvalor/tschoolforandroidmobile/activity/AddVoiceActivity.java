package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.activity.R;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * Records a voice clip for a message (InboxInfoActivity and SendMessageActivity addVoice, for
 * result). Hold the button to record; on release the clip is returned with RESULT_OK, its path
 * under "mFileName" and its length label (e.g. 4'') under "soundSecond". Sliding up by more than
 * 300 px or holding for less than 1.5 s drops the take.
 */
public class AddVoiceActivity extends BaseActivity {
	/** Folder of the takes on the device's storage (/sdcard on a phone). */
	private static final String PATH = "/MyVoiceForder/Record/";
	private static final String LOG_TAG = "AudioRecordTest";
	private TextView back_str;
	private Button recording_button;
	private MediaRecorder mRecorder = null;
	private String mFileName = null;
	private boolean isCancle = false;
	private long startTime, pressMillis;
	private int mCurryY, mLastDownY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_add_voice);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			recording_button = (Button) findViewById(R.id.recording_button);
			recording_button.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startTime = System.currentTimeMillis();
						isCancle = false;
						mLastDownY = (int) event.getY();
						recording_button.setText("松开结束");
						startVoice();
						break;
					case MotionEvent.ACTION_CANCEL:
						isCancle = true;
					case MotionEvent.ACTION_UP:
						pressMillis = System.currentTimeMillis() - startTime;
						if (pressMillis < 1500) {
							isCancle = true;
							Toast.makeText(getApplicationContext(), "录音时间太短取消", Toast.LENGTH_SHORT).show();
						}
						stopVoice();
						recording_button.setText("按住说话");
						break;
					case MotionEvent.ACTION_MOVE:
						mCurryY = (int) event.getY();
						if (mCurryY - mLastDownY < -300) {
							isCancle = true;
						}
						break;
					}
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startVoice() {
		mFileName = Environment.getExternalStorageDirectory() + PATH + UUID.randomUUID().toString() + ".mp3";
		mRecorder = new MediaRecorder();
		startRecording(getApplicationContext(), mRecorder, mFileName, "开始录音,向上滑动取消");
	}

	/**
	 * Makes the folder of fileName, shows toast and starts recorder on the microphone into
	 * fileName (AAC); SLActivity records its voice messages with it too.
	 */
	static void startRecording(Context context, MediaRecorder recorder, String fileName, String toast) {
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}
		File directory = new File(fileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		recorder.setOutputFile(fileName);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		try {
			recorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			return;
		}
		recorder.start();
	}

	/**
	 * A cancelled or failed take returns nothing and keeps the screen open for another try.
	 */
	private void stopVoice() {
		try {
			mRecorder.stop();
		} catch (Exception e) {
			isCancle = true;
		}
		mRecorder.release();
		mRecorder = null;
		if (isCancle) {
			mFileName = null;
			return;
		}
		Intent data = new Intent();
		data.putExtra("mFileName", mFileName);
		data.putExtra("soundSecond", (int) pressMillis / 1000 + "''");
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (Exception e) {
			}
			mRecorder.release();
			mRecorder = null;
		}
	}
}
