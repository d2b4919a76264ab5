/*
 * Shows a pull-to-refresh, paged list of ZTHDInfo items fetched through Api.getZTHDList.
 * onCreateView builds zthdInfos and an adapter sized from the display, wires the refresh and
 * last-item listeners to getData, and loads page one at once. getData clears the list and resets
 * paging on a refresh, or advances pageNo otherwise. Its callback parses each JSON row, splits the
 * image fields on commas and skips rows titled 班级讨论区, then notifies the adapter.
 */
package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZTHDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.ZTHDInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 专题活动
 */
public class ZTHDFragment extends BaseFragment {
    private ListView body_list;
    private PullToRefreshListView pr_body_list;
    private ZTHDListAdapter zthdListAdapter;
    /**
     * Backing list shared by the adapter and getData; getData clears it and its callback appends
     * to it.
     */
    private ArrayList<ZTHDInfo> zthdInfos;
    private static final int SENDZT = 0x1389;
    /**
     * 1-based page index; getData moves it before each request, and onFailure undoes a load-more
     * step.
     */
    private int pageNo = 1;
    private int pageSize = 10;


    public ZTHDFragment() {
    }

    private MyApplication myApp;

    public ZTHDFragment(MyApplication myApp) {
        this.myApp = myApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zthd, container, false);

        // Display width and height in pixels are read once at view creation and passed to the
        // adapter.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        // A fresh list on every view creation, so paging starts again from page one.
        zthdInfos = new ArrayList<>();

        zthdListAdapter = new ZTHDListAdapter(getActivity(), zthdInfos,width,height);
        pr_body_list = (PullToRefreshListView) view.findViewById(R.id.pr_body_list);
        pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(true);
            }
        });
        pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getData(false);
            }
        });
        body_list = pr_body_list.getRefreshableView();
        body_list.setAdapter(zthdListAdapter);
        body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // Loads page one as soon as the view is created, after the adapter and listeners exist,
        // because the callback uses both.
        getData(true);

        return view;
    }

    // 获取专题活动数据
    private void getData(final boolean isRefresh) {
        // On a refresh, rows are cleared before the request is sent, so the list is empty while
        // waiting and stays empty if the request fails. A load-more advances pageNo, for example
        // from 1 to 2.
        showProgressDialog();
        if (isRefresh){
            zthdInfos.clear();
            zthdListAdapter.notifyDataSetChanged();
            pageNo = 1;
        }else {
            pageNo++;
        }
        new Api(getActivity(), new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("test", "response = " + response);
                // Only a refresh started the pull indicator, so only a refresh completes it.
                if (isRefresh){
                    pr_body_list.onRefreshComplete();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("reCode")){
                        // Rows are added only when reCode is present and equals 0; any other reply
                        // leaves the list as it is.
                        if (jsonObject.getInt("reCode")==0){
                            JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                ZTHDInfo zi = new ZTHDInfo();
                                if (jObject.has("rownumber")){
                                    zi.setRownumber(jObject.getString("rownumber"));
                                }
                                if (jObject.has("id")){
                                    zi.setId(jObject.getString("id"));
                                }
                                if (jObject.has("begintime")){
                                    zi.setBegintime(jObject.getString("begintime"));
                                }
                                if (jObject.has("endtime")){
                                    zi.setEndtime(jObject.getString("endtime"));
                                }
                                if (jObject.has("addtime")){
                                    zi.setAddtime(jObject.getString("addtime"));
                                }
                                // showimg is a comma-separated string: "a.jpg,b.jpg" gives two
                                // entries, and an empty string gives one empty entry, because
                                // split returns the whole input when no comma is found.
                                if (jObject.has("showimg")){
                                    ArrayList<String> list = new ArrayList<>();
                                    String[] listUrl = jObject.getString("showimg").split(",");
                                    for (int i1 = 0; i1 < listUrl.length; i1++) {
                                        list.add(listUrl[i1]);
                                    }
                                    zi.setImagelist(list);
                                }
                                // lshowimg is split the same way into its own list.
                                if (jObject.has("lshowimg")){
                                    ArrayList<String> list = new ArrayList<>();
                                    String[] listUrl = jObject.getString("lshowimg").split(",");
                                    for (int i1 = 0; i1 < listUrl.length; i1++) {
                                        list.add(listUrl[i1]);
                                    }
                                    zi.setLshowimg(list);
                                }
                                if (jObject.has("themetitle")){
                                    zi.setThemetitle(jObject.getString("themetitle"));
                                }
                                if (jObject.has("themecontent2")){
                                    zi.setThemecontent2(jObject.getString("themecontent2"));
                                }
                                if (jObject.has("themecontent")){
                                    zi.setThemecontent(jObject.getString("themecontent"));
                                }
                                if (jObject.has("type")){
                                    zi.setType(jObject.getString("type"));
                                }
                                if (jObject.has("dyncount")){
                                    zi.setDyncount(jObject.getString("dyncount"));
                                }

                                // Rows titled 班级讨论区 are parsed but not added. optString gives ""
                                // for a missing title, so untitled rows are kept. A page can
                                // therefore show fewer than pageSize rows.
                                if (!"班级讨论区".equals(jObject.optString("themetitle"))){
                                    zthdInfos.add(zi);
                                }

                            }
                            // The adapter is notified once per page, after all rows are appended.
                            zthdListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; rows added before the error stay in the list
                    // without a notify.
                    Log.i("test", e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Log.i("test", "message = " + message);
                // A failed refresh leaves pageNo at 1 and the list empty. A failed load-more steps
                // pageNo back, for example from 3 to 2, so the same page is requested again next
                // time.
                if (isRefresh){
                    pr_body_list.onRefreshComplete();
                }else {
                    pageNo--;
                }
            }
        }).getZTHDList("foBkms6rs+0=", "1901", "100492", 110 + "", pageSize + "", pageNo + "",false);
    }

}
