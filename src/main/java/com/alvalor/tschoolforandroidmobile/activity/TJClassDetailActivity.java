/*
 * Shows class-level message statistics for a date range, plus an average figure for the same
 * range. onCreate fills the range with the first day of yesterday's month through yesterday, wires
 * the back label, search button and both date fields, then calls getData once; the search button
 * calls it again with whatever range the fields hold then. getData starts two separate Api
 * requests that read the range from begin_str and end_str: one refills classMessageInfos, the list
 * shared with ClassMessageListAdapter, and one writes pingjun_count. The nested DatePickerFragment
 * edits either field and refuses picks that would break the range.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ClassMessageListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.ClassMessageInfo;
import com.alvalor.utils.JSONUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TJClassDetailActivity extends BaseActivity
{
  private TextView back_str;
  public TextView pingjun_count;
  private ImageButton searchBtn;
  public TextView begin_str, end_str;
  private LinearLayout begin_layout, end_layout;
  private ListView body_list;
  private ClassMessageListAdapter classMessageListAdapter;
  /**
   * Backing list owned by this activity and handed to the adapter; getData changes it in place and
   * then notifies the adapter, so the adapter only sees new rows while this same list object is
   * kept.
   */
  private ArrayList<ClassMessageInfo> classMessageInfos;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      setContentView(R.layout.activity_tj_class_detail);

      back_str = (TextView) this.findViewById(R.id.back_str);
      back_str.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          finish();
        }
      });

      // Both default ends come from yesterday: end is yesterday as yyyy-MM-dd, begin is
      // yesterday's yyyy-MM plus "-01". When today is the first of a month, yesterday lies in the
      // previous month, so the default range is that whole previous month.
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DATE, -1);
      Date date = calendar.getTime();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      String yestedayStr = sdf.format(date);

      SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");
      String beginStr = sdf2.format(date);

      searchBtn = (ImageButton) findViewById(R.id.search_btn);
      searchBtn.setOnClickListener(new View.OnClickListener()
      {

        @Override
        public void onClick(View v)
        {
          getData();
        }
      });
      begin_str = (TextView) findViewById(R.id.begin_str);
      end_str = (TextView) findViewById(R.id.end_str);
      begin_str.setText(beginStr + "-01");
      end_str.setText(yestedayStr);
      begin_layout = (LinearLayout) findViewById(R.id.begin_layout);
      begin_str.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Flag 0 marks the begin field. Both ends are read now and fixed in the fragment, so the
          // check later uses the range as it stood at the moment of the tap.
          DialogFragment newFragment = new DatePickerFragment(TJClassDetailActivity.this, begin_str, begin_str.getText().toString().trim(), end_str.getText().toString().trim(), 0);
          newFragment.show(getSupportFragmentManager(), "timePicker");
        }
      });
      end_layout = (LinearLayout) findViewById(R.id.end_layout);
      end_str.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          // Flag 1 marks the end field, which the fragment also holds to no later than yesterday.
          DialogFragment newFragment = new DatePickerFragment(TJClassDetailActivity.this, end_str, begin_str.getText().toString().trim(), end_str.getText().toString().trim(), 1);
          newFragment.show(getSupportFragmentManager(), "timePicker");
        }
      });
      // The list, adapter and pingjun_count are bound before the first getData call, because both
      // request callbacks write to them.
      classMessageInfos = new ArrayList<ClassMessageInfo>();
      classMessageListAdapter = new ClassMessageListAdapter(this, classMessageInfos);
      body_list = (ListView) findViewById(R.id.body_list);
      body_list.setAdapter(classMessageListAdapter);
      pingjun_count = (TextView) this.findViewById(R.id.pingjun_count);
      getData();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sends two requests back to back with the range currently in the fields; neither waits for the
   * other. Only the first shows and dismisses the progress dialog, so the dialog can close before
   * the average arrives.
   */
  public void getData()
  {
    showProgressDialog();
    // The sixth argument is 1 here, where the school screen passes 0 to the same call; the range
    // ends go out as trimmed yyyy-MM-dd field text.
    new Api(this, new CallBack()
    {
      @Override
      public void onSuccess(String response)
      {
        Log.i("test", "response = " + response);
        dismissProgressDialog();
        // Old rows are cleared before parsing, so a missing or non-zero retCode or a parse error
        // leaves an empty list rather than rows from the previous range.
        classMessageInfos.clear();
        classMessageListAdapter.notifyDataSetChanged();
        try
        {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
          {
            JSONArray jsonArray = jsonObject.getJSONArray("retObj");
            for (int i = 0; i < jsonArray.length(); i++)
            {
              // Each array element is read as a JSON string and mapped by JSONUtils to one
              // ClassMessageInfo; rows keep the order the server sent.
              ClassMessageInfo cmi = JSONUtils.fromJson(jsonArray.getString(i), ClassMessageInfo.class);
              classMessageInfos.add(cmi);
            }
            classMessageListAdapter.notifyDataSetChanged();
          }
        }
        catch (JSONException e)
        {

        }
      }

      @Override
      public void onFailure(String message)
      {
        Log.i("test", "message = " + message);
        dismissProgressDialog();
      }
    }).getMessageCount(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), begin_str.getText().toString().trim(), end_str.getText().toString().trim(), USERSCHOOL.getAreaid(), 1, ISCMCC(TJClassDetailActivity.this, myApp.getUserSchool().getMobtype()));

    // Fills pingjun_count from the first object in retObj; an empty array throws JSONException,
    // which blanks the figure.
    new Api(this, new CallBack()
    {
      @Override
      public void onSuccess(String response)
      { Log.i("test", "PJ_response = " + response);
        try
        {
          JSONObject jsonObject = new JSONObject(response);
          if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
          {
            JSONArray JsonArray = jsonObject.getJSONArray("retObj");
            JSONObject jObject = JsonArray.getJSONObject(0);
            if (jObject.has("stupjs"))
            {
              // the average is shown with at most four characters
              float pingjun;
              // Example: "85.333" is cut to "85.3" and shown as 85.3; "7.5" is short enough to
              // parse whole; "100" shows as 100.0, since the float is turned back into text.
              if (jObject.getString("stupjs").length() > 3)
                pingjun = Float.parseFloat(jObject.getString("stupjs").substring(0, 4));
              else
                pingjun = Float.parseFloat(jObject.getString("stupjs"));
              pingjun_count.setText(pingjun + "");
            }
          }
        }
        catch (JSONException e)
        {
          pingjun_count.setText("");
        }
        catch (NumberFormatException e)
        {
          // A stupjs value that is not a number blanks the figure instead of leaving the previous
          // one.
          pingjun_count.setText("");
        }
      }

      @Override
      public void onFailure(String message)
      {
        // On failure the figure keeps whatever text it showed before.
        Log.i("test", "PJ_message = " + message);
      }
    }).getMessagePJCount(USERSCHOOL.getSchid(), begin_str.getText().toString().trim(), end_str.getText().toString().trim(), USERSCHOOL.getAreaid(), ISCMCC(TJClassDetailActivity.this, myApp.getUserSchool().getMobtype()));

  }

  /**
   * Static, so it holds no hidden reference to the activity. The target field and both range ends
   * are captured when it is created, and kept in its arguments for a rebuild.
   */
  public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
  {
    /**
     * Target field; it is null only when the system rebuilt the fragment through the empty
     * constructor, and onCreateDialog uses that as its signal.
     */
    private View v;
    private Context context;
    /**
     * 0 for the begin field, 1 for the end field; any other value skips every range check.
     */
    private int flag;
    private String beginStr, endStr;

    /**
     * Lets the framework recreate the fragment; state then comes only from the arguments bundle.
     */
    public DatePickerFragment()
    {
    }

    @SuppressLint("ValidFragment")
    public DatePickerFragment(Context context, View v, String beginStr, String endStr, int flag)
    {
      this.v = v;
      this.context = context;
      this.flag = flag;
      this.beginStr = beginStr;
      this.endStr = endStr;
      Bundle args = new Bundle();
      // The view is kept by id, so a rebuilt fragment can find it again in the activity's layout.
      args.putInt("viewId", v.getId());
      args.putString("beginStr", beginStr);
      args.putString("endStr", endStr);
      args.putInt("flag", flag);
      setArguments(args);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
      // Rebuilt by the system (after a turn), the fragment takes its field and range from its arguments.
      if (v == null)
      {
        context = getActivity();
        v = getActivity().findViewById(getArguments().getInt("viewId"));
        beginStr = getArguments().getString("beginStr");
        endStr = getArguments().getString("endStr");
        flag = getArguments().getInt("flag");
      }
      Dialog dialog = null;
      final Calendar c = Calendar.getInstance();
      // The dialog opens on the date the field already holds, split into year, 0-based month and
      // day as DatePickerDialog expects.
      String str = ((TextView) v).getText().toString().trim();
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      try
      {
        Date date = sdf.parse(str);
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        dialog = new DatePickerDialog(getActivity(), this, year, month, day);
      }
      catch (ParseException e)
      {
      }
      return dialog;
    }

    /**
     * Builds the picked date as zero-padded yyyy-MM-dd: month arrives 0-based, so month 0 and day
     * 5 give year-01-05. The pick is compared with the range ends captured at creation and with
     * yesterday; a failing check shows a toast and returns, leaving the field unchanged. All dates
     * parse to midnight, so picking the same day as a bound passes the after and before tests.
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day)
    {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      Calendar calendar = Calendar.getInstance();
      calendar.add(Calendar.DATE, -1);
      Date date = calendar.getTime();
      String yestedayStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
      String monthStr = "" + (month + 1);
      String dayStr = "" + day;
      if ((month + 1) < 10)
        monthStr = "0" + (month + 1);
      if (day < 10)
        dayStr = "0" + day;
      String selectStr = year + "-" + monthStr + "-" + dayStr;

      // If any of the four strings fails to parse, every check is skipped and the pick is still
      // written to the field.
      try
      {
        Date beginDate = sdf.parse(beginStr);
        Date endDate = sdf.parse(endStr);
        Date selectDate = sdf.parse(selectStr);
        Date yestedayDate = sdf.parse(yestedayStr);
        if (flag == 0)
        {
          // Begin may equal end but not pass it.
          if (selectDate.after(endDate))
          {
            Toast.makeText(context, "开始时间不能晚于结束时间", Toast.LENGTH_LONG).show();
            return;
          }
        }
        else if (flag == 1)
        {
          if (selectDate.before(beginDate))
          {
            Toast.makeText(context, "结束时间不能早于开始时间", Toast.LENGTH_LONG).show();
            return;
          }
          // Yesterday is recomputed from the clock on each pick, not taken from the activity's
          // defaults.
          if (selectDate.after(yestedayDate))
          {
            Toast.makeText(context, "结束时间不能晚于昨天", Toast.LENGTH_LONG).show();
            return;
          }
        }
      }
      catch (ParseException e)
      {
      }
      ((TextView) v).setText(selectStr);
    }
  }
}
