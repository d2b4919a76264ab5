/*
 * Shows the user's classes as an expandable list whose groups are classes and whose children are
 * students, and sends a text message to the ticked classes or students. The class list is fetched
 * on resume while none are loaded, and a class's students are fetched the first time its group is
 * expanded, stored by group position. Tick state lives in groupCheckBox and childCheckBox, which
 * are handed to MyClassExpandableAdapter, so the adapter and the click listener read and write the
 * same maps. Network replies reach the two Handlers as messages, which build tick state and report
 * send results.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.MyClassBaseAdapter;
import com.alvalor.jxhd.Adapter.MyClassExpandableAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyClassStudent;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MyClassUtil;
import com.alvalor.jxhd.widget.MyExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

public class Fragment_MyClass extends Fragment {

    private ImageView mLeftIcon;
    private MyExpandableListView myClassLv;
    private List<MyClass> classlist;
    private MyClassExpandableAdapter adapter;// 多项展开框适配器
    /**
     * One map per class holding a single G_CB boolean; index i is meant to match classlist
     * position i, and entries are added only when handler message 0 runs after a class list
     * arrives.
     */
    private List<Map<String, Boolean>> groupCheckBox;// 保存组的checkbox
    /**
     * Keyed by group position; a group gets an entry only after its students have loaded and
     * handler message 1 has run, so get() for a group never loaded returns null.
     */
    private Map<Integer, List<Map<String, Boolean>>> childCheckBox;// 保存子元素的checkbox
    private MyActivity mainActivity;
    private Dialog iDialog;
    private String classID;//班级id
    private List<MyClassStudent> students = new ArrayList<MyClassStudent>();
    /**
     * Students per group position; whether a key is present decides whether expanding that group
     * triggers a fetch.
     */
    private Map<Integer, List<MyClassStudent>> stuLists = new HashMap<Integer, List<MyClassStudent>>();
    /**
     * Set by the expand listener and by loadClssStudents; getMyClassStudent copies it when the
     * request starts.
     */
    private int groupPosition = 0; //保存列表的组值
    //checkbox的固定值
    private static final String G_CB = "G_CB";
    /**
     * Keys under which the single boolean in each group map and child map is stored.
     */
    private static final String C_CB = "C_CB";
    private String time;
    private MyClassBaseAdapter baseAdapter;
    private EditText sendContent;
    private String content = null;
    private Button sendMsgBtn;
    private TextView emptytTextView;
    private Fragment_MyClass myClassFragment;
    private List<String> categoryList = new ArrayList<String>();
    private int flag = 0;
    private RelativeLayout errorpage;
    private LinearLayout main_rel;
    private Button again_btn;
    private ImageView wifi_btn;

    private int width;

    /**
     * Receives send results from sendMsg: 0 when the server's return code was "0" and 2 for any
     * other code. A transport failure posts nothing, so no toast appears. On success the input box
     * is cleared and adapter.init() is called.
     */
    public Handler historyhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mainActivity.showToast("发送成功!");
                sendContent.setText("");
                adapter.init();
            }
            if (msg.what == 2) {
                mainActivity.showToast("发送失败!");
            }
            super.handleMessage(msg);
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 follows a class list load; message 1 carries in arg1 the group whose
            // students were just stored.
            switch (msg.what) {
                case 0:
                    //初始化每个组的checkbox
                    for (int i = 0; i < classlist.size(); i++) {
                        Map<String, Boolean> curGB = new HashMap<String, Boolean>();
                        curGB.put(G_CB, false);
                        groupCheckBox.add(curGB);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // The group whose students arrived, not the one expanded last.
                    int groupPosition = msg.arg1;
                    //初始化组所对应的checkbox
                    List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();
                    // One unticked entry per student; a class of 30 students gets 30 maps holding
                    // C_CB = false.
                    for (int i = 0; i < stuLists.get(groupPosition).size(); i++) {
                        Map<String, Boolean> curCB = new HashMap<String, Boolean>();
                        curCB.put(C_CB, false);
                        childCB.add(curCB);
                    }
                    // Replaces any child list stored earlier for this group.
                    childCheckBox.put(groupPosition, childCB);
                    adapter.notifyDataSetChanged();
                    // Read through the adapter's static groupCheckBox; if the group was ticked
                    // before its students arrived, changeChild ticks the new children as well.
                    boolean check = MyClassExpandableAdapter.groupCheckBox.get(groupPosition).get(G_CB);
                    if (check) {
                        adapter.changeChild(groupPosition, true);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private TextView titleView;
    private String titleTextStr;

    /**
     * Used when the system recreates the fragment; the title then comes only from the saved state.
     */
    public Fragment_MyClass() {

    }

    /**
     * The title shown in onCreateView is set here; a fragment the system rebuilds (after a turn)
     * gets it back from its saved state.
     */
    public Fragment_MyClass(String text) {
        titleTextStr = text;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView under the same "title" key.
        outState.putString("title", titleTextStr);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            titleTextStr = savedInstanceState.getString("title");
        }
        View view = inflater.inflate(R.layout.myclass, container, false);

        mLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
        mLeftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MyActivity) getActivity()).toggle();
            }
        });

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(titleTextStr);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        // The cast needs the host activity to be a MyActivity, as does the left icon's toggle()
        // call.
        mainActivity = (MyActivity) getActivity();
        myClassFragment = this;
        // 我的班级
        emptytTextView = (TextView) view
                .findViewById(R.id.fragment_myclass_empty);
        myClassLv = (MyExpandableListView) view
                .findViewById(R.id.fragment_myclass_lv);
        // Created fresh on each view creation and passed to the adapter, so both sides share these
        // instances; reassigning one of these fields later would leave the adapter holding the old
        // instance.
        classlist = new ArrayList<MyClass>();
        stuLists = new HashMap<Integer, List<MyClassStudent>>();
        groupCheckBox = new ArrayList<Map<String, Boolean>>();
        childCheckBox = new HashMap<Integer, List<Map<String, Boolean>>>();
        adapter = new MyClassExpandableAdapter(getActivity(), classlist,
                stuLists, groupCheckBox, childCheckBox);
        myClassLv.setAdapter(adapter);
        myClassLv.setOnGroupExpandListener(new OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPos) {
                // Fetches only when stuLists has no entry for this group, so expanding it again
                // reuses the list already loaded.
                groupPosition = groupPos;
                if (!(stuLists.containsKey(groupPos))) {
                    classID = classlist.get(groupPos).getClassID();
                    getMyClassStudent(classID);
                }
            }
        });

        myClassLv.setOnChildClickListener(new OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                // The row's box is toggled for immediate feedback, but the stored state is then
                // updated from the map's previous value, and notifyDataSetChanged redraws every
                // row from the maps.
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.child_checkbox);
                checkBox.toggle();
                // The child was unticked: tick it and count the ticked children; the group is
                // ticked once all of them are. Example: a group of 3 with 2 ticked gives count 3
                // == size 3 after this click.
                if ((childCheckBox.get(groupPosition).get(childPosition)).get(C_CB) == false) {
                    // 点击了未选中的checkbox
                    int count = 0;
                    (childCheckBox.get(groupPosition).get(childPosition)).put(C_CB, true);
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if ((childCheckBox.get(groupPosition).get(i)).get(C_CB)) {
                            count++;
                        }
                    }
                    if (count == childCheckBox.get(groupPosition).size()) {
                        Log.i("size", "---------" + count);
                        groupCheckBox.get(groupPosition).put(G_CB, true);
                    }
                } else {
                    // 点击了已经被选中的checkbox
                    (childCheckBox.get(groupPosition).get(childPosition)).put(C_CB, false);
                    // 如果组已经全选
                    if (groupCheckBox.get(groupPosition).get(G_CB)) {
                        // 取消组的选中状态
                        groupCheckBox.get(groupPosition).put(G_CB, false);
                        // Unticking one child of a fully ticked group clears the group tick and
                        // marks every other child ticked, so only the clicked student drops out.
                        // Example: in a group of 4, clicking child 1 leaves children 0, 2 and 3
                        // ticked.
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if ((childPosition) != i) {
                                (childCheckBox.get(groupPosition).get(i)).put(C_CB, true);
                            }
                        }
                    }
                }
                (adapter).notifyDataSetChanged();
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        sendMsgBtn = (Button) view.findViewById(R.id.fragment_myclass_send_btn);
        sendContent = (EditText) view.findViewById(R.id.fragment_myclass_et);
        time = DateUtil.getCurrentTime(System.currentTimeMillis());
        sendMsgBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The adapter returns ticked student IDs and ticked class IDs as strings; an empty
                // string means nothing of that kind is ticked.
                String ids = adapter.getIDsFromstudent();
                String classids = adapter.getIDsFromsClass();
                Log.i("stu-send-ids", ids + "--");
                Log.i("stu-send-classids", classids + "--");
                // At least one recipient and some text that is not blank after trimming are needed
                // before any request goes out.
                if (ids.equals("") && classids.equals("")) {
                    mainActivity.showToast("收件人不能为空！");
                } else {
                    if (("").equals(sendContent.getText().toString().trim())) {
                        mainActivity.showToast("发送内容不能为空！");
                    } else {
                        content = sendContent.getText().toString().trim();
                        // Students are sent with type "3" and classes with type "2"; when both
                        // kinds are ticked, two requests go out and each reply posts its own
                        // toast.
                        if (!ids.equals("")) {
                            sendMsg("3", ids, content);
                        }
                        if (!classids.equals("")) {
                            sendMsg("2", classids, content);
                        }
                    }
                }
            }
        });

        errorpage = (RelativeLayout) view.findViewById(R.id.error_rel);
        main_rel = (LinearLayout) view.findViewById(R.id.main_rel);
        initErrorpage(errorpage);

        // The loading dialog is created only while the fragment is attached; the request callbacks
        // show and dismiss it.
        if (getActivity() != null) {
            iDialog = DialogUtil.getStartDialog(getActivity());
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    public void initErrorpage(View view) {
        wifi_btn = (ImageView) view.findViewById(R.id.btn_wifi);
        again_btn = (Button) view.findViewById(R.id.btn_again);
        wifi_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (getActivity() != null) {
                    // When the network is up the button just suggests a retry; otherwise it
                    // broadcasts com.alvalor.jxhd.CONNECT_INTERNET for a receiver elsewhere in the
                    // app.
                    if (HttpUtil.checkNetwork(getActivity())) {
                        Toast.makeText(getActivity(),
                                "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent net_intent = new Intent(
                                "com.alvalor.jxhd.CONNECT_INTERNET");
                        getActivity().sendBroadcast(net_intent);
                    }
                }
            }
        });
        again_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                int total = classlist.size();
            }
        });
    }

    @Override
    public void onResume() {
        // With no usable network the same broadcast goes out, but loading still goes ahead.
        if (!preCheckNetwork()) {
            Intent net_intent = new Intent(
                    "com.alvalor.jxhd.CONNECT_INTERNET");
            getActivity().sendBroadcast(net_intent);
        }

        // classlist is created in onCreateView, which runs before onResume. The list is requested
        // only while it is empty, so resuming after a load that returned classes does not fetch
        // again, while an empty or failed reply leads to another request on the next resume.
        if (classlist.size() == 0) {
            getMyClass();
        }

        super.onResume();
        StatService.onResume(this);
    }

    boolean ifchecked = false;

    /**
     * Same lazy fetch as the expand listener, for callers outside this class; it also records the
     * ifchecked value passed in.
     */
    public void loadClssStudents(int groupPos, boolean ifchecked) {
        groupPosition = groupPos;
        this.ifchecked = ifchecked;
        if (!(stuLists.containsKey(groupPos))) {
            classID = classlist.get(groupPos).getClassID();
            getMyClassStudent(classID);
        }
    }


    public void sendMsg(String sendtype, String recvid, String contentStr) {
        // Credentials come from MyApplication's static login fields, as in the two fetch methods.
        String username = MyApplication.LoginUserName;
        String pwd = MyApplication.LoginPassword;
        Api api = new Api(getActivity(), new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The reply's return code picks the historyhandler message.
                if ("0".equals(JsonUtil.getRetCodeFromJson(t))) {
                    historyhandler.sendEmptyMessage(0);
                } else {
                    historyhandler.sendEmptyMessage(2);
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
        api.sendMSG(username, pwd, sendtype, recvid, contentStr);
    }

    private void getMyClass() {
        String username = MyApplication.LoginUserName;
        String pwd = MyApplication.LoginPassword;
        Api api = new Api(getActivity(), new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null) {
                    iDialog.show();
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() != null) {
                    iDialog.dismiss();
                }
                // Parsed classes are appended, and message 0 is queued to build group tick state;
                // it runs after this callback returns, so the visibility changes below happen
                // before groupCheckBox is filled.
                List<MyClass> temp = MyClassUtil.json2MyClassList(t);
                classlist.addAll(temp);
                handler.sendEmptyMessage(0);
                // The list is shown first, then swapped for the empty text when no class came
                // back.
                emptytTextView.setVisibility(View.GONE);
                myClassLv.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                if (classlist.size() == 0) {
                    emptytTextView.setVisibility(View.VISIBLE);
                    myClassLv.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure only the dialog is dismissed; no message is shown.
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null) {
                    iDialog.dismiss();
                }

            }
        });
        api.getMyClass(username, pwd);
    }

    private void getMyClassStudent(String classid) {
        // The reply belongs to the group expanded now; another may be expanded before it arrives.
        final int group = groupPosition;
        String username = MyApplication.LoginUserName;
        String pwd = MyApplication.LoginPassword;
        Api api = new Api(getActivity(), new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null) {
                    iDialog.show();
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                if (getActivity() != null) {
                    iDialog.dismiss();
                }
                List<MyClassStudent> temp = MyClassUtil
                        .getMyClassStudentList(t);
                // A new list for each reply, so every group keeps its own list in stuLists rather
                // than sharing one instance.
                students = new ArrayList<MyClassStudent>();
                students.addAll(temp);
                stuLists.put(group, students);
                // arg1 carries the captured group, so message 1 builds tick state for the class
                // these students belong to.
                handler.sendMessage(handler.obtainMessage(1, group, 0));
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                if (getActivity() != null) {
                    iDialog.dismiss();
                }
            }
        });
        api.getMyClassStudent(username, pwd, classid);
    }


    public void showToast(String text) {
        // Uses getActivity() without a null check, so it needs the fragment to be attached. The
        // custom mytoast layout is shown for the long duration with no gravity and a zero offset.
        View myToast = this.getActivity().getLayoutInflater().inflate(R.layout.mytoast, null);
        Toast toast = new Toast(this.getActivity().getApplicationContext());
        toast.setView(myToast);
        TextView tView = (TextView) myToast.findViewById(R.id.toast_tv);
        tView.setText(text);
        toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        // 获取GridView的adapter
        ListAdapter listAdapter = gridView.getAdapter();
        // With no adapter the GridView's layout params are left unchanged.
        if (listAdapter == null) {
            return;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        int totalHeight = 0;
        Log.i("total", listAdapter.getCount() + "");
        // With no items the height is 0; otherwise it is the row count times the first item's
        // measured height, which assumes 5 columns and rows of equal height.
        if (listAdapter.getCount() == 0)
            params.height = 0;
        else {
            View listViewItem = listAdapter.getView(0, null, gridView);
            // 计算子项view 的宽高
            listViewItem.measure(0, 0);
            // 每行5列，统计所有行的总高度
            if (listAdapter.getCount() % 5 == 0)
                totalHeight = (listAdapter.getCount() / 5)
                        * listViewItem.getMeasuredHeight(); // 算出总像素高度
            else
                totalHeight = (listAdapter.getCount() / 5 + 1)
                        * listViewItem.getMeasuredHeight(); // 算出总像素高度

            params.height = totalHeight;
        }// 设置GridView的高度
        gridView.setLayoutParams(params);
    }

    /**
     * Returns false when there is no active network and otherwise NetworkInfo.isAvailable(); it
     * calls getActivity() directly, so the fragment must be attached.
     */
    private boolean preCheckNetwork() {
        boolean flag = false;
        ConnectivityManager cwjManager = (ConnectivityManager) getActivity().getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo info = cwjManager.getActiveNetworkInfo();
        if (info != null) {
            flag = info.isAvailable();
        }
        return flag;
    }
}
