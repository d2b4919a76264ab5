/*
 * Shows a pull-to-refresh, paged list of theme activities for the current teacher, and opens each
 * row either in the browser or in ActivityDetailActivity. onCreateView wires the list, the adapter
 * and both scroll listeners, then lazyLoad fetches page one through getData. getData keeps pageNo
 * in step with each request: a pull resets it to 1, and reaching the last row asks for the next
 * page. The Api callback parses the JSON reply into schdInfos, which is the same list the adapter
 * and the click handler read. desEncode supplies the encoded teacher id and password that are
 * appended to browser URLs.
 */
package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ActivityDetailActivity;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.adapter.SubjectActivityListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.SCHDInfo;
import com.alvalor.utils.DES;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主题活动
 *
 */
public class SubjectActivityFragment extends BaseFragment1 {
    private ListView body_list;
    /**
     * The wrapper that handles the pull and last-item events; body_list is its inner ListView,
     * which gets the adapter and the click listener.
     */
    private PullToRefreshListView pr_body_list;
    private SubjectActivityListAdapter subjectActivityListAdapter;
    /**
     * Backing list shared by the adapter, the click handler and getData's callback; it is changed
     * only in onSuccess, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<SCHDInfo> schdInfos;
    /**
     * 1-based page index sent with each request; getData moves it before the call, and onFailure
     * undoes a load-more step, so a failed page is asked for again with the same number.
     */
    private int pageNo = 1;
    /**
     * Rows per page, sent to the server as a string.
     */
    private int pageSize = 10;

    /**
     * This form leaves myApp null; the browser branches of the click handler call
     * myApp.getUser_2(), so those branches need the MyApplication constructor.
     */
    public SubjectActivityFragment() {
    }

    private MyApplication myApp;

