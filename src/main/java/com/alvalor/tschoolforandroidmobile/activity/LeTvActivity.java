/*
 * Plays one video through the LeCloud VODPlayCenter, using the WXSPInfo passed in the "wxspinfo"
 * extra, and shows its title, author and time above the player. play builds the player inside
 * layout_player and starts playback. onPause pauses the player and sets isBackgroud, which
 * onResume uses to resume or restart it, and onDestroy releases it. The title bar is hidden for
 * fullscreen and landscape and shown again for half-screen and portrait.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.WXSPInfo;
import com.lecloud.common.base.util.Logger;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;

public class LeTvActivity extends BaseActivity {
	private TextView back_str,time_str,writer_str,title_str;
    private RelativeLayout mPlayerLayoutView;
    private VODPlayCenter mPlayerView;
    private RelativeLayout titleLayout;
    /**
     * Set by onPause; while it is false, onResume leaves playback to the start made in onCreate.
     */
    private boolean isBackgroud = false;
    private WXSPInfo wxspinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_le_tv);
        
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        //获取该条视频的信息
		Bundle bundle = this.getIntent().getExtras();
		// Without the extra, wxspinfo stays null and the getVtitle call below throws.
		if (bundle != null) {
			if (bundle.getSerializable("wxspinfo") != null) {
				wxspinfo = (WXSPInfo) bundle.getSerializable("wxspinfo");
			}
		}
		title_str = (TextView) findViewById(R.id.title_str);
		title_str.setText(wxspinfo.getVtitle());
		writer_str = (TextView) findViewById(R.id.writer_str);
		writer_str.setText("作者："+wxspinfo.getBqzj());
		time_str = (TextView) findViewById(R.id.time_str);
		time_str.setText("时间："+wxspinfo.getAddtime());
		Log.e("LeTvActivity", wxspinfo.getVideoid_code());
        mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
        play("YOUR_LECLOUD_UU", wxspinfo.getVideoid_code(), wxspinfo.getVtitle());
    }
    
    private void play(String uu, String vu, String title) {
        // The player view is created here and added to layout_player before the callbacks and
        // playback are set up.
        mPlayerView = new VODPlayCenter(this, true);
        mPlayerLayoutView.addView(mPlayerView.getPlayerView());

        mPlayerView.setOnClickCallback(new OnClickCallback() {
            @Override
            public void onClick(int state) {
                // Per the log messages, state 0 is the switch to fullscreen, where the title bar
                // is hidden, and state 1 is the switch back to half-screen.
                if (state == 0) {
                    Log.i("VODActivity", "切换全屏");
                    titleLayout.setVisibility(View.GONE);
                } else if (state == 1) {
                    Log.i("VODActivity", "切换半屏");
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
            boolean lastSeek = true;

            @Override
            public void onStateChange(int state, Object... extra) {
                // Each state only logs under the label in its message; the callback does not
                // change the screen.
                if (state == 3) {
                    Logger.e("onStateChange", "PLAYER_VIDEO_PAUSE" + " " + "position:" + mPlayerView.getCurrentPosition());
                }
                else if (state == 2) {
                    Logger.e("onStateChange", "PLAYER_VIDEO_PLAY");
                }
                else if (state == 7) {
                    Logger.e("onStateChange", "PLAYER_VIDEO_RESUME");
                }
                else if (state == 6) {
                    Logger.e("onStateChange", "PLAYER_STOP" + " " + "position:" + mPlayerView.getCurrentPosition());
                }

                else if (state == -1) {
                    Logger.e("onStateChange", "PLAYER_ERROR");
                }
            }

        });
        // Ties the player to the shared DownloadCenter and turns off its messages.
        mPlayerView.bindDownload(DownloadCenter.getInstances(this));
        DownloadCenter.getInstances(this).allowShowMsg(false);

        mPlayerView.playVideo(uu, vu, "", "", title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger.e("MainActivity", "onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Logger.e("VODActivity", "onKeyUp:" + keyCode);
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume after onCreate is skipped because isBackgroud is still false. After a
        // pause, state 3 resumes from the same point, and any other state starts the video again
        // from its code and title.
        if (mPlayerView != null && isBackgroud) {
            // 3: paused
            if (mPlayerView.getCurrentPlayState() == 3) {
                /**
                 * 恢复播放
                 */
                mPlayerView.resumeVideo();
            } else {
                /**
                 * 播放
                 */
                mPlayerView.playVideo("YOUR_LECLOUD_UU", wxspinfo.getVideoid_code(), "", "", wxspinfo.getVtitle());

            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // mPlayerView is null after onDestroy, so the pause and the flag are skipped then.
        if (mPlayerView != null) {
            /**
             * 暂停播放
             */
            mPlayerView.pauseVideo();
            isBackgroud = true;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerView != null) {
            mPlayerView.destroyVideo();
            mPlayerLayoutView.removeAllViews();
            // Nulling the field makes later onResume and onPause calls skip the player.
            mPlayerView = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Called only for configuration changes the activity handles itself. Portrait shows the
        // title bar and landscape hides it, the same as the fullscreen callback.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            titleLayout.setVisibility(View.GONE);
        }
    }


}
