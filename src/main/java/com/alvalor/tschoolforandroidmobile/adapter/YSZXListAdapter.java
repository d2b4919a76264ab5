/*
 * Adapter that turns each YSZXInfo in the list into a freshly inflated row showing a title, HTML
 * content, author name, date, an optional "new" badge, up to five images and a delete control.
 * getView reads the item at the given position, fills the row's views and builds the image strip
 * from getImgurlList. Tapping an image or the delete control calls back into YSZXActivity through
 * the stored context. The width and height passed in drive image sizing, while userId and isadmin
 * decide whether the delete control is shown for a row.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.YSZXActivity;
import com.alvalor.tschoolforandroidmobile.vo.YSZXInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;

import java.net.URLDecoder;
import java.util.ArrayList;

public class YSZXListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<YSZXInfo> list;
    private String userId;
    /**
     * Holds the isAdmin argument; the value "0" shows the delete control on every row.
     */
    private String isadmin;
    private LayoutInflater myInflater = null;
    private int width;
    private int height;
    /**
     * When mFlag is "fromMsg", mNum is parsed as an int and counts how many leading rows get the
     * "new" badge.
     */
    private String mFlag;
    private String mNum;

    public YSZXListAdapter(Context context, ArrayList<YSZXInfo> list,
                           String code, String isAdmin, int width, int height, String msgFlag, String msgNum) {
        super();
        this.context = context;
        this.list = list;
        this.myInflater = LayoutInflater.from(this.context);
        this.isadmin = isAdmin;
        // The code argument is kept as userId and compared with each item's jxtcode to decide
        // whether this user may delete it.
        this.userId = code;
        this.width = width;
        this.height = height;
        this.mFlag = msgFlag;
        this.mNum = msgNum;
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
        // The row id is simply the position, so ids follow list order rather than item identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        // A new row view is inflated on every call; convertView is not reused.
        View view = myInflater.inflate(R.layout.item_yszx_list, null);
        final YSZXInfo yi = list.get(position);


        ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
        // The && means mNum is only parsed when the flag matches; with "fromMsg" and mNum "3",
        // rows 0, 1 and 2 show the badge and row 3 onward hides it.
        if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
            new_image.setVisibility(View.VISIBLE);
        } else {
            new_image.setVisibility(View.GONE);
        }
        TextView yszx_title = (TextView) view.findViewById(R.id.yszx_title);
        yszx_title.setText(yi.getTitle());

        TextView yszx_content = (TextView) view.findViewById(R.id.yszx_content);
        try {
            // Content is URL-decoded first and then rendered as HTML; any exception leaves the
            // content view as the layout set it.
            yszx_content.setText(Html.fromHtml(URLDecoder.decode(yi.getContent().toString())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView name_txt = (TextView) view.findViewById(R.id.name_txt);
        name_txt.setText(yi.getUsername());

        TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
        // Only the part of addtime before the first run of whitespace is shown, so "day time"
        // displays as "day".
        String[] s = yi.getAddtime().split("\\s+");
        Log.i("hahahaha", s[0]);
        time_txt.setText(s[0]);

        LinearLayout horizontal_layout = (LinearLayout) view.findViewById(R.id.horizontal_layout);
        // The image strip is shown only when at least one URL exists and the first one is
        // non-empty.
        if (getImgurlList(yi) != null && getImgurlList(yi).size() > 0 && getImgurlList(yi).get(0).length() > 0) {
            horizontal_layout.setVisibility(View.VISIBLE);
            PredicateLayout scroll_layout = (PredicateLayout) view.findViewById(R.id.scroll_layout);
            for (int i = 0; i < getImgurlList(yi).size(); i++) {
                // The loop index is copied into a final variable so each click listener opens the
                // viewer at its own image.
                final int count = i;
                LinearLayout image_layout = (LinearLayout) myInflater.inflate(
                        R.layout.item_mzsp_image, null);
                ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);

                ViewGroup.LayoutParams params = iv.getLayoutParams();
                // A single image fills more space; with width 1080 and height 1920 it becomes 930
                // wide and 640 high, while two or more images are each 300 by 300.
                if (getImgurlList(yi).size() == 1) {
                    params.height = height / 3;
                    params.width = width - 150;
                    iv.setLayoutParams(params);
                    ImageLoaderOption.imageLoader.displayImage(
                            getImgurlList(yi).get(i), iv,
                            ImageLoaderOption.option);
                } else {
                    params.height = 300;
                    params.width = 300;
                    iv.setLayoutParams(params);
                    ImageLoaderOption.imageLoader.displayImage(
                            getImgurlList(yi).get(i), iv,
                            ImageLoaderOption.option);
                }
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Image taps do nothing unless the context is a YSZXActivity.
                        if (context instanceof YSZXActivity) {
                            YSZXActivity y = (YSZXActivity) context;
                            y.showPictures(getImgurlList(yi), count);
                        }
                    }
                });
                scroll_layout.addView(image_layout);
            }
        } else {
            horizontal_layout.setVisibility(View.GONE);
        }

        // The delete control is made visible for admins ("0") or when the item's jxtcode equals
        // this user's code.
        if (isadmin.equals("0") || userId.equals(yi.getJxtcode())) {
            LinearLayout yszx_del_layout = (LinearLayout) view.findViewById(R.id.yszx_del_layout);
            yszx_del_layout.setVisibility(View.VISIBLE);
            yszx_del_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The context is cast to YSZXActivity without a check, and the dialog receives
                    // the item's guid and its row position.
                    YSZXActivity ya = (YSZXActivity) context;
                    ya.showDelDialog(yi.getGuid(), position);
                }
            });
        }

        return view;
    }

    /**
     * Collects thumbnail1 to thumbnail5 in field order and skips empty strings; each getter must
     * return a non-null value or isEmpty throws.
     */
    protected ArrayList<String> getThumbnailList(YSZXInfo ydi) {
        ArrayList<String> thumbnailList = new ArrayList<String>();
        if (!ydi.getThumbnail1().isEmpty()) {
            thumbnailList.add(ydi.getThumbnail1());
        }

        if (!ydi.getThumbnail2().isEmpty()) {
            thumbnailList.add(ydi.getThumbnail2());
        }

        if (!ydi.getThumbnail3().isEmpty()) {
            thumbnailList.add(ydi.getThumbnail3());
        }

        if (!ydi.getThumbnail4().isEmpty()) {
            thumbnailList.add(ydi.getThumbnail4());
        }

        if (!ydi.getThumbnail5().isEmpty()) {
            thumbnailList.add(ydi.getThumbnail5());
        }
        return thumbnailList;
    }

    /**
     * Builds the image URL list in field order and skips empty entries, so imgurl1 "a", imgurl2 ""
     * and imgurl3 "c" give [a, c], and click indexes refer to this compacted list.
     */
    protected ArrayList<String> getImgurlList(YSZXInfo ydi) {
        ArrayList<String> imgurlList = new ArrayList<String>();
        if (!ydi.getImgurl1().isEmpty()) {
            imgurlList.add(ydi.getImgurl1());
        }
        if (!ydi.getImgurl2().isEmpty()) {
            imgurlList.add(ydi.getImgurl2());
        }
        if (!ydi.getImgurl3().isEmpty()) {
            imgurlList.add(ydi.getImgurl3());
        }
        if (!ydi.getImgurl4().isEmpty()) {
            imgurlList.add(ydi.getImgurl4());
        }
        if (!ydi.getImgurl5().isEmpty()) {
            imgurlList.add(ydi.getImgurl5());
        }
        return imgurlList;
    }
}