    public SubjectActivityFragment(MyApplication myApp) {
        this.myApp = myApp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain pr_body_list, which is looked up below.
        View view = inflater.inflate(R.layout.fragment_zthd, container, false);
        // A fresh list on every view creation, so rows from an earlier view are dropped and paging
        // starts again through lazyLoad.
        schdInfos = new ArrayList<SCHDInfo>();
        subjectActivityListAdapter = new SubjectActivityListAdapter(getActivity(), schdInfos);
        pr_body_list = (PullToRefreshListView) view.findViewById(R.id.pr_body_list);
        pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pull gesture reloads from page 1 and replaces the rows when the reply
                // arrives.
                getData(true);
            }
        });
        pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Reaching the last visible row asks for the next page, and the rows it returns
                // are appended.
                getData(false);
            }
        });
        body_list = pr_body_list.getRefreshableView();
        body_list.setAdapter(subjectActivityListAdapter);
        body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Picks one of three outcomes from which of title, banner and h5url are empty.
                // With title and banner both empty, a toast is shown whatever h5url holds;
                // otherwise a non-empty h5url opens the browser and an empty one opens
                // ActivityDetailActivity. For example, title "", banner "x.png" and h5url "" reach
                // the fourth branch. Only the exact empty string counts as empty: a null field
                // makes "".equals false and is treated as present. The row is position-1 because
                // the pull-to-refresh list puts a header row at position 0.
                @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //点击每一条数据的时候根据主题标题、图片和h5url判断  八种情况
                               if("".equals(schdInfos.get(position-1).getThemetitle())
                                       &&"".equals(schdInfos.get(position-1).getBanner())
                                       &&"".equals(schdInfos.get(position-1).getH5url())
                                       ){
                                   // All three fields are empty, so there is nothing to open.
                                   Toast.makeText(getActivity(),"暂无主题活动",Toast.LENGTH_SHORT).show();
                               }else if("".equals(schdInfos.get(position-1).getThemetitle())
                                       &&"".equals(schdInfos.get(position-1).getBanner())
                                       &&!"".equals(schdInfos.get(position-1).getH5url())){
                                   // A URL without a title or banner still gives the toast, not
                                   // the browser.
                                   Toast.makeText(getActivity(),"暂无主题活动",Toast.LENGTH_SHORT).show();

                               }else if("".equals(schdInfos.get(position-1).getThemetitle())
                                       &&!"".equals(schdInfos.get(position-1).getBanner())
                                       &&!"".equals(schdInfos.get(position-1).getH5url())){
                                   //打开浏览器显示h5url页面
                                   Intent intent = new Intent();
                                   intent.setAction(Intent.ACTION_VIEW);
                                   // Builds the browser URL from h5url plus a query string.
                                   // Teacher id and password go through desEncode, while mobile
                                   // and areaid are appended as they are, without URL encoding. If
                                   // encoding fails, desEncode returns "", so that parameter is
                                   // sent empty.
                                   intent.setData(Uri.parse(schdInfos.get(position - 1).getH5url() + "?" +
                                           "jxtcode=" + desEncode(BaseActivity.USERSCHOOL.getTeacherid()) + "&" +
                                           "pwd=" + desEncode(myApp.getUser_2().getUser_pw()) + "&" +
                                           "mobile=" + myApp.getUserSchool().getMobile() + "&" +
                                           "areaid=" + BaseActivity.USERSCHOOL.getAreaid()));
                                   startActivity(intent);

                               }else if("".equals(schdInfos.get(position-1).getThemetitle())
                                       &&!"".equals(schdInfos.get(position-1).getBanner())
                                       &&"".equals(schdInfos.get(position-1).getH5url())){
                                    //打开app的内部中的activity
                                   Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                                   // Extras read by the detail screen: teacher and area come from
                                   // BaseActivity.USERSCHOOL, and themeid, title and banner come
                                   // from the row; in this fragment classid and classname are
                                   // always empty.
                                   Bundle bundle = new Bundle();
                                   bundle.putString("jxtcode", BaseActivity.USERSCHOOL.getTeacherid());
                                   bundle.putString("areaid", BaseActivity.USERSCHOOL.getAreaid());
                                   bundle.putString("themeid", schdInfos.get(position - 1).getThemeid());
                                   bundle.putString("classid", "");
                                   bundle.putString("classname", "");
                                   bundle.putString("themetitle", schdInfos.get(position - 1).getThemetitle());
                                   bundle.putString("banner", schdInfos.get(position - 1).getBanner());
                                   intent.putExtras(bundle);
                                   startActivity(intent);

                               }else if(!"".equals(schdInfos.get(position-1).getThemetitle())
                                       &&"".equals(schdInfos.get(position-1).getBanner())
                                       &&"".equals(schdInfos.get(position-1).getH5url())){
                                   //打开app的内部中的activity
                                   Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                                   // Same extras as the banner-only branch, except that banner is
                                   // the empty string and the title is filled.
                                   Bundle bundle = new Bundle();
                                   bundle.putString("jxtcode", BaseActivity.USERSCHOOL.getTeacherid());
                                   bundle.putString("areaid", BaseActivity.USERSCHOOL.getAreaid());
                                   bundle.putString("themeid", schdInfos.get(position - 1).getThemeid());
                                   bundle.putString("classid", "");
                                   bundle.putString("classname", "");
                                   bundle.putString("themetitle", schdInfos.get(position - 1).getThemetitle());
                                   bundle.putString("banner", schdInfos.get(position - 1).getBanner());
                                   intent.putExtras(bundle);
                                   startActivity(intent);

                               }else if(!"".equals(schdInfos.get(position-1).getThemetitle())
                                       &&"".equals(schdInfos.get(position-1).getBanner())
                                       &&!"".equals(schdInfos.get(position-1).getH5url())){
                                   //打开支持h5url页面
                                   Intent intent = new Intent();
                                   intent.setAction(Intent.ACTION_VIEW);
                                   // Title present, banner empty and URL present: the URL takes
                                   // priority over the detail screen.
                                   intent.setData(Uri.parse(schdInfos.get(position - 1).getH5url() + "?" +
                                           "jxtcode=" + desEncode(BaseActivity.USERSCHOOL.getTeacherid()) + "&" +
                                           "pwd=" + desEncode(myApp.getUser_2().getUser_pw()) + "&" +
                                           "mobile=" + myApp.getUserSchool().getMobile() + "&" +
                                           "areaid=" + BaseActivity.USERSCHOOL.getAreaid()));
                                   startActivity(intent);
                               }else if(!"".equals(schdInfos.get(position-1).getThemetitle())
                                       &&!"".equals(schdInfos.get(position-1).getBanner())
                                       &&!"".equals(schdInfos.get(position-1).getH5url())){
                                   //打开支持h5url页面
                                   Intent intent = new Intent();
                                   intent.setAction(Intent.ACTION_VIEW);
                                   // All three fields are present: the browser is opened rather
                                   // than the detail screen.
                                   intent.setData(Uri.parse(schdInfos.get(position - 1).getH5url() + "?" +
                                           "jxtcode=" + desEncode(BaseActivity.USERSCHOOL.getTeacherid()) + "&" +
                                           "pwd=" + desEncode(myApp.getUser_2().getUser_pw()) + "&" +
                                           "mobile=" + myApp.getUserSchool().getMobile() + "&" +
                                           "areaid=" + BaseActivity.USERSCHOOL.getAreaid()));
                                   startActivity(intent);
                               }else if(!"".equals(schdInfos.get(position-1).getThemetitle())
                                       &&!"".equals(schdInfos.get(position-1).getBanner())
                                       &&"".equals(schdInfos.get(position-1).getH5url())){
                                   //打开app的内部中的activity
                                   Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
                                   // Title and banner present with no URL: opens the detail screen
                                   // with the same extras as the other detail branches.
                                   Bundle bundle = new Bundle();
                                   bundle.putString("jxtcode", BaseActivity.USERSCHOOL.getTeacherid());
                                   Log.i("ssssssssssssssssssssssssss", BaseActivity.USERSCHOOL.getTeacherid());
                                   bundle.putString("areaid", BaseActivity.USERSCHOOL.getAreaid());
                                   Log.i("hhhhhhhhhhhhhhhhhhhhhhhhhh", BaseActivity.USERSCHOOL.getAreaid());
                                   bundle.putString("themeid", schdInfos.get(position - 1).getThemeid());
                                   bundle.putString("classid", "");
                                   bundle.putString("classname", "");
                                   bundle.putString("themetitle", schdInfos.get(position - 1).getThemetitle());
                                   bundle.putString("banner", schdInfos.get(position - 1).getBanner());
                                   intent.putExtras(bundle);
                                   startActivity(intent);
                               }
            }
        });
        // Runs only after the adapter and listeners exist, because getData's callback uses
        // pr_body_list and subjectActivityListAdapter.
        lazyLoad();
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Requests data only while the inherited isVisible flag is set; otherwise this call does
        // nothing.
        if (isVisible) {
            getData(true);
        }
    }

    /**
     * isRefresh true resets pageNo to 1; false increments it, for example from 2 to 3. Because the
     * parameter is a boxed Boolean, passing null would throw when it is unboxed in the if test.
     */
    public void getData(final Boolean isRefresh){
        // The dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog();
        if (isRefresh){
            pageNo = 1;
        }else {
            pageNo++;
        }
        new Api(getActivity(), new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.i("response", response+"");
                // On a refresh, old rows are cleared only once the reply arrives, so they stay
                // visible during the request; a load-more keeps them and appends.
                if (isRefresh){
                    pr_body_list.onRefreshComplete();
                    schdInfos.clear();
                    subjectActivityListAdapter.notifyDataSetChanged();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Rows are read only when reCode is present and equals 0; any other reply adds
                    // nothing, which after a refresh leaves the list empty with no toast.
                    if (jsonObject.has("reCode")){
                        if (jsonObject.getInt("reCode")==0){
                            // A missing reObj throws JSONException, which is caught below, so
                            // nothing is added.
                            JSONArray jsonArray = jsonObject.getJSONArray("reObj");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jObject = jsonArray.getJSONObject(i);
                                SCHDInfo si = new SCHDInfo();
                                // A key absent from a row leaves that SCHDInfo field unset.
                                if (jObject.has("rownumber")){
                                    si.setRownumber(jObject.getString("rownumber"));
                                }
                                if (jObject.has("themeid")){
                                    si.setThemeid(jObject.getString("themeid"));
                                }
                                if (jObject.has("themetitle")){
                                    // The title arrives percent-encoded; the one-argument
                                    // URLDecoder.decode uses the platform default charset and
                                    // turns '+' into a space, so "a%20b" becomes "a b".
                                    si.setThemetitle(URLDecoder.decode(jObject.getString("themetitle")));
                                }
                                if (jObject.has("banner")){
                                    si.setBanner(jObject.getString("banner"));
                                }
                                if (jObject.has("h5url")){
                                    si.setH5url(jObject.getString("h5url"));
                                }
                                if (jObject.has("sctime")){
                                    si.setSctime(jObject.getString("sctime"));
                                }
                                if (jObject.has("status")){
                                    si.setStatus(jObject.getString("status"));
                                }
                                schdInfos.add(si);
                            }
                            subjectActivityListAdapter.notifyDataSetChanged();
                            // Checks the whole list, so the toast fires when a refresh returns no
                            // rows, or when a load-more adds none to a list that is already empty.
                            if (schdInfos.size()==0){
                                Toast.makeText(getActivity(),"暂无主题活动",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; rows added before the error stay in the list.
                    Log.i("test", e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                // A failed refresh keeps pageNo at 1 and any old rows. A failed load-more steps
                // pageNo back, for example from 3 to 2, so the next last-item event requests page
                // 3 again.
                if (isRefresh){
                    pr_body_list.onRefreshComplete();
                }else {
                    pageNo--;
                }
                Log.i("test", "message = " + message);
            }
        }).subjectActivity(BaseActivity.USERSCHOOL.getTeacherid(),BaseActivity.USERSCHOOL.getAreaid(),pageNo+"",pageSize+"",false);
    }

    /**
     * DES加密，失败时返回空字符串
     * @param value
     * @return
     */
    public String desEncode(String value){
        // Starts as the empty string, which is returned when DES.encode throws, so callers then
        // put an empty parameter into the URL.
        String value_1 = "";
        try {
            value_1 = DES.encode("KEY_HERE", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value_1;
    }
}
