/*
 * Builds each list row from a ZTHDInfo entry: a title, HTML content in a WebView, a set of
 * thumbnails and a time range. getView turns the first "http" in the content into a link,
 * URL-decodes the result and loads it as HTML. Content holding one particular survey address also
 * gets zoom, JavaScript and a client that hands tapped links to an outside app. Thumbnails are
 * loaded through Universal Image Loader, and tapping one calls back into the hosting ZTHDActivity
 * with the picture list and the tapped index, so the adapter must be created with that activity as
 * its context.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ZTHDActivity;
import com.alvalor.tschoolforandroidmobile.vo.ZTHDInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ZTHDListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<ZTHDInfo> list;

    private LayoutInflater myInflater = null;

    private int width;//屏幕宽度、高度
    private int height;

    private ImageLoader imageLoader;// 异步加载图片类

    /**
     * screenWidth sizes the thumbnails in getView. ImageLoader.getInstance returns a process-wide
     * singleton, so the init here configures the same instance that other code obtains.
     */
    public ZTHDListAdapter(Context context, ArrayList<ZTHDInfo> list, int screenWidth,
                           int screenHeight) {
        super();
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
        this.width = screenWidth;
        this.height = screenHeight;

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ZTHDInfo zi = list.get(position);
        // Each call inflates a fresh row and ignores convertView, so the scroll_layout below
        // starts empty and never holds thumbnails from an earlier item.
        convertView = myInflater.inflate(R.layout.item_zthd, null);
        TextView title_str = (TextView) convertView
                .findViewById(R.id.title_str);
        title_str.setText(zi.getThemetitle());
        final WebView content_str = (WebView) convertView
                .findViewById(R.id.content_str);

        // Only content holding this survey address gets a disabled, non-clickable row, zoom
        // controls, JavaScript and the link-handling client; other content is shown without them.
        if (zi.getThemecontent().contains("http://www.school-survey.example/2015/kswenjuan/m/join.asp")) {
            convertView.setEnabled(false);
            convertView.setClickable(false);
            convertView.setFocusable(false);
            WebSettings set = content_str.getSettings();
            set.setSupportZoom(true);
            set.setBuiltInZoomControls(true);
            set.setJavaScriptEnabled(true);
            int i_url = zi.getThemecontent().indexOf("http");
            String hString = zi.getThemecontent();
            String htmlData = hString.substring(0, i_url) + "<a href="
                    + hString.substring(i_url, hString.length()) + ">"
                    + hString.substring(i_url, hString.length()) + "</a>";
            htmlData = URLDecoder.decode(htmlData);
            content_str.loadDataWithBaseURL(null, htmlData, "text/html",
                    "utf-8", null);
            content_str.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    Log.i("mmmmmmmmmmmm",url);
                    Log.i("ooooo",url);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    context.startActivity(intent);

                    return true;
                }
            });

        } else {
            //添加超链接
            if (zi.getThemecontent().contains("http")) {
                // The contains check means indexOf always finds a match, so i_url is never -1 and
                // the substrings cannot fail; the anchor is built as in the survey branch, but no
                // WebViewClient is set.
                int i_url = zi.getThemecontent().indexOf("http");
                String hString = zi.getThemecontent();
                String htmlData = hString.substring(0, i_url) + "<a href="
                        + hString.substring(i_url, hString.length()) + ">"
                        + hString.substring(i_url, hString.length()) + "</a>";
                htmlData = URLDecoder.decode(htmlData);

                content_str.loadDataWithBaseURL(null, htmlData, "text/html",
                        "utf-8", null);

            } else {

                // Content without "http" is only URL-decoded and loaded as HTML, with no link
                // added.
                content_str.loadDataWithBaseURL(null,
                        URLDecoder.decode(zi.getThemecontent()), "text/html",
                        "utf-8", null);
            }

        }


        // Thumbnails are added only when the list is non-empty and its first URL is non-empty;
        // later URLs are not checked before being passed to the loaders.
        if (zi.getImagelist() != null && zi.getImagelist().size() > 0
                && zi.getImagelist().get(0).length() > 0) {
            PredicateLayout scroll_layout = (PredicateLayout) convertView.findViewById(R.id.scroll_layout);
            for (int i = 0; i < zi.getImagelist().size(); i++) {
                LinearLayout image_layout = (LinearLayout) myInflater
                        .inflate(R.layout.item_mzsp_image, null);
                ImageView iv = (ImageView) image_layout
                        .findViewById(R.id.picture);
                android.view.ViewGroup.LayoutParams params = iv
                        .getLayoutParams();
                // A single image spans almost the whole row at width minus 105 px; otherwise three
                // fit per line at (width - 100) / 3. With width 720 that is 615 px alone or 206 px
                // each, both 200 px tall.
                if (zi.getImagelist().size() == 1) {
                    params.height = 200;
                    params.width = width - 105;
                    iv.setLayoutParams(params);
                } else {
                    params.height = 200;
                    params.width = (width - 100) / 3;
                    iv.setLayoutParams(params);
                }

                // count captures this iteration's index for the click listener; the cast to
                // ZTHDActivity fails if the adapter's context is any other class.
                final int count = i;
                iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ZTHDActivity bi = (ZTHDActivity) context;
                        bi.showPictures(zi.getLshowimg(),
                                count);
                    }
                });

                imageLoader.displayImage(zi.getImagelist().get(i), iv);
                ImageLoaderOption.imageLoader.displayImage(zi.getImagelist().get(i), iv, ImageLoaderOption.option);
                scroll_layout.addView(image_layout);
            }
        }

        TextView time_str = (TextView) convertView.findViewById(R.id.submit_time);
        // Begin and end times are joined exactly as returned, with no formatting.
        time_str.setText("活动时间：" + zi.getBegintime() + " - " + zi.getEndtime());
        return convertView;
    }

}
