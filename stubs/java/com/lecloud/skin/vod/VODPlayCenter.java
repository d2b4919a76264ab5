// Stand-in for the LeCloud skin's VODPlayCenter (not served by any registry): no video is
// fetched or decoded. The player view shows the title and the state, has a play/pause and a
// full-screen button, and every state change is reported to the PlayerStateCallback
// (2 play, 3 pause, 7 resume, 6 stop, -1 error when no video id is given); the full-screen button
// reports 0 (full screen) and 1 (half screen) to the OnClickCallback.
package com.lecloud.skin.vod;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAY = 2;
    private static final int STATE_PAUSE = 3;
    private static final int STATE_STOP = 6;
    private static final int STATE_RESUME = 7;

    private final LinearLayout playerView;
    private final TextView titleView;
    private final TextView stateView;
    private final Button playPauseButton;
    private final Button screenButton;

    private OnClickCallback onClickCallback;
    private PlayerStateCallback playerStateCallback;
    private DownloadCenter downloadCenter;

    private int state = STATE_IDLE;
    private boolean fullScreen;
    /** Played time before the current run, and the clock at the start of the current run. */
    private long playedMs;
    private long runStartMs = -1;

    public VODPlayCenter(Context context, boolean flag) {
        playerView = new LinearLayout(context);
        playerView.setOrientation(LinearLayout.VERTICAL);
        playerView.setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        stateView = new TextView(context);
        stateView.setTextColor(Color.LTGRAY);
        LinearLayout buttons = new LinearLayout(context);
        playPauseButton = new Button(context);
        screenButton = new Button(context);
        screenButton.setText("全屏");
        buttons.addView(playPauseButton);
        buttons.addView(screenButton);
        playerView.addView(titleView);
        playerView.addView(stateView);
        playerView.addView(buttons);

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAY || state == STATE_RESUME) {
                    pauseVideo();
                } else if (state == STATE_PAUSE) {
                    resumeVideo();
                }
            }
        });
        screenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                screenButton.setText(fullScreen ? "半屏" : "全屏");
                if (onClickCallback != null) {
                    onClickCallback.onClick(fullScreen ? 0 : 1);
                }
            }
        });
        showState();
    }

    public View getPlayerView() {
        return playerView;
    }

    public void setOnClickCallback(OnClickCallback callback) {
        onClickCallback = callback;
    }

    public void setPlayerStateCallback(PlayerStateCallback callback) {
        playerStateCallback = callback;
    }

    public void bindDownload(DownloadCenter center) {
        downloadCenter = center;
    }

    /** Starts the video from the beginning; without a video id the player reports an error. */
    public void playVideo(String uu, String vu, String arg1, String arg2, String title) {
        titleView.setText(title == null ? "" : title);
        playedMs = 0;
        if (vu == null || vu.length() == 0) {
            runStartMs = -1;
            changeState(STATE_ERROR);
            return;
        }
        runStartMs = SystemClock.elapsedRealtime();
        changeState(STATE_PLAY);
    }

    public void pauseVideo() {
        if (state == STATE_PLAY || state == STATE_RESUME) {
            playedMs = getCurrentPosition();
            runStartMs = -1;
            changeState(STATE_PAUSE);
        }
    }

    public void resumeVideo() {
        if (state == STATE_PAUSE) {
            runStartMs = SystemClock.elapsedRealtime();
            changeState(STATE_RESUME);
        }
    }

    /** Stops the video and lets go of the download binding; the player is not used again. */
    public void destroyVideo() {
        runStartMs = -1;
        playedMs = 0;
        downloadCenter = null;
        changeState(STATE_STOP);
    }

    public int getCurrentPlayState() {
        return state;
    }

    /** Milliseconds played so far. */
    public long getCurrentPosition() {
        if (runStartMs < 0) {
            return playedMs;
        }
        return playedMs + SystemClock.elapsedRealtime() - runStartMs;
    }

    private void changeState(int newState) {
        state = newState;
        showState();
        if (playerStateCallback != null) {
            playerStateCallback.onStateChange(newState);
        }
    }

    private void showState() {
        switch (state) {
            case STATE_PLAY:
            case STATE_RESUME:
                stateView.setText("播放中");
                playPauseButton.setText("暂停");
                break;
            case STATE_PAUSE:
                stateView.setText("已暂停");
                playPauseButton.setText("播放");
                break;
            case STATE_ERROR:
                stateView.setText("播放出错");
                playPauseButton.setText("播放");
                break;
            default:
                stateView.setText("");
                playPauseButton.setText("播放");
                break;
        }
    }
}
