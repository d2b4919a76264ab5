/*
 * Menu screen with three tappable areas: the back label closes it, the school row opens
 * TJDetailActivity and the class row opens TJClassDetailActivity, each through a plain intent with
 * no extras. All setup runs in onCreate inside one try block, so any exception while binding views
 * is only printed and leaves the listeners attached before it in place.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

public class TJActivity extends BaseActivity
{
  private TextView back_str;
  private RelativeLayout school_layout, class_layout;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    try
    {
      // The layout must be set first, since every findViewById below looks up views inside it.
      setContentView(R.layout.activity_tj_list);

      back_str = (TextView) this.findViewById(R.id.back_str);
      back_str.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          finish();
        }
      });

      school_layout = (RelativeLayout) this.findViewById(R.id.school_layout);
      school_layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          startActivity(new Intent(TJActivity.this, TJDetailActivity.class));
        }
      });
      class_layout = (RelativeLayout) this.findViewById(R.id.class_layout);
      class_layout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          startActivity(new Intent(TJActivity.this, TJClassDetailActivity.class));
        }
      });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
