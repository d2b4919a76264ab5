/*
 * Lists the teacher's classes under one extra entry and opens a screen for the tapped row.
 * onCreate copies MainActivity.CLASSLIST into its own list, inserts a placeholder UserClass at
 * index 0, and hands that list and the school name to TxqListAdapter. Row 0 opens TBFMQActivity;
 * any other row opens QunStudentActivity with that class's classid.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.TxqListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.util.ArrayList;

public class TXQListActivity extends BaseActivity
{
  private TextView back_str;
  private ListView body_list;
  private ArrayList<UserClass> userClasses;
  private TxqListAdapter txqListAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      setContentView(R.layout.activity_txq_list);

      back_str = (TextView) this.findViewById(R.id.back_str);
      back_str.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          finish();
        }
      });

      userClasses = new ArrayList<UserClass>();
      // Copied one by one into a new list, so the insert below leaves MainActivity.CLASSLIST
      // unchanged.
      for (int i = 0; i < MainActivity.CLASSLIST.size(); i++)
      {
        userClasses.add(MainActivity.CLASSLIST.get(i));
      }

      // The placeholder at index 0 shifts the classes down by one, so a row position matches its
      // list index directly: position 2 reads userClasses.get(2), the second class.
      userClasses.add(0, new UserClass("", "", "", "", "同校群", ""));

      txqListAdapter = new TxqListAdapter(this, userClasses, myApp.getUserSchool().getSchname());
      body_list = (ListView) findViewById(R.id.body_list);
      body_list.setAdapter(txqListAdapter);
      body_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
      {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
          if (position == 0)
          {
            startActivity(new Intent(TXQListActivity.this, TBFMQActivity.class));
          }
          else
          {

            Intent i = new Intent(TXQListActivity.this, QunStudentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("classid", userClasses.get(position).getClassid());
            i.putExtras(bundle);
            startActivity(i);
          }
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

}
