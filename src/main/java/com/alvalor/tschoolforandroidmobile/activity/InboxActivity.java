/*
 * Shows the user's received messages in a pull-to-refresh list, loaded from the server 20 at a
 * time, and lets the user open, reply to, call, bookmark, forward, delete or clear them. Paging
 * runs through getRecvs: pull-down refreshes from page 1, and reaching the last row fetches the
 * next page, guarded by isLastPage and isLoadingMore. A long press switches the adapter into
 * selection mode, in which the header labels change and taps toggle entries in checkList. Bulk
 * deletion reads those ticks by index against inboxs, and a successful delete reloads the list.
 * Every server call goes through Api with the same user credentials, and each acts only when the
 * reply's retCode is 0.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.alvalor.tschoolforandroidmobile.adapter.InboxListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends BaseActivity {

    private static final String TAG = "JYHDActivity";
    /**
     * Request code for the detail screen; onActivityResult only reacts to results returned under
     * this code.
     */
    private static final int MESSAGEDETAIL = 5001;
    private PullToRefreshListView bodyList;
    private ListView listView;
    private InboxListAdapter inboxListAdapter;
    /**
     * Tick state read and written by index alongside inboxs. Index i here is taken as the row for
     * inboxs.get(i), and the list is handed to the adapter after each page arrives.
     */
    private ArrayList<Boolean> checkList;
    private ArrayList<Inbox> inboxs = new ArrayList<Inbox>();
    private TextView back_str, send_str;// 头部文本
    private LayoutInflater myInflater;
    private EditText huifuEditText;
    private String boxtype;
    private ImageView deleteImage;
    private String messageType = "RECV";
    /**
     * Index into inboxs of the row last opened for detail, so the returned result can mark that
     * row.
     */
    private int openedRow = 0;
    /**
     * Preferences file read only for the "messageright" key, which decides which send screens the
     * send button offers.
     */
    private SharedPreferences sp;

    /**
     * Number of the last page that loaded successfully, not of the page being requested.
     */
    private int currentPage = 1;

    private final int pageSize = 20;

    /**
     * Set once a page comes back with fewer than pageSize entries. It stops further load-more
     * requests until the next refresh resets it.
     */
    private boolean isLastPage = false;

    /**
     * True while a load-more request is in flight, so repeated last-item events don't send
     * overlapping page requests.
     */
    private boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so the screen stays with whatever listeners
        // were attached before the failure.
        try {
            setContentView(R.layout.activity_inbox);
            Bundle b = this.getIntent().getExtras();
            if (b != null && b.getString("boxtype") != null) {
                boxtype = b.getString("boxtype");
            }
            checkList = new ArrayList<Boolean>();
            sp = getSharedPreferences("messageright", MODE_PRIVATE);
            back_str = (TextView) findViewById(R.id.back_str);
            back_str.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is chosen by comparing the visible label with the exact strings
                    // that cancelDelete and the long-press handler set. Changing a label in one
                    // place without the other silently disables this button.
                    if (back_str.getText().equals("返回")) {
                        finish();
                    } else if (back_str.getText().equals("取消")) {
                        cancelDelete();
                    }
                }
            });

            send_str = (TextView) findViewById(R.id.send_str);
            send_str.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In selection mode the button ticks every entry in checkList; otherwise it
                    // starts a new message.
                    if (inboxListAdapter.getFlag()) {
                        // 全选
                        for (int i = 0; i < checkList.size(); i++) {
                            checkList.set(i, true);
                        }
                        inboxListAdapter.notifyDataSetChanged();
                    } else {
                        // A missing preference counts as "0", which offers a chooser: item 0 opens
                        // SendXNMessageActivity and item 1 opens SendMessageActivity. Any other
                        // stored value goes straight to SendMessageActivity.
                        if (sp.getString("messageright", "0").equals("0")) {
                            new AlertDialog.Builder(InboxActivity.this).setTitle("请选择").setItems(new String[]{"校内通知", "班级发送"}, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        case 0:
                                            startActivity(new Intent(InboxActivity.this, SendXNMessageActivity.class));
                                            break;
                                        case 1:
                                            startActivity(new Intent(InboxActivity.this, SendMessageActivity.class));
                                            break;
                                    }
                                }
                            }).setNegativeButton("取消", null).show();
                        } else {
                            startActivity(new Intent(InboxActivity.this, SendMessageActivity.class));
                        }
                    }
                }
            });
            // 删除消息
            deleteImage = (ImageView) findViewById(R.id.delete_image);
            deleteImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String temp = "";
                    int num = 0;
                    // Joins the sendid of every ticked index into a comma-separated list and
                    // counts them. For example, ticks at indices 0 and 2 with sendids 11 and 13
                    // give "11,13" and a count of 2. With nothing ticked, the dialog still appears
                    // with a count of 0 and would send an empty string.
                    for (int i = 0; i < checkList.size(); i++) {
                        if (checkList.get(i)) {
                            if (!temp.equals("")) {
                                temp += ",";
                            }
                            temp = temp + inboxs.get(i).getSendid();
                            num++;
                        }
                    }
                    final String t = temp;
                    new AlertDialog.Builder(InboxActivity.this).setTitle("系统提示").setMessage("您确定要删除" + num + "条信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Bulk deletion goes through delMessage with an empty message id, and
                            // it reloads the list on success. Selection mode is left as it is.
                            delMessage("recvdelsendid", "", t);
                        }
                    }).setNegativeButton("取消", null).create().show();
                }
            });

            bodyList = (PullToRefreshListView) findViewById(R.id.body_list);
            bodyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                    getRecvs(true);
                }
            });

            bodyList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
                @Override
                public void onLastItemVisible() {
                    // Last-item events arrive repeatedly while the end of the list is in view, so
                    // both flags are checked to request the next page at most once at a time.
                    if (!isLastPage && !isLoadingMore)
                        getRecvs(false);

                }
            });

            listView = bodyList.getRefreshableView();

            inboxListAdapter = new InboxListAdapter(InboxActivity.this, inboxs);
            listView.setAdapter(inboxListAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                    if (inboxListAdapter.getFlag()) {
                        // Positions are treated as one ahead of inboxs indices, so position - 1
                        // picks the entry: tapping position 1 toggles or opens inboxs index 0.
                        if (checkList.get(position - 1)) {
                            checkList.set(position - 1, false);
                            // updateOne takes the raw list position, not the shifted index, and
                            // redraws just that row instead of the whole list.
                            inboxListAdapter.updateOne(listView, position, false);
                        } else {
                            checkList.set(position - 1, true);
                            inboxListAdapter.updateOne(listView, position, true);
                        }
                    } else {
                        openedRow = position - 1;
                        Intent i = new Intent(InboxActivity.this, InboxInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("inbox", inboxs.get(position - 1));
                        b.putSerializable("messageType", messageType);
                        i.putExtras(b);
                        // Started for a result, so onActivityResult can mark openedRow once the
                        // detail screen reports back.
                        startActivityForResult(i, MESSAGEDETAIL);

                    }
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> arg0, View view, int position, long id) {
                    // Entering selection mode doesn't tick the pressed row. Returning true
                    // consumes the long press, so the normal item click doesn't also fire.
                    inboxListAdapter.setFlag(true);
                    inboxListAdapter.notifyDataSetChanged();
                    back_str.setText("取消");
                    send_str.setText("全选");
                    deleteImage.setVisibility(View.VISIBLE);
                    return true;
                }
            });
            // First load runs as a refresh, which also resets paging state.
            getRecvs(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取收件箱

    private void getRecvs(final boolean isRefresh) {
        showProgressDialog();
        // A refresh starts again at page 1 and empties the list and its ticks before the request is sent.
        // Loading more asks for the page after currentPage, which advances only when that page arrives.
        if (isRefresh) {
            currentPage = 1;
            isLastPage = false;
            inboxs.clear();
            checkList.clear();
            inboxListAdapter.notifyDataSetChanged();
        } else {
            isLoadingMore = true;
        }
        // The page number is fixed before the async call so the callback can record it. For
        // example, with currentPage 2, a load-more request asks for page 3 and sets currentPage to
        // 3 only when that reply parses with retCode 0.
        final int page = isRefresh ? 1 : currentPage + 1;

        new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {

                dismissProgressDialog();
                // Each mode undoes only its own state: load-more clears its in-flight flag, and
                // refresh closes the pull-down indicator.
                if (!isRefresh)
                    isLoadingMore = false;
                Log.i(TAG, response);
                if (isRefresh)
                    bodyList.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("retObj");
                        currentPage = page;
                        // A short page ends paging. For example, 13 entries against a pageSize of
                        // 20 sets isLastPage, while exactly 20 still allows one more request,
                        // which may come back empty.
                        if (jsonArray.length() < pageSize)
                            isLastPage = true;
                        getInboxs(jsonArray);
                        inboxListAdapter.setList(checkList);
                        inboxListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(String message) {
                Log.i(TAG, message);
                // On failure the refresh case leaves the list empty, because it was cleared before
                // sending. The load-more case keeps the existing rows and can retry on the next
                // last-item event.
                dismissProgressDialog();
                if (isRefresh)
                    bodyList.onRefreshComplete();
                else
                    isLoadingMore = false;
            }
        }).getInboxSendList(myApp.getUserSchool().getTeacherid(), USER.getUser_pw(), "recv", myApp.getUserSchool().getAreaid(), page + "", pageSize + "", ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    /**
     * Appends one Inbox per array element in server order to the end of inboxs. A non-object
     * element throws partway, and the entries already added stay in the list.
     */
    protected void getInboxs(JSONArray jsonArray) throws JSONException {
        Inbox inbox = new Inbox();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
            inbox = getInbox(jsonObject1);
            inboxs.add(inbox);
        }
    }

    /**
     * Only keys that are present are copied, so an absent key leaves that Inbox field at whatever
     * the Inbox constructor sets.
     */
    private Inbox getInbox(JSONObject jsonObject1) throws JSONException {
        Inbox inbox = new Inbox();
        if (jsonObject1.has("sendid"))
            inbox.setSendid(jsonObject1.getString("sendid"));
        if (jsonObject1.has("sendname"))
            inbox.setSendname(jsonObject1.getString("sendname"));
        if (jsonObject1.has("lastMessage"))
            inbox.setLastMessage((jsonObject1.getString("lastMessage")));
        if (jsonObject1.has("lastMessageStatus"))
            inbox.setLastMessageStatus(jsonObject1.getString("lastMessageStatus"));
        return inbox;
    }

    // 回复
    public void huifu(final String receName, final String receId) {
        // Builds the reply dialog from a custom layout with an edit box and a live character
        // counter. Sending is delegated to huifuMessage.
        myInflater = LayoutInflater.from(this);
        View view = myInflater.inflate(R.layout.jyhd_huifu, null);
        huifuEditText = (EditText) view.findViewById(R.id.content_edit);
        final TextView edit_count = (TextView) view.findViewById(R.id.edit_count);
        huifuEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so "  hi " shows 2. This matches the length the send
                // button checks.
                edit_count.setText(huifuEditText.getText().toString().trim().length() + "");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        new AlertDialog.Builder(this).setTitle("回复：" + receName).setIcon(android.R.drawable.ic_dialog_info).setView(view).setPositiveButton("回复", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // An empty or whitespace-only reply keeps the dialog open by clearing the Dialog's
                // private showing flag through reflection, so the dismiss that follows the click
                // does nothing. If the field can't be reached, the exception is ignored and the
                // dialog closes as usual.
                if (huifuEditText.getText().toString().trim().length() < 1) {
                    try {
                        Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                        field.setAccessible(true);
                        // 将mShowing变量设为false，表示对话框已关闭
                        field.set(dialog, false);
                    } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                    }
                    Toast.makeText(InboxActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();

                } else {
                    huifuMessage(receId, huifuEditText.getText().toString().trim());
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // Sets the flag back before dismissing. Without this, a dialog kept open by an
                    // empty reply couldn't be closed with this button.
                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量恢复为true，使对话框可以正常关闭
                    field.set(dialog, true);
                } catch (NoSuchFieldException | IllegalArgumentException | IllegalAccessException e) {
                }
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Sends the trimmed text to receId using the user's credentials. It uses xUtils'
     * RequestCallBack, so the body arrives in response.result rather than as a plain string.
     */
    private void huifuMessage(final String receId, String msgcontent) {
        new Api(this, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(InboxActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                Log.i("test", "advice_response=" + response.result);
                try {
                    JSONObject jsonObject = new JSONObject(response.result);
                    // A retCode other than 0 produces no toast at all. Only a malformed body or a
                    // transport failure shows the failure message.
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(InboxActivity.this, "回复成功，请等待系统发送", Toast.LENGTH_SHORT).show();
                        // Records the reply through addIntegral with the recipient's id only after
                        // the server accepts the message.
                        addIntegral("4", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), "1", receId, myApp.getUserSchool().getSchid(), myApp.getUserSchool().getIsbzr()
                                , "", ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
                    }
                } catch (JSONException e) {
                    Toast.makeText(InboxActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }).sendMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), msgcontent, "3", receId, USERSCHOOL.getAreaid(), "", "", "", ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    // 获取知选择联系人信息
    public void getPersonalInfo(String sendId) {
        // Looks up the sender's contact details and, if found, offers to call them.
        showProgressDialog();

        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response =" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        JSONArray jsonArray = jsonObject.getJSONArray("retObj");
                        // Only the first element of retObj is read. An empty array or a missing
                        // "mobile" key throws JSONException, which is ignored, so nothing happens
                        // after the spinner closes.
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        String mobile = jsonObject1.getString("mobile");
                        takePhone(mobile);
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message =" + message);
            }
        }).getPersonalInfo(sendId, USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    // 拨打电话
    private void takePhone(final String mobile) {
        new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("呼出电话将产生语音资费，您是否要继续拨打？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL dials immediately without the dialer's own confirmation, which is
                // why the cost warning dialog comes first.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + mobile));
                InboxActivity.this.startActivity(intent);
            }
        }).setNegativeButton("取消", null).show();
    }

    // 加入收藏
    public void gotoColl(String sendId, String msgcontent) {
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        // On success the server's own retMsg is shown as the message to the user.
                        Toast.makeText(InboxActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }).gotoColl(USERSCHOOL.getTeacherid(), USER.getUser_pw(), USERSCHOOL.getAreaid(), sendId, msgcontent, ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    // 删除
    public void showDelDialog(final String boxtype, final String messageid, final String Delsendid) {
        new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该信息？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Single-message deletion passes the box type, message id and sender id on to
                // delMessage unchanged.
                delMessage(boxtype, messageid, Delsendid);
            }
        }).setNegativeButton("取消", null).show();
    }

    public void delMessage(String boxtype, String messageid, String delsendid) {
        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(InboxActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
                        // A successful delete reloads from page 1, which empties checkList and
                        // resets paging.
                        getRecvs(true);
                    } else {
                        Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                Log.i("test", "message = " + message);
            }
        }).delInboxMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), USERSCHOOL.getAreaid(), boxtype, messageid, delsendid, ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    // 清空
    public void showDelAllDialog(final String boxtype) {
        String title = "";
        // Only "RECV" gets a prompt text; any other box type shows the dialog with an empty
        // message.
        if ("RECV".equals(boxtype)) {
            title = "您是否要清空收件箱？";
        }
        new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage(title).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearMessageBox(boxtype);
            }
        }).setNegativeButton("取消", null).show();
    }

    private void clearMessageBox(final String boxtype) {

        showProgressDialog();
        new Api(this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(InboxActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        // inboxs is emptied for any box type, but the adapter is told only for
                        // "RECV". For other types the shown rows aren't refreshed until something
                        // else triggers a redraw.
                        inboxs.clear();
                        if ("RECV".equals(boxtype)) {
                            inboxListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                Toast.makeText(InboxActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }).clearMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(), boxtype, USERSCHOOL.getAreaid(), ISCMCC(InboxActivity.this, myApp.getUserSchool().getMobtype()));
    }

    // 转发
    public void forwardMessage(String content) {
        // Forwarding only opens the compose screen with the text pre-filled under "content";
        // nothing is sent here.
        Intent i = new Intent(InboxActivity.this, SendMessageActivity.class);
        Bundle b = new Bundle();
        b.putString("content", content);
        i.putExtras(b);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MESSAGEDETAIL:
                // A null data Intent yields a null result, so the status update below is skipped.
                String result = data != null ? data.getStringExtra("result") : null;
                // Both conditions are needed: a result code of 101 together with the "OK" extra
                // sets the opened row's lastMessageStatus to "1". Any other combination leaves the
                // list unchanged.
                if (resultCode == 101 && "OK".equals(result)) {
                    // openedRow must still point at the row opened from the list. The list must not be
                    // reloaded in between, or this marks a different entry.
                    inboxs.get(openedRow).setLastMessageStatus("1");
                    inboxListAdapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves selection mode if it is on, and otherwise closes the screen. The method
        // returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (inboxListAdapter.getFlag()) {
                cancelDelete();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * Restores the normal header labels that the back_str click handler compares against, hides
     * the delete icon and unticks every entry while keeping checkList's size.
     */
    public void cancelDelete() {
        back_str.setText("返回");
        send_str.setText("发消息");
        inboxListAdapter.setFlag(false);
        inboxListAdapter.notifyDataSetChanged();
        deleteImage.setVisibility(View.GONE);
        for (int i = 0; i < checkList.size(); i++) {
            checkList.set(i, false);
        }
    }

}
