/*
 * Lists the students of a class chosen from a spinner filled with MainActivity.CLASSLIST, loaded
 * through Api.getTBTXListByClass with the teacher, class, school and area ids; tapping a row opens
 * TBTXDetailActivity for that student. The invite_txt label works as a two-step switch. In "提醒使用",
 * a tap rebuilds the list adapter in mode 2 for picking students. In "确定提醒", a confirmed dialog
 * collects the picked rows' jxtcode values, joins them with commas, sends a fixed invitation text
 * and returns to mode 1. cancle_txt leaves picking mode without sending. tbtxArrayList is shared
 * by the row click, the adapters and the selection scan, so all of them index the same list.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.TBTXListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.TBTX;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 班级学生列表，可提醒家长使用客户端
 */
@SuppressLint("HandlerLeak")
public class TBTXActivity extends BaseActivity {

    private Spinner class_spinner;

    private TextView back_str;
    private TextView invite_txt;
    private TextView cancle_txt;
    private ListView listview;
    /**
     * Current students in display order; each successful getData replaces it, and the adapters,
     * the row click and getSendList read it by position.
     */
    private ArrayList<TBTX> tbtxArrayList;
    private TBTXListAdapter tbtxListAdapter;
    private ArrayAdapter<UserClass> spinner_adapter;
    private Button bjkj_bottom_bjdt_button;
    private Button bjkj_bottom_tbtx_button;
    private Button bjkj_bottom_zthd_button;
    /**
     * jxtcode values of the picked students, rebuilt by getSendList before each send.
     */
    private List<String> sendList;
    private static final String TAG = "TBTXActivity";
    private int state = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_tbtx);
            back_str = (TextView) findViewById(R.id.back_str);
            back_str.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    TBTXActivity.this.finish();
                }
            });
            class_spinner = (Spinner) findViewById(R.id.class_spinner);
            // 建立Adapter并且绑定数据源
            spinner_adapter = new ArrayAdapter<UserClass>(this, R.layout.tbtx_spinner_item, MainActivity.CLASSLIST);
            // 绑定 Adapter到控件
            spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            class_spinner.setAdapter(spinner_adapter);
            class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Changing class resets the label to "提醒使用" and reloads; a successful reload
                    // rebuilds the adapter in mode 1, which drops any picking in progress.
                    if (class_spinner.getSelectedItem() != null) {
                        invite_txt.setText("提醒使用");
                        getData();
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            sendList = new ArrayList<String>();
            listview = (ListView) findViewById(R.id.listview);
            tbtxArrayList = new ArrayList<TBTX>();
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped student's id, name, image and jxtcode; the position
                    // matches tbtxArrayList because the adapter is built from that same list.
                    Intent i = new Intent(TBTXActivity.this, TBTXDetailActivity.class);
                    Bundle b = new Bundle();
                    b.putString("studentid", tbtxArrayList.get(position).getUserid());
                    b.putString("studentName", tbtxArrayList.get(position).getUsername());
                    b.putString("studentImage", tbtxArrayList.get(position).getUserimg());
                    b.putString("jxtcode", tbtxArrayList.get(position).getJxtcode());
                    i.putExtras(b);
                    startActivity(i);
                }
            });
            invite_txt = (TextView) findViewById(R.id.invite_txt);
            invite_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The label text is the mode state, so these two strings must match every
                    // setText that switches modes, or taps would fall through both branches and do
                    // nothing.
                    if ("提醒使用".equals(invite_txt.getText().toString().trim())) {
                        // Rebuilds the adapter over the same list with mode 2, the mode used here
                        // for picking recipients.
                        tbtxListAdapter = new TBTXListAdapter(TBTXActivity.this, tbtxArrayList, 2);
                        listview.setAdapter(tbtxListAdapter);

                        invite_txt.setText("确定提醒");
                        cancle_txt.setVisibility(View.VISIBLE);
                    } else if ("确定提醒".equals(invite_txt.getText().toString().trim())) {
                        new AlertDialog.Builder(TBTXActivity.this)
                                .setTitle("系统提示")
                                // 设置对话框标题
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setMessage("您是否确定邀请？")
                                // 设置显示的内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加按钮

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {// 确定按钮的响应事件
                                        invite_txt.setText("提醒使用");
                                        cancle_txt.setVisibility(View.INVISIBLE);
                                        // getSendList must run before the adapter is rebuilt in
                                        // mode 1 below, so it reads the picks made in mode 2.
                                        getSendList();
                                        String sendReceid = getSendReceId();
                                        Log.e("t", sendReceid);
                                        // The text names the logged-in teacher from getUser_2, and
                                        // the recipients are the comma-joined jxtcode values; with
                                        // nothing picked, sendMessage still runs with an empty id
                                        // string.
                                        sendMessage("家长你好，" + myApp.getUser_2().getUsername()
                                                + "老师喊你快来使用智慧教育家长版客户端，可以更好的了解孩子在校情况！客户端下载地址 http://download.example/s",
                                                sendReceid);
                                        tbtxListAdapter = new TBTXListAdapter(TBTXActivity.this, tbtxArrayList, 1);
                                        listview.setAdapter(tbtxListAdapter);

                                    }
                                }).setNegativeButton("取消", null).show();
                    }


                }
            });
            cancle_txt = (TextView) findViewById(R.id.cancle_txt);
            cancle_txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Returns to mode 1 without reading the picks or sending anything.
                    invite_txt.setText("提醒使用");
                    cancle_txt.setVisibility(View.INVISIBLE);
                    tbtxListAdapter = new TBTXListAdapter(TBTXActivity.this, tbtxArrayList, 1);
                    listview.setAdapter(tbtxListAdapter);
                }
            });

            // getData reads the selected class, so loading is skipped when CLASSLIST is empty and
            // nothing is selected.
            if (class_spinner.getSelectedItem() != null) {
                getData();
            }
            // 对底部条的按钮进行初始化设置
            setBottomBar();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setBottomBar() {
        bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
        bjkj_bottom_bjdt_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Finishing this screen on a tab switch keeps the tab activities from stacking up
                // in the back stack.
                startActivity(new Intent(TBTXActivity.this, BJKJActivity.class));
                finish();
            }
        });
        bjkj_bottom_tbtx_button = (Button) findViewById(R.id.bjkj_bottom_tbtx_button);
        // Marks this screen's tab as the current one.
        bjkj_bottom_tbtx_button.setSelected(true);
    }

    protected void getSendList() {
        sendList.clear();
        // Pick flags come from a static in TBTXListAdapter indexed by row, read for positions 0 to
        // size-1 of the current list; flags true, false, true over three students add the first
        // and third jxtcode.
        for (int i = 0; i < tbtxArrayList.size(); i++) {
            Log.e(TAG, String.valueOf(TBTXListAdapter.getIsSelected().get(i)));
            if (TBTXListAdapter.getIsSelected().get(i)) {
                sendList.add(tbtxArrayList.get(i).getJxtcode());
            }
        }
    }

    private String getSendReceId() {
        StringBuffer sb = new StringBuffer();
        // Adds a comma only between entries: [a, b, c] gives "a,b,c", one entry gives just that
        // entry, and an empty list gives an empty string.
        for (int i = 0; i < sendList.size(); i++) {
            sb.append(sendList.get(i));
            if (i < sendList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    public void getData() {
        // Each request reads class, school and area ids from the selected class, so a class must
        // be selected; the last argument is ISCMCC applied to the school record's mobtype.
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.e(TAG, response);
                try {
                    JSONObject json = new JSONObject(response);
                    int reCode = json.getInt("reCode");
                    // Only reCode 0 replaces the list and resets the adapter to mode 1; any other
                    // code, or a JSONException from parsing or from getStudentList, leaves the
                    // current list and adapter unchanged.
                    if (reCode == 0) {
                        tbtxArrayList = getStudentList(json.getJSONArray("reObj"));
                        tbtxListAdapter = new TBTXListAdapter(TBTXActivity.this, tbtxArrayList, 1);
                        listview.setAdapter(tbtxListAdapter);
                    }

                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String message) {
                // getData shows no progress dialog itself; this call only closes one that another
                // step left open.
                Toast.makeText(TBTXActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }
        }).getTBTXListByClass(myApp.getUserSchool().getTeacherid(), /* 老师id */
                ((UserClass) class_spinner.getSelectedItem()).getClassid(), /* 班级id */
                ((UserClass) class_spinner.getSelectedItem()).getSchid(), /* 学校id */
                ((UserClass) class_spinner.getSelectedItem()).getAreaid(), /* 地区id */
                ISCMCC(this, myApp.getUserSchool().getMobtype())); /* 是否移动用户 */
    }

    /**
     * 发送讯息
     *
     * @param content
     */
    private void sendMessage(String content, String receId) {
        // The dialog is closed on both the success and the failure path, so every send ends with
        // it dismissed.
        showProgressDialog();
        // Arguments passed: teacher id, the user's password from getUser_2, the content, the
        // literal "3", the recipient list, the school's area id, three nulls and the ISCMCC flag.
        new Api(this, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgressDialog();
                Log.e(TAG, responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // retCode 0 means sent and also hides the soft keyboard, and 9 shows the
                    // already-invited notice; a missing retCode, any other value or unparsable
                    // JSON all show the failure toast.
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(TBTXActivity.this, "邀请成功！", Toast.LENGTH_SHORT).show();
                        // 隐藏软键盘
                        View v = getWindow().peekDecorView();// 这里是getWindow().peekDecorView()而不是getCurrentFocus()
                        if (null != v) {
                            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        }
                    } else if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 9) {
                        Toast.makeText(TBTXActivity.this, "已邀请成功，请稍后邀请！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(TBTXActivity.this, "邀请失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(TBTXActivity.this, "邀请失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                dismissProgressDialog();
                Toast.makeText(TBTXActivity.this, "邀请失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            }
        }).sendMessage(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), content, /* 内容 */
                "3",
                receId, /* 接收者id */
                myApp.getUserSchool().getAreaid(), /* 地区id */
                null, null, null, ISCMCC(this, myApp.getUserSchool().getMobtype()));
    }

    protected ArrayList<TBTX> getStudentList(JSONArray jsonArray) throws JSONException {
        ArrayList<TBTX> list = new ArrayList<TBTX>();
        // Builds one TBTX per array element in order. An element that is not an object throws
        // JSONException, which getData's handler catches, so one bad element discards the whole
        // response.
        for (int i = 0; i < jsonArray.length(); i++) {
            TBTX t = getStudent(jsonArray.getJSONObject(i));
            list.add(t);
        }
        return list;
    }

    private TBTX getStudent(JSONObject jsonObject) throws JSONException {
        // Each field stays null when its key is absent, so partial records still produce a TBTX
        // instead of failing the whole list.
        String userid = null;
        String username = null;
        String userimg = null;
        String jxtcode = null;
        String mobile = null;
        String loginnum = null;
        if (jsonObject.has("userid")) {
            userid = jsonObject.getString("userid");
        }
        if (jsonObject.has("username")) {
            username = jsonObject.getString("username");
        }
        if (jsonObject.has("userimg")) {
            userimg = jsonObject.getString("userimg");
        }
        if (jsonObject.has("jxtcode")) {
            jxtcode = jsonObject.getString("jxtcode");
        }
        if (jsonObject.has("mobile")) {
            mobile = jsonObject.getString("mobile");
        }
        if (jsonObject.has("loginnum")) {
            loginnum = jsonObject.getString("loginnum");
        }
        return new TBTX(userid, username, userimg, jxtcode, mobile, loginnum);
    }

    /**
     * 拨打电话
     *
     * @param mobile
     */
    public void takePhone(final String mobile) {
        // The dial starts only after the user confirms the call-charge warning; ACTION_CALL places
        // the call directly instead of opening the dialer and requires the CALL_PHONE permission.
        new AlertDialog.Builder(this).setTitle("系统提示") // 设置对话框标题
                .setIcon(android.R.drawable.ic_dialog_info).setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
                // 设置显示的内容
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {// 添加按钮

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定按钮的响应事件
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + mobile));
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
