package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

/**
 * The place a received message was sent from (InboxInfoPicActivity dt_str): the address and the
 * coordinates of the extras "addr", "latitude" and "lontitude". The app has no map library, so
 * map_str hands the point to the device's map application as a geo: URI.
 */
public class MapActivity extends BaseActivity {
	private TextView back_str;
	private TextView addr_str;
	private TextView location_str;
	private TextView map_str;
	private String addr = "";
	private String latitude = "";
	private String lontitude = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_map);
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("addr") != null) {
				addr = bundle.getString("addr");
			}
			if (bundle != null && bundle.getString("latitude") != null) {
				latitude = bundle.getString("latitude");
			}
			if (bundle != null && bundle.getString("lontitude") != null) {
				lontitude = bundle.getString("lontitude");
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			addr_str = (TextView) findViewById(R.id.addr_str);
			addr_str.setText(addr);
			location_str = (TextView) findViewById(R.id.location_str);
			location_str.setText(latitude + "," + lontitude);
			map_str = (TextView) findViewById(R.id.map_str);
			map_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("geo:" + latitude + "," + lontitude + "?q=" + Uri.encode(addr)));
					if (intent.resolveActivity(getPackageManager()) != null) {
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
