/*
 * Shows the detail of one item passed in the "jkbdinfo" extra. After the views are found, getData
 * requests it by msgid with the teacher and area ids and keeps a progress dialog up until the
 * reply or the failure arrives. A successful reply fills the title, appends author and source to
 * the label text already in the layout, and renders the content as HTML.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.JKBDInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JKBDDetailActivity extends BaseActivity {

    private TextView back_str;

    private TextView title_view;

    private TextView author_view;

    private TextView source_view;

    private TextView content_view;

    private JKBDInfo jkbdInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup, including one raised while getData starts the request, is
        // only printed, and the screen stays as far as it got.
        try {
            setContentView(R.layout.activity_jkbd_detail);
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                if (bundle.getSerializable("jkbdinfo") != null) {
                    jkbdInfo = (JKBDInfo) bundle.getSerializable("jkbdinfo");
                }
            }
            back_str = (TextView) findViewById(R.id.back_str);
            back_str.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();

                }
            });
            title_view = (TextView) findViewById(R.id.title_view);

            author_view = (TextView) findViewById(R.id.author_view);

            source_view = (TextView) findViewById(R.id.source_view);

            content_view = (TextView) findViewById(R.id.content_view);

            // Must run after the views are found, because the callback writes into them.
            getData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getData() {
        showProgressDialog();
        Api api = new Api(JKBDDetailActivity.this, new CallBack() {

            @Override
            public void onSuccess(String response) {
                // Both callbacks dismiss the dialog first, so it closes whatever the reply is.
                JKBDDetailActivity.this.dismissProgressDialog();
                Log.i("test", "response = " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a reply with reCode 0 fills the views; other codes leave the layout
                    // text unchanged and show no message.
                    if (jsonObject.has("reCode")) {
                        int reCode = jsonObject.getInt("reCode");
                        if (reCode == 0) {
                            JSONObject jObject = jsonObject.getJSONArray("reObj")
                                    .getJSONObject(0);
                            if (jObject.has("themname")) {
                                title_view.setText(jObject.getString("themname"));
                            }
                            if (jObject.has("author")) {
                                // The existing label text is trimmed and the value is appended,
                                // e.g. "Author: " becomes "Author:" followed by the value with no
                                // space.
                                author_view
                                        .setText(author_view.getText().toString()
                                                .trim()
                                                + jObject.getString("author"));
                            }
                            if (jObject.has("source")) {
                                source_view
                                        .setText(source_view.getText().toString()
                                                .trim()
                                                + jObject.getString("source"));
                            }
                            if (jObject.has("content")) {
                               // Html.fromHtml turns the content's tags into styled text rather
                               // than showing them raw.
                               content_view.setText(Html.fromHtml(jObject.getString("content")));
                            }

                        }
                    }
                } catch (JSONException e) {
                    // Only malformed JSON shows this retry toast; a network failure is just
                    // logged.
                    Toast.makeText(JKBDDetailActivity.this, "操作失败，请重试",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                JKBDDetailActivity.this.dismissProgressDialog();
                Log.i("test", "message = " + message);
            }
        });
        api.getJKBDDetail(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(),
                jkbdInfo.getMsgid(), ISCMCC(JKBDDetailActivity.this, myApp.getUserSchool()
                        .getMobtype()));
    }

}
