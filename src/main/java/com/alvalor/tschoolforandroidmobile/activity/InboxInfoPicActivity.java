/*
 * Shows one message, with its sender, time and text taken from the intent extras, plus an optional
 * map link, a forward button, a voice clip and images. On creation the body is parsed: the text
 * after "#address#" is split on commas into longitude, latitude and address for the map screen,
 * "%id%" is replaced by the teacher id, and the text after the file prefix is handed to getFile.
 * getFile asks the server for the attachment list, prepares a MediaPlayer for the audio address
 * and inflates one tappable image row per picture. Tapping the sound area toggles playback while a
 * timer cycles the speaker icon through three frames via the handler. readMessage marks an unread
 * received message as read and switches the result to OK.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxInfoPicActivity extends BaseActivity {

    /**
     * Used as the result code for both outcomes; callers tell them apart by the "result" extra,
     * which is "CANCEL" by default and "OK" after a successful read request.
     */
    public static final int MESSAGEDETAIL_RESULT_OK = 101;

    private TextView back_str;

    private TextView dt_str;      //打开地图

    private Inbox inbox;

    private String messageType;

    private TextView user_name, user_date, body_text;

    private LinearLayout body_sound_layout;    //播放语音的layout

    private ImageView body_sound_image;         //播放语音的喇叭图片

    private TextView body_sound_time;          //显示语音的时长

    private Timer timer;

    /**
     * Stays null unless getFile finds an .mp3 or .amr piece; the stop branch reuses it to reload
     * the player after stopping.
     */
    private String soundUrl = null;

    private LinearLayout body_layout;         //装载图片的 layout

    /**
     * Filled by getFile in the order the server lists .jpg and .png pieces; a row's index in this
     * list is the count handed to ShowPictureActivity.
     */
    private ArrayList<String> imageUrlList;   //存放图片地址的数组

    private MediaPlayer mPlayer = null;        //播放声音的控件

    /**
     * Screen width in pixels, used to size every image row to a 4:3 height, e.g. 1080 gives a
     * height of 810.
     */
    private int width;                        // 设置图片的宽度

    private TextView zf_str;        //转发的按钮

    private MyMessage mm;

    /**
     * Written by the timer thread on each tick; a fresh Message is built every time before it is
     * sent.
     */
    private Message message;

    /**
     * Frame counter read and advanced on the timer thread, cycling 1 → 2 → 3 → 1.
     */
    private int play_time = 1;

    /**
     * Toggle for clicks on the sound area; cleared by a stop click and by the completion listener.
     */
    private boolean isplaying = false;

    /**
     * These stay empty unless the address part has at least three comma-separated fields, so the
     * map screen can receive empty strings.
     */
    private String mLatitude = "";
    private String mLontitude = "";
    private String mAddrDetail = "";

    /**
     * Built on the main thread during construction, so timer ticks from the background thread
     * reach the ImageView here safely; what values 1 to 3 pick a speaker frame and any other value
     * is ignored.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    body_sound_image.setBackgroundResource(R.drawable.sound1);
                    break;
                case 2:
                    body_sound_image.setBackgroundResource(R.drawable.sound2);
                    break;
                case 3:
                    body_sound_image.setBackgroundResource(R.drawable.sound3);
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        imageUrlList = new ArrayList<String>();
        Log.i("which", "InboxInfoPicActivity");
        // 获取屏幕宽度
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels; // 屏幕宽度（像素）


        dt_str = (TextView) findViewById(R.id.dt_str);

        body_layout = (LinearLayout) findViewById(R.id.body_layout);



        back_str = (TextView) findViewById(R.id.back_str);
        back_str.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InboxInfoPicActivity.this.finish();
            }
        });

        body_sound_time = (TextView) findViewById(R.id.body_sound_time);

        body_sound_image = (ImageView) findViewById(R.id.body_sound_image);

        body_sound_layout = (LinearLayout) findViewById(R.id.body_sound_layout);
        body_sound_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first click starts playback and the animation; the next click stops both and
                // readies the player for another start.
                if (!isplaying) {
                    Log.i("test", "false");
                    isplaying = true;
                    play_time = 1;
                    mPlayer.start();
                    // Daemon timer whose first tick comes after 50 ms and then every 500 ms, so
                    // sound1 shows at 50 ms, sound2 at 550 ms, sound3 at 1050 ms and sound1 again
                    // at 1550 ms.
                    timer = new Timer(true);
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Because play_time is reset to 1 before each start, the animation
                            // always begins on the first frame.
                            switch (play_time) {
                                case 1:
                                    message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                    play_time++;
                                    break;

                                case 2:
                                    message = new Message();
                                    message.what = 2;
                                    handler.sendMessage(message);
                                    play_time++;
                                    break;

                                case 3:
                                    message = new Message();
                                    message.what = 3;
                                    handler.sendMessage(message);
                                    play_time = 1;
                                    break;
                            }
                        }
                    }, 50, 500);
                } else {
                    Log.i("test", "true");
                    isplaying = false;
                    timer.cancel();
                    // Puts back the idle speaker icon now that the timer is cancelled.
                    body_sound_image.setBackgroundResource(R.drawable.sound);

                    mPlayer.stop();

                    // MediaPlayer cannot start again after stop until it has been reset, given its
                    // source and prepared; prepare here is synchronous, unlike the prepareAsync in
                    // getFile.
                    mPlayer.reset();// 重置后重新设置数据源，以便再次播放
                    try {
                        mPlayer.setDataSource(soundUrl);
                        mPlayer.prepare();
                    } catch (IllegalArgumentException e) {
                        // Any failure to reload the clip hides the sound area, so it cannot be
                        // tapped again.
                        body_sound_layout.setVisibility(View.GONE);
                    } catch (SecurityException e) {
                        body_sound_layout.setVisibility(View.GONE);
                    } catch (IllegalStateException e) {
                        body_sound_layout.setVisibility(View.GONE);
                    } catch (IOException e) {
                        body_sound_layout.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Extras read below are "inbox", "myMessage", "is", "messageType" and "sendname".
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.getSerializable("inbox") != null) {
                inbox = (Inbox) b.getSerializable("inbox");
            }
        }
        if (b.getSerializable("myMessage") != null) {
            mm = (MyMessage) b.getSerializable("myMessage");
        }
        // E.g. "Meet here#address#120.1,30.2,Main Road" gives longitude "120.1", latitude "30.2"
        // and detail "Main Road"; with fewer than three fields all three stay empty.
        if (mm.getCONTENT().contains("#address#")) {
            String[] data = mm.getCONTENT().split("#address#", -1);
            String[] addrData = data[1].split(",");
            if (addrData.length > 2) {
                mLontitude = addrData[0];
                mLatitude = addrData[1];
                mAddrDetail = addrData[2];
            }
        }
        /** 地图 */
        if (b.get("is").equals("0") && mm.getCONTENT().contains("#address#")) {
            dt_str.setVisibility(View.VISIBLE);
        } else {
            dt_str.setVisibility(View.GONE);
        }
        messageType = b.getString("messageType");

        user_name = (TextView) findViewById(R.id.user_name);
        user_name.setText("发送人：" + getIntent().getExtras().getString("sendname"));

        user_date = (TextView) findViewById(R.id.user_date);
        user_date.setText(mm.getSUBMITTIME());
        body_text = (TextView) findViewById(R.id.body_text);
        body_text.setTextIsSelectable(true);
        // The text before the file prefix is displayed without any address part, and the text
        // after it (spStr[1]) becomes the path passed to getFile.
        if (mm.getCONTENT() != null && mm.getCONTENT().contains("http://userfile.example/jxtfile/")) {
            String[] spStr = mm.getCONTENT().split("http://userfile.example/jxtfile/");
            if (spStr[0].contains("#address#")) {
                String[] content = spStr[0].split("#address#");
                body_text.setText(content[0]);
            } else {
                body_text.setText(spStr[0]);
            }
            getFile(spStr[1]);
        } else if (mm.getCONTENT().contains("%id%")) {
            // "%id%" becomes the teacher id followed by three spaces, e.g. "%id%hello" with id 42
            // reads "42   hello", and any address part is then dropped.
            if (mm.getCONTENT().replace("%id%", myApp.getUserSchool().getTeacherid() + "   ").contains("#address#")) {
                String[] content = mm.getCONTENT().replace("%id%", myApp.getUserSchool().getTeacherid() + "   ").split("#address#");
                body_text.setText(content[0]);
            } else {
                body_text.setText(mm.getCONTENT().replace("%id%", myApp.getUserSchool().getTeacherid() + "   "));
            }
        } else if (mm.getCONTENT().contains("#address#")) {
            String[] content = mm.getCONTENT().split("#address#");
            body_text.setText(content[0]);
        } else {
            body_text.setText(mm.getCONTENT());
        }

        zf_str = (TextView) findViewById(R.id.zf_str);
        zf_str.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(InboxInfoPicActivity.this,
                        SendMessageActivity.class);
                Bundle b = new Bundle();
                // Forwards the text as displayed, so SendMessageActivity gets the replaced id and
                // no address part.
                b.putString("content", body_text.getText().toString());
                i.putExtras(b);
                startActivity(i);
            }
        });
        /** 事件监听：跳转到地图 */
        dt_str.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(InboxInfoPicActivity.this,
                        MapActivity.class);
                Bundle b = new Bundle();
                b.putString("addr", mAddrDetail);
                b.putString("lontitude", mLontitude);
                b.putString("latitude", mLatitude);
                i.putExtras(b);
                startActivity(i);
            }
        });
        // Default result is CANCEL; a successful readMessage reply replaces it with OK.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", "CANCEL");
        setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);

        // Only messages of type "RECV" whose isread flag is "0" send the read request.
        if ("RECV".equals(messageType)) {
            if (mm.getIsread().equals("0")) {
                readMessage();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Either may be null here: the timer exists only after a first click, and the player only
        // when getFile found audio.
        if (timer != null) {
            timer.cancel();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the message id with the teacher's credentials and area; only a reply with retCode 0
     * sets the OK result, while other codes, bad JSON or a failure keep CANCEL.
     */
    private void readMessage() {
        Api api = new Api(InboxInfoPicActivity.this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("test", "readMessage_response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode")) {
                        int retCode = jsonObject.getInt("retCode");
                        if (retCode == 0) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("result", "OK");
                            setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);
                        }
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "readMessage_message = " + message);

            }
        });
        api.readMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
                mm.getMESSAGEID(), USERSCHOOL.getAreaid(),
                ISCMCC(InboxInfoPicActivity.this, myApp.getUserSchool()
                        .getMobtype()));
    }

    /**
     * 根据相对路径去请求文件，按分割后的数据取出图片和语音文件的地址
     *
     * @param path 内容中文件地址之后的部分
     */
    private void getFile(String path) {
        // Drops the first character of path before sending it as the file code.
        String strcode = path.substring(1);
        Api api = new Api(InboxInfoPicActivity.this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                String fileurl = "";
                String filesrc = "";
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode")) {
                        int retCode = jsonObject.getInt("retCode");
                        if (retCode == 0) {
                            // Only the first element of retObj is read.
                            JSONObject jObject = jsonObject.getJSONArray(
                                    "retObj").getJSONObject(0);
                            if (jObject.has("fileurl")) {
                                fileurl = jObject.getString("fileurl");
                            }
                            if (jObject.has("filesrc")) {
                                filesrc = jObject.getString("filesrc");
                            }
                            // filesrc is a comma-separated list whose entries are split on '#';
                            // each piece containing "/jxtfile/" is sorted by extension and
                            // prefixed with fileurl, e.g. "x#/jxtfile/a.jpg,y#/jxtfile/b.mp3"
                            // gives one image and one sound address, and with several audio pieces
                            // the last one wins.
                            String[] srcs = filesrc.split(",");
                            for (int i = 0; i < srcs.length; i++) {
                                String[] parts = srcs[i].split("#");
                                for (int j = 0; j < parts.length; j++) {
                                    if (parts[j].contains("/jxtfile/")) {

                                        if (parts[j].contains(".mp3")
                                                || parts[j].contains(".amr")) {

                                            soundUrl = fileurl + parts[j];
                                        }
                                        if (parts[j].contains(".jpg")
                                                || parts[j].contains(".png")) {
                                            imageUrlList.add(fileurl
                                                    + parts[j]);
                                        }
                                    }
                                }
                            }
                            // The player exists only when an audio address was found. The sound
                            // area and the duration are shown once preparation completes.
                            if (soundUrl != null && !soundUrl.isEmpty()) {

                                mPlayer = new MediaPlayer();
                                mPlayer.reset();
                                // The listener is set before prepareAsync so the prepared callback
                                // is not missed; it shows the sound area and the duration in whole
                                // seconds, e.g. 7450 ms shows "7".
                                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        body_sound_layout.setVisibility(View.VISIBLE);
                                        body_sound_time.setText(mp.getDuration()
                                                / 1000 + "");
                                    }
                                });

                                mPlayer.setDataSource(soundUrl);// 设置播放音频的地址

                                mPlayer.prepareAsync();// 准备
                                // When the clip ends on its own, the toggle and icon are reset so
                                // that the next click starts playback again.
                                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        isplaying = false;
                                        timer.cancel();
                                        body_sound_image.setBackgroundResource(R.drawable.sound);
                                    }
                                });
                            }
                            // One inflated row per image address, appended to body_layout in list
                            // order.
                            for (int ia = 0; ia < imageUrlList.size(); ia++) {
                                LinearLayout l = (LinearLayout) LayoutInflater
                                        .from(InboxInfoPicActivity.this)
                                        .inflate(
                                                R.layout.item_recv_image,
                                                null);

                                ImageView iv = (ImageView) l
                                        .findViewById(R.id.picture);

                                // Copies the loop index into a final variable so the click
                                // listener can capture it.
                                final int count = ia;

                                l.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Builds the full photo list on each tap, each Photo
                                        // getting the same address twice, and the viewer opens at
                                        // the tapped row's index.
                                        ArrayList<Photo> photos = new ArrayList<>();
                                        for (int i = 0; i < imageUrlList
                                                .size(); i++) {
                                            Photo p = new Photo("",
                                                    imageUrlList.get(i),
                                                    imageUrlList.get(i), "",
                                                    "");
                                            photos.add(p);
                                        }
                                        Intent intent = new Intent();
                                        intent.setClass(
                                                InboxInfoPicActivity.this,
                                                ShowPictureActivity.class);
                                        Bundle b = new Bundle();
                                        b.putSerializable("photoList",
                                                photos);
                                        b.putInt("count", count);
                                        intent.putExtras(b);
                                        startActivity(intent);
                                    }
                                });

                                ImageLoaderOption.imageLoader.displayImage(
                                        imageUrlList.get(ia), iv,
                                        ImageLoaderOption.option);
                                ViewGroup.LayoutParams para = iv
                                        .getLayoutParams();
                                // Only the height is changed; the width comes from the inflated
                                // layout.
                                para.height = width * 3 / 4;
                                iv.setLayoutParams(para);
                                body_layout.addView(l);
                            }
                        }
                    }
                } catch (JSONException e) {
                } catch (IllegalArgumentException e) {

                } catch (SecurityException e) {

                } catch (IllegalStateException e) {

                } catch (IOException e) {

                }
            }

            @Override
            public void onFailure(String message) {
                Log.i("test", "message = " + message);
            }
        });
        // Starts the request for the file code; the callback then fills the screen asynchronously.
        api.getJYHDFile(strcode, ISCMCC(InboxInfoPicActivity.this,
                myApp.getUserSchool().getMobtype()));
    }
}
