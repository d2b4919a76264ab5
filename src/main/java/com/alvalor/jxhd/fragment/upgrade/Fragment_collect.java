/*
 * Shows the logged-in user's collected messages in a pull-to-refresh list that loads page by page
 * from Api.getCollectList. onCreateView inflates the layout, findViews builds the loading, error
 * and empty views, bindListener wires the controls and creates the adapter over mCollectData, and
 * then the first page is requested; findViews must run before bindListener because the listeners
 * use the views it assigns. The callback in getList picks which status view the list shows as its
 * empty view, and either replaces or appends rows in mCollectData, the list shared with
 * BoxAdapter. Tapping a row opens a reusable detail dialog whose delete button calls deleteMsg,
 * which asks the server to remove the message and drops it from the list on success.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.OutboxUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_collect extends Fragment {

    /**
     * Header text, set only by the one-argument constructor; with the no-argument constructor it
     * stays null and null is what gets logged and passed to the title view.
     */
    private String title;
    private TextView titleView;
    private ImageView mLeftIcon;
    PullToRefreshListView mLV;
    ListView actualListView;
    View loading;
    View loadFailed;
    View loadEmptyData;
    View fragView;
    ImageView checkWifi;
    Button retryBtn;
    MyApplication mainApp;
    /**
     * Backing list shared with mCollectAdapter, so it must be changed in place and followed by
     * notifyDataSetChanged; it is created in bindListener and is null before onCreateView.
     */
    private List<IMessage> mCollectData;//数据
    TextView loadEmptyText;
    /**
     * lDialog is the message-detail dialog, built lazily in showDetail and reused; iDialog is the
     * progress dialog shown while a delete request runs.
     */
    private Dialog lDialog;
    private Dialog iDialog;
    private BoxAdapter mCollectAdapter;
    String TAG = "Fragment_collect";
    public Fragment_collect() {
    }

    /**
     * One-based page number sent to the server. Refresh and retry reset it to 1, reaching the last
     * row increments it before the request, and a failed load-more decrements it again; at page 2,
     * reaching the end asks for 3, and a failure puts it back to 2 so the next attempt requests
     * page 3 again.
     */
    int page = 1;
    final int PAGESIZE=20;

    public Fragment_collect(String title) {
        this.title = title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the application object is available once the view
        // is built.
        mainApp = (MyApplication) this.getActivity().getApplication();

    }

    /**
     * The three status views are inflated with no parent; they are shown only when getList passes
     * one of them to mLV.setEmptyView.
     */
    private void findViews(LayoutInflater inflater) {
        mLeftIcon = (ImageView) fragView.findViewById(R.id.iv_left_icon);
        titleView = (TextView) fragView.findViewById(R.id.tv_title);
        Log.i(TAG, title + "---");
        titleView.setText(title);

        mLV = (PullToRefreshListView)fragView.findViewById(R.id.outbox_listview);

        loading = inflater.inflate(R.layout.list_loading_with_text, null);
        loadFailed = inflater.inflate(R.layout.errorpage, null);
        checkWifi = (ImageView) loadFailed.findViewById(R.id.btn_wifi);
        retryBtn = (Button) loadFailed.findViewById(R.id.btn_again);
        loadEmptyData = inflater.inflate(R.layout.list_loading_dataempty_with_text, null);
        loadEmptyText = (TextView)loadEmptyData.findViewById(R.id.loading_message_empty);
        loadEmptyText.setText("还没有收藏任何消息.");
    }

    /**
     * 绑定listener
     */
    private void bindListener() {
        // Retry restarts from the first page with isFresh set and isGetMore clear, so a successful
        // response replaces the list instead of appending to it.
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page=1;
                getList(true,false);
            }
        });

        checkWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGotoSystemNetworkSetting();
            }
        });


        // The cast requires the host activity to be a MyActivity; any other host would throw
        // ClassCastException here.
        mLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    ((MyActivity) getActivity()).toggle();
                }
            }
        });
        mLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // The listener can fire after the fragment is detached, and the date formatting
                // needs a context, so nothing happens without an activity.
                if (getActivity() != null) {
                    String label = DateUtils.formatDateTime(
                            getActivity().getApplicationContext(),
                            System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    page=1;
                    getList(true,false);
                }
            }
        });
        mLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                Log.i(TAG, page + " 接口调用");
                // The page is advanced before the request so getList sends the new number;
                // getList(true, true) appends the results and rolls page back if the load fails.
                page++;
                getList(true, true);
            }
        });

        // The list and adapter are created here, before onCreateView calls getList, so the
        // asynchronous callback always finds them set.
        mCollectData = new ArrayList<IMessage>();
        mCollectAdapter = new BoxAdapter(getActivity(), mCollectData,1);

        actualListView = mLV.getRefreshableView();

        actualListView.setAdapter(mCollectAdapter);
        actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {
                // The refreshable ListView counts the pull-to-refresh header as row 0, so tapping
                // the first message gives pos 1 and index 0 in mCollectData.
                showDetail(mCollectData.get(pos - 1), pos - 1);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        fragView = inflater.inflate(R.layout.outbox_container, container, false);

        findViews(inflater);

        bindListener();
        // Reset so a recreated view starts again from the first page rather than where an earlier
        // view stopped.
        page=1;
        getList(true,false);
        if (getActivity() != null)
            iDialog = DialogUtil.getDeleteDialog(getActivity());

        return fragView;
    }

    /**
     * 消息获取；刷新和下一页复用的是同一接口；只需根据标志判断是刷新还是下一页
     */
    private void getList(final boolean isFresh,final boolean  isGetMore) {
        if (getActivity() != null) {
            Api api = new Api(getActivity(), new AjaxCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                    // The full loading view replaces the list only for first and refresh loads;
                    // loading more keeps the existing rows on screen.
                    if (!isGetMore) {
                        loading.setVisibility(View.VISIBLE);
                        loadFailed.setVisibility(View.GONE);
                        loadEmptyData.setVisibility(View.GONE);
                        mLV.setEmptyView(loading);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT)
                                .show();
                        Log.i("error", t.toString());
                        // Every call in this code passes isFresh as true, so the pull-to-refresh
                        // indicator is always stopped on failure.
                        if (isFresh) {
                            mLV.onRefreshComplete();
                        }

                        loading.setVisibility(View.GONE);
                        loadFailed.setVisibility(View.VISIBLE);
                        loadEmptyData.setVisibility(View.GONE);
                        mLV.setEmptyView(loadFailed);
                    }
                    // The rollback sits outside the activity check so page stays consistent even
                    // when the response arrives after detaching.
                    if (isGetMore) {
                        page--;
                    }
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Log.i("king", t.toString());
                    if (isFresh) {
                        mLV.onRefreshComplete();
                    }

                    // Only a retCode of "0" counts as success; any other code, including a missing
                    // one, shows the error page.
                    if (!"0".equals(JsonUtil.getRetCodeFromJson(t))) {
                        if (isGetMore) {
                            page--;
                        }
                        loading.setVisibility(View.GONE);
                        loadFailed.setVisibility(View.VISIBLE);
                        loadEmptyData.setVisibility(View.GONE);
                        mLV.setEmptyView(loadFailed);
                    } else {
                        //retMsg 为 0 表示没有消息
                        if("0".equals(JsonUtil.getRetMsgFromJson(t))){
                            // A retMsg of "0" shows the empty page, but rows already in
                            // mCollectData are not removed.
                            loading.setVisibility(View.GONE);
                            loadFailed.setVisibility(View.GONE);
                            loadEmptyData.setVisibility(View.VISIBLE);
                            mLV.setEmptyView(loadEmptyData);
                        }
                        else {
                            // The parsed page is merged according to the flags: a refresh (isFresh
                            // without isGetMore) replaces the rows, a load-more appends.
                            List<IMessage> temp = OutboxUtil.json2IMessageList(t);
                            Log.i("zz", temp.size() + "----------");
                            // 下拉刷新时先清空原有数据，上拉加载时追加
                            if (temp != null) {

                                if (isFresh && !isGetMore) {
                                    mCollectData.clear();
                                }

                                mCollectData.addAll(temp);
                                mCollectAdapter.notifyDataSetChanged();
                                if (isFresh) {
                                    mLV.onRefreshComplete();
                                }
                            }

                            // Reached when a refresh returns no messages, or when nothing has
                            // loaded at all, so the placeholder text appears instead of a blank
                            // list.
                            if (mCollectData.size() == 0) {
                                loading.setVisibility(View.GONE);
                                loadFailed.setVisibility(View.GONE);
                                loadEmptyData.setVisibility(View.VISIBLE);
                                mLV.setEmptyView(loadEmptyData);
                            }
                        }

                    }

                }
            });
            try {
                // The page goes to the server as a string; an exception thrown here is only
                // printed.
                api.getCollectList(MyApplication.LoginUserName, MyApplication.LoginPassword, page+"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统网络设置对话框
     */
    private void showGotoSystemNetworkSetting() {
        if (getActivity() != null) {
            // Offers to open the system Wi-Fi settings screen through the
            // "android.settings.WIFI_SETTINGS" intent action, or to cancel.
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_title_msg)
                    .setMessage(R.string.network_not_aviable_then_confirm)
                    .setNeutralButton(R.string.wifi_setting,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intentToNetwork = new Intent(
                                            "android.settings.WIFI_SETTINGS");
                                    startActivity(intentToNetwork);
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    }

    // 获取短信详细内容(Dialog)
    private void showDetail(final IMessage iMessage, final int position) {

        // Two leading spaces indent the first line of the message body in the dialog.
        StringBuilder sb = new StringBuilder();
        sb.append("  ").append(iMessage.getContent());
        String name = iMessage.getSendname();

        String time = iMessage.getSubmittime();
        iMessage.getMessageId();

        // The dialog is built once and reused; each call rebinds the texts and both button
        // listeners, so the listeners always refer to the message last opened.
        if (lDialog == null) {
            if (getActivity() == null) {
                return;
            }
            lDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            lDialog.setContentView(R.layout.my_dialog);
        }
        ((TextView) lDialog.findViewById(R.id.dialog_content)).setAutoLinkMask(Linkify.WEB_URLS);
        ((TextView) lDialog.findViewById(R.id.dialog_content)).setText(sb);
        TextView nameTextView = (TextView) lDialog.findViewById(R.id.dialog_name);
        TextView timeTextView = (TextView) lDialog.findViewById(R.id.dialog_time);
        nameTextView.setText(name);
        timeTextView.setText(time);
        Button buttonOk = (Button) lDialog.findViewById(R.id.dialog_ok);
        Button deleteButton = (Button) lDialog.findViewById(R.id.dialog_delete);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lDialog.dismiss();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lDialog.dismiss();
                // The index is looked up again at tap time instead of using position, because a
                // refresh may have reordered or replaced the rows while the dialog was open; -1
                // means the message is gone and nothing is deleted.
                int current = mCollectData.indexOf(iMessage);
                if (current >= 0) {
                    deleteMsg(current);
                }
            }
        });
        lDialog.show();

    }

    /**
     * 删除消息
     */
    protected void deleteMsg(final int position) {
        // The message object is captured before the request so the success handler removes that
        // same object even if the list shifts while the request is pending.
        final IMessage target = mCollectData.get(position);
        Api api = new Api(getActivity(), new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                // The progress dialog stays up until onSuccess or onFailure dismisses it.
                if (getActivity() != null)
                    iDialog.show();
                super.onStart();
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (getActivity() != null)
                    iDialog.dismiss();
                Log.i("delete", result + "");
                try {
                    JSONObject json = new JSONObject(result);
                    String retCode = json.getString("retCode");
                    // Success needs retCode "0"; a response without that key throws JSONException,
                    // which is only printed, so no toast appears and the row stays.
                    if ("0".equals(retCode)) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "删除成功",
                                    Toast.LENGTH_LONG).show();
                            // The row is removed only if the message is still in the list.
                            if (mCollectData.remove(target)) {
                                mCollectAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "删除失败",
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null) {
                    iDialog.dismiss();
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG)
                            .show();
                }

            }

        });
        // The credentials come from static fields on MyApplication, the same ones getList sends.
        String username = MyApplication.LoginUserName;
        String password = MyApplication.LoginPassword;
        // The message id is read from the same position the caller checked, and the request is
        // sent only while the list has rows.
        if (mCollectData.size() > 0) {
            String messageID = mCollectData.get(position).getMessageId();
            api.delCol(username, password,messageID);

        }
    }


}
