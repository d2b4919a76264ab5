/*
 * Shows the logged-in user's classes as an expandable list, loads each class's students on demand,
 * lets the user tick classes or students and posts a text message to them. onResume starts
 * MyClassAsyncTask while the class list is empty. Its result fills classlist, and handler message
 * 0 then builds one unchecked group flag per class. Expanding a group, or calling
 * loadClssStudents, starts MyClassStudentAsyncTask, which stores the students in stuLists under
 * the group index and posts message 1 to build that group's child flags. The adapter is built from
 * classlist, stuLists, groupCheckBox and childCheckBox, and the code here fills those same objects
 * in place.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.MyClassBaseAdapter;
import com.alvalor.jxhd.Adapter.MyClassExpandableAdapter;
import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.Adapter.StuAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyClassStudent;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.util.MyClassUtil;
import com.alvalor.jxhd.widget.MyExpandableListView;
import com.alvalor.jxhd.widget.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassFragment extends Fragment {

    private List<MyClass> classlist;
    private MyExpandableListView myClassLv;
    private MyClassExpandableAdapter adapter;
    private MyClassBaseAdapter baseAdapter;
    private TextView emptytTextView;
    private List<MyClassStudent> students = new ArrayList<MyClassStudent>();
    /**
     * Students keyed by group index, filled only by MyClassStudentAsyncTask; a missing key means
     * that group has not been loaded yet, which is what triggers a fetch on expand.
     */
    private Map<Integer, List<MyClassStudent>> stuLists = new HashMap<Integer, List<MyClassStudent>>();
    /**
     * Index of the group being fetched; each MyClassStudentAsyncTask copies it into pos when
     * constructed, so a later expand does not change where an earlier result is stored.
     */
    private int groupPosition = 0;
    private String classID, content = null;
    private Button sendMsgBtn;
    private EditText sendContent;
    private String time;
    private Dialog iDialog;
    private MyActivity mainActivity;
    private MyClassFragment myClassFragment;
    private LinearLayout mainpage;
    private RelativeLayout errorpage;
    private ScrollView iScrollView;
    private TextView titleView;
    private ImageView mLeftIcon;
    private String title;


    public MyClassFragment() {

    }

    /**
     * Title shown in the header by onCreateView; the no-argument constructor leaves it null.
     */
    public MyClassFragment(String title) {
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myclass, container, false);

        // The left header icon opens or closes the activity's menu through MyActivity.toggle, and
        // only while the fragment is attached.
        mLeftIcon=(ImageView)view.findViewById(R.id.iv_left_icon);
        mLeftIcon.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(getActivity()!=null){
                    ((MyActivity)getActivity()).toggle();
                }
            }
        });
        titleView=(TextView)view.findViewById(R.id.tv_title);
        titleView.setText(title);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        Log.i("bb", width + "   " + dm.heightPixels);

        mainActivity = (MyActivity) getActivity();
        myClassFragment = this;
        emptytTextView = (TextView) view.findViewById(R.id.fragment_myclass_empty);
        myClassLv = (MyExpandableListView) view.findViewById(R.id.fragment_myclass_lv);
        // New collections are created on each view creation and passed to the adapter constructor;
        // the handler and tasks below add to these same objects rather than assigning new ones.
        classlist = new ArrayList<MyClass>();
        stuLists = new HashMap<Integer, List<MyClassStudent>>();
        groupCheckBox = new ArrayList<Map<String, Boolean>>();
        childCheckBox = new HashMap<Integer, List<Map<String, Boolean>>>();
        adapter = new MyClassExpandableAdapter(getActivity(), classlist, stuLists, groupCheckBox, childCheckBox);
        myClassLv.setAdapter(adapter);
        // A group's students are fetched only the first time it is expanded; a group already
        // present in stuLists is not reloaded.
        myClassLv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPos) {
                groupPosition = groupPos;
                if (!stuLists.containsKey(groupPos)) {
                    classID = classlist.get(groupPos).getClassID();
                    new MyClassStudentAsyncTask().execute(MyApplication.LoginUserName, MyApplication.LoginPassword, classID);
                }
            }
        });
        myClassLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.child_checkbox);
                checkBox.toggle();
                // An unchecked child becomes checked, and if every child of the group is then
                // checked, the group flag is set too; e.g. with 3 students and 2 already ticked,
                // ticking the third gives count 3 and sets G_CB.
                if (!(childCheckBox.get(groupPosition).get(childPosition)).get(C_CB)) {
                    int count = 0;
                    (childCheckBox.get(groupPosition).get(childPosition)).put(C_CB, true);
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if (childCheckBox.get(groupPosition).get(i).get(C_CB)) {
                            count++;
                        }

                    }
                    if (count == childCheckBox.get(groupPosition).size()) {
                        Log.i("size", "---------" + count);

                        groupCheckBox.get(groupPosition).put(G_CB, true);
                    }
                } else {
                    (childCheckBox.get(groupPosition).get(childPosition)).put(C_CB, false);
                    // Unticking a child always clears its own flag; if the whole group was ticked,
                    // the group flag is cleared and every other child is set true, so the
                    // remaining students stay selected.
                    if (groupCheckBox.get(groupPosition).get(G_CB)) {
                        groupCheckBox.get(groupPosition).put(G_CB, false);
                        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                            if (childPosition != i) {
                                childCheckBox.get(groupPosition).get(i).put(C_CB, true);
                            }
                        }
                    }
                }
                // Returning false reports the click as not consumed after the flags and list have
                // been updated.
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        sendMsgBtn = (Button) view.findViewById(R.id.fragment_myclass_send_btn);
        sendContent = (EditText) view.findViewById(R.id.fragment_myclass_et);
        time = DateUtil.getCurrentTime(System.currentTimeMillis());
        sendMsgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ids come from the selected students and classids from the selected whole
                // classes; either may be empty, but not both, for a send to go ahead.
                String ids = adapter.getIDsFromstudent();
                String classids = adapter.getIDsFromsClass();
                Log.i("stu-send-ids", ids + "--");
                Log.i("stu-send-classids", classids + "--");
                if (ids.equals("") && classids.equals("")) {
                    mainActivity.showToast("收件人不能为空！");
                } else if ("".equals(sendContent.getText().toString().trim())) {
                    mainActivity.showToast("发送内容不能为空！");
                } else {
                    content = sendContent.getText().toString().trim();
                    // Students and whole classes go out as separate requests with type "3" and
                    // "2"; the button is disabled before each and re-enabled by historyhandler
                    // when a request reports back.
                    if (!ids.equals("")) {
                        sendMsgBtn.setEnabled(false);
                        new MyClassSendToStudents().execute(MyApplication.LoginUserName, MyApplication.LoginPassword, "3", ids, content);
                    }
                    if (!classids.equals("")) {
                        sendMsgBtn.setEnabled(false);
                        new MyClassSendToStudents().execute(MyApplication.LoginUserName, MyApplication.LoginPassword, "2", classids, content);
                    }
                }

            }
        });

        if (getActivity() != null) {
            iDialog = DialogUtil.getStartDialog(getActivity());
        }

        // mainpage and errorpage swap visibility depending on whether the class list request
        // succeeded.
        mainpage = (LinearLayout) view.findViewById(R.id.main_rel);
        errorpage = (RelativeLayout) view.findViewById(R.id.error_rel);
        checkWifi2 = (ImageView) errorpage.findViewById(R.id.btn_wifi);
        retryBtn2 = (Button) errorpage.findViewById(R.id.btn_again);

        bindListener();
        return view;
    }


    /**
     * Retry reloads the class list only while it is still empty; the wifi icon either toasts that
     * the network is up or broadcasts the app's connect-internet action.
     */
    private void bindListener() {
        retryBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classlist.size() == 0) {
                    new MyClassAsyncTask().execute(MyApplication.LoginUserName, MyApplication.LoginPassword);
                }
            }
        });
        checkWifi2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    if (HttpUtil.checkNetwork(getActivity())) {
                        Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
                    } else {
                        Intent net_intent = new Intent(
                                "com.alvalor.jxhd.CONNECT_INTERNET");
                        getActivity().sendBroadcast(net_intent);
                    }
                }
            }
        });
    }

    /**
     * Fetches the class list; doInBackground returns the raw response, or "failed" when the
     * request throws or the JSON return code is not "0".
     */
    class MyClassAsyncTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            if (getActivity() != null) {
                iDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> paramMap = MyClassUtil.getMyClassParams(params[0], params[1]);
            String path = MyClassUtil.myClassPage;
            String s = null;
            try {
                // getActivity() is called on the worker thread; if the fragment has detached by
                // then the cast call throws and the catch turns it into "failed".
                s = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication) getActivity().getApplicationContext(), path, paramMap, "UTF-8");
                Log.i("myclass", "r->"+s);
                if (!JsonUtil.getRetCodeFromJson(s).equals("0")) {
                    s = "failed";
                }
            } catch (Exception e) {
                e.printStackTrace();
                s = "failed";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() != null) {
                iDialog.dismiss();
            }
            if ("failed".equals(result)) {
                errorpage.setVisibility(View.VISIBLE);
                mainpage.setVisibility(View.GONE);
            } else if ("empty".equals(result)) {
                emptytTextView.setVisibility(View.VISIBLE);
                myClassLv.setVisibility(View.INVISIBLE);
            } else {
                errorpage.setVisibility(View.GONE);
                mainpage.setVisibility(View.VISIBLE);
                try {
                    List<MyClass> temp = MyClassUtil.json2MyClassList(result);
                    // Parsed classes are appended, then message 0 rebuilds one false group flag
                    // per class so groupCheckBox has the same length as classlist.
                    classlist.addAll(temp);
                    handler.sendEmptyMessage(0);
                    if (classlist.size() == 0) {
                        emptytTextView.setVisibility(View.VISIBLE);
                        myClassLv.setVisibility(View.INVISIBLE);

                    } else {
                        emptytTextView.setVisibility(View.GONE);
                        myClassLv.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Keys of the single entry in each checkbox-state map: C_CB for a student, G_CB for a class.
     */
    private static final String C_CB = "C_CB";
    private static final String G_CB = "G_CB";
    /**
     * groupCheckBox holds one map per class in classlist order; childCheckBox maps a group index
     * to one map per student in that group's stuLists entry.
     */
    private List<Map<String, Boolean>> groupCheckBox;
    private Map<Integer, List<Map<String, Boolean>>> childCheckBox;

    /**
     * pos is captured from groupPosition when the task is constructed on the UI thread; loaded
     * carries the parsed students from doInBackground to onPostExecute.
     */
    class MyClassStudentAsyncTask extends AsyncTask<String, String, String> {
        private final int pos = groupPosition;
        private List<MyClassStudent> loaded;

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> paramMap = MyClassUtil.getMyClassStudentParams(params[0], params[1], params[2]);
            String path = MyClassUtil.myclassStuPage;
            String s = null;
            try {
                String result = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication) getActivity().getApplicationContext(), path, paramMap,
                        "UTF-8");
                Log.i("student", "-->" + result);
                List<MyClassStudent> temp = MyClassUtil.getMyClassStudentList(result);
                loaded = new ArrayList<MyClassStudent>();
                loaded.addAll(temp);
                students = loaded;
                // An empty student list returns "empty", which onPostExecute stores like a
                // success, so the group counts as loaded and is not fetched again.
                s = temp.size() == 0 ? "empty" : "success";
            } catch (Exception e) {
                e.printStackTrace();
                s = "failed";
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            // On failure nothing is stored in stuLists, so expanding the group again retries the
            // fetch; the broadcast asks the app to deal with the lost connection.
            if ("failed".equals(result)) {
                Intent mIntent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
                if (getActivity() != null) {
                    getActivity().sendBroadcast(mIntent);
                }
            } else {
                // The list is stored before message 1 is posted, because case 1 reads
                // the loaded group's list from stuLists.
                stuLists.put(pos, loaded);
                handler.sendMessage(handler.obtainMessage(1, pos, 0));
                adapter.notifyDataSetChanged();
                adapter.notifyDataSetInvalidated();
            }
            super.onPostExecute(result);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Message 0 resets the group flags to one unchecked map per class; e.g. three
                    // classes give three {G_CB=false} entries.
                    groupCheckBox.clear();
                    for (int i = 0; i < classlist.size(); i++) {
                        Map<String, Boolean> curGB = new HashMap<String, Boolean>();
                        curGB.put(G_CB, false);
                        groupCheckBox.add(curGB);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    // Message 1 builds unchecked child flags for the group in arg1, sized to that
                    // group's student list; if the adapter's static group flag for that group is
                    // set, changeChild then ticks all its children, so a class ticked before
                    // loading has its students selected.
                    List<Map<String, Boolean>> childCB = new ArrayList<Map<String, Boolean>>();
                    for (int i = 0; i < stuLists.get(msg.arg1).size(); i++) {
                        Map<String, Boolean> curCB = new HashMap<String, Boolean>();
                        curCB.put(C_CB, false);
                        childCB.add(curCB);
                    }
                    childCheckBox.put(msg.arg1, childCB);
                    adapter.notifyDataSetChanged();
                    if (MyClassExpandableAdapter.groupCheckBox.get(msg.arg1).get(G_CB)) {
                        adapter.changeChild(msg.arg1, true);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private StuAdapter stuAdapter;
    private GridView gridView;
    private LinearLayout myClassRoot;
    private RelativeLayout myclassRelativeLayout;
    private Button retryBtn2;
    private ImageView checkWifi2;
    boolean ifchecked = false;

    /**
     * Does the same lazy fetch as expanding a group and also records ifchecked; no request is made
     * when the group's students are already in stuLists.
     */
    public void loadClssStudents(int groupPos, boolean ifchecked) {
        groupPosition = groupPos;
        this.ifchecked = ifchecked;
        if (!stuLists.containsKey(groupPos)) {
            classID = classlist.get(groupPos).getClassID();
            new MyClassStudentAsyncTask().execute(MyApplication.LoginUserName, MyApplication.LoginPassword, classID);
        }
    }

    private EditText dpEditText;
    private Button dpButton;
    private EditText dialogEditText;
    private TextView historyClass;
    private ImageView selClassButton, selhistoryButton;
    private RadioButton radioButton1, radioButton2, radioButton3;
    private NewSpinnerPopWindow spinnerPopWindow, spinnerPopWindow2;
    private String rant;
    private MySpinerAdapter mySpinerAdapter, mySpinerAdapter2;
    private List<String> categoryList = new ArrayList<String>();
    private TextView cateGoryTitle;
    private int width;
    private RadioGroup radioGroup;
    private LinearLayout myclassDiscassRoot;
    private GridView discassGridView;
    private StuAdapter historyStuAdapter;
    private MyListView mListView, hasDPListView;
    private int flag = 0;
    private RelativeLayout historyLayout, selClassLayout;
    private TextView tvTextView, noRanTextView, className;
    private CheckBox saveSend, selAllBox;

    /**
     * Shows text in a long custom toast inflated from R.layout.mytoast; does nothing once the
     * fragment is detached.
     */
    public void showToast(String text) {
        if (getActivity() != null) {
            View myToast = getActivity().getLayoutInflater().inflate(
                    R.layout.mytoast, null);
            Toast toast = new Toast(getActivity().getApplicationContext());
            toast.setView(myToast);
            TextView tView = (TextView) myToast.findViewById(R.id.toast_tv);
            tView.setText(text);
            toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        }
    }

    /**
     * Receives send results: message 0 re-enables the button, shows a success toast, clears the
     * text box and calls adapter.init; message 2 re-enables the button and shows a failure toast.
     * Both return early while the fragment is detached.
     */
    public Handler historyhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if(getActivity()==null)
                    return;
                sendMsgBtn.setEnabled(true);
                Toast.makeText(getActivity(), "信息提交成功,等待系统发送!",
                        3000).show();
                sendContent.setText("");
                adapter.init();
            }
            if (msg.what == 2) {
                sendMsgBtn.setEnabled(true);
                if(getActivity()==null)
                    return;
                Toast.makeText(getActivity(), "发送失败!", 1000)
                        .show();
            }
            super.handleMessage(msg);
        }
    };


    /**
     * Params are user name, password, recipient type ("3" students or "2" classes), recipient ids
     * and message text. The outcome is reported through historyhandler: message 0 when the JSON
     * return code is "0", otherwise message 2.
     */
    class MyClassSendToStudents extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            Map<String, String> paramMap = MessageUtil.getSendMsgParams(params[0],
                    params[1], params[2], params[3], params[4]);
            String path = MyClassUtil.sendMsgPage;
            String result = null;
            try {
                // Without an attached activity, the request goes out through
                // sendHttpRequestByPOST, which takes no application context; otherwise the
                // cookie-carrying variant is used.
                if (getActivity() == null) {
                    result = HttpUtil.sendHttpRequestByPOST(path, paramMap, "UTF-8");
                    Log.i("send", result);
                }else{
                    result = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getActivity().getApplicationContext(), path, paramMap, "UTF-8");
                    Log.i("send", result);
                }
                if ("0".equals(JsonUtil.getRetCodeFromJson(result))) {
                    historyhandler.sendEmptyMessage(0);
                } else {
                    historyhandler.sendEmptyMessage(2);
                }

            } catch (Exception e) {
                e.printStackTrace();
                historyhandler.sendEmptyMessage(2);
                result="success";
            }
            return result;
        }
    }
    @Override
    public void onResume() {
        // The class list is requested on every resume until it holds at least one class, so a
        // failed or empty first load is retried.
        if (classlist.size() == 0) {
            new MyClassAsyncTask().execute(MyApplication.LoginUserName, MyApplication.LoginPassword);
        }
        super.onResume();
        // StatService.onResume and onPause are called in pairs to record page visits for the
        // statistics library.
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    /**
     * Sets a grid's height so every row shows without scrolling, assuming 5 columns and every cell
     * as tall as the first; e.g. 12 items give 12/5+1 = 3 rows and 10 items give exactly 2, each
     * multiplied by the first cell's measured height.
     */
    public void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            final int colums = 5;
            Log.i("total", listAdapter.getCount() + "");
            if (listAdapter.getCount() == 0) {
                params.height = 0;
                gridView.setLayoutParams(params);
            } else {
                View temp = listAdapter.getView(0, null, gridView);
                // measure(0, 0) passes unspecified specs, so the cell reports its natural height.
                temp.measure(0, 0);
                if (listAdapter.getCount() % colums == 0) {
                    totalHeight = listAdapter.getCount() / colums
                            * temp.getMeasuredHeight();
                } else {
                    totalHeight = (listAdapter.getCount() / colums + 1)
                            * temp.getMeasuredHeight();
                }
                params.height = totalHeight;
                gridView.setLayoutParams(params);
            }
        }

    }

    // 监测网络是否断开
    private boolean preCheckNetwork() {
        // Returns true only when there is an active network and it reports itself available; with
        // no active network it returns false.
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }
}
