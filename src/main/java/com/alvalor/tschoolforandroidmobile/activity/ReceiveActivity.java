/*
 * Lets a teacher mark one student's homework. The work image named in the FinishWork extra is
 * downloaded, scaled and set as the background of a SketchPadView, where strokes and annotation
 * points are drawn. Each annotation gets a judgment, knowledge points, an ability and an optional
 * point value, chosen in a dialog and kept in piYueList, while anchorList holds the points.
 * totalGrade and minuteGrade drive the score box, which is rewritten to totalGrade minus
 * minuteGrade whenever either changes here. The confirm button validates the score, joins the
 * annotation data into strings, saves a screenshot of the marked area and starts piyueWork_1 (only
 * when points exist) and piyueWork_2; hasSubmit then governs whether leaving asks first.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mypanel.BitmapUtil;
import com.example.mypanel.ColorPickerDialog;
import com.example.mypanel.CutImageUtil;
import com.example.mypanel.FileUtil;
import com.example.mypanel.ISketchPadCallback;
import com.example.mypanel.SketchPadView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PiYueScListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.ZhiShiListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.FinishWork;
import com.alvalor.tschoolforandroidmobile.vo.ScFile;
import com.alvalor.tschoolforandroidmobile.vo.TContent;
import com.king.simplephotochoose.bean.PiYueResult;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业批阅界面
 */
@SuppressLint("ResourceAsColor")
public class ReceiveActivity extends BaseActivity implements View.OnClickListener, ISketchPadCallback {
    /**
     * Mode value passed to move_yy by the none button and before saving; it equals the plain 0
     * that findView and the small button pass.
     */
    public static final int NONE = 0;
    private static final int REQUEST_CAPTURE_IMAGE = 1;//相机拍照
    private static final int REQUEST_FILE_IMAGE = 2;//从相册中获取已拍照片
    private Button receive_button, none_button, drag_button, zoom_button;
    private ImageView camera_button, movewindow_button;
    private PopupWindow mPopupWindow;
    private Button redBtn;
    private Button orangeBtn;
    private Button blueBtn;
    private Button blackBtn;
    private Button whiteBtn;
    private Button pigaiBtn;
    private Button colorBtn;
    /**
     * Static, so shared by every instance; here it is only read, as the starting colour handed to
     * ColorPickerDialog, and the dialog's listener sends a picked colour straight to the pad
     * without writing it back.
     */
    public static int color = Color.BLUE;
    private Button cleanBtn;
    private Button spinBtn;
    private ImageButton bigBtn;
    private ImageButton smallBtn;
    private Button moveBtn;
    private Button sendBtn;
    private Button mEdit;
    /**
     * Background rotation in degrees, cycling 0, 90, 180, 270 and back to 0 on each press of the
     * spin button; it is still 0 for findView's first download.
     */
    private int degree;
    private RelativeLayout mainlayout;
    private TextView sureBtn;
    private int inColor;
    private float inPenWidth;
    private Button delAllBtn;
    /**
     * Knowledge rows last loaded by getDataByBmid. The 1-based numbers stored in annotations as
     * "n^name" index it as n - 1, so it must still hold the same rows when a reopened annotation
     * is saved without reloading.
     */
    private ArrayList<TContent> tlist;
    private PiYueScListAdapter piyueScListAdapter;
    private TextView totalTxt;
    /**
     * Total-score text from the caller; when non-empty it fixes the scale ("150", "120", "100" or
     * "等级评选") and replaces the spinner with plain text.
     */
    private String totalScore = "";
    private EditText gradeEdit;
    private Spinner levelSpinner;
    private Spinner gradeSpinner;
    private TextView gradeText;
    private ArrayAdapter gradeAdapter;
    /**
     * While true, back and the title back view finish at once; while false they ask for
     * confirmation first.
     */
    private boolean hasSubmit = false;
    private final String[] getPicItem = new String[]{"相机拍照", "手机相册"};
    public static final int TakePhoto = 1;
    public String fileurl = "";
    public static final int updataPhoto = 5;
    private final int GETPHOTO = 2;
    private final int GETQUECUTPHONE = 4;
    CutImageUtil cutImageUtil = new CutImageUtil();
    private SketchPadView m_sketchPad = null;
    private FrameLayout line;
    private RelativeLayout bAndsRelative;
    private RelativeLayout back_receving_linearLayout;
    /**
     * Stroke types passed to setStrokeType: the edit, colour and clear buttons select the line
     * type, the pigai button the pen type with green.
     */
    private static final int STROKE_TYPE_SKETCHPAD_LINE = 1;
    private static final int STROKE_TYPE_SKETCHPAD_PEN = 3;
    private Bitmap testBitmap;
    private String picPath;
    private String picName;
    private String picturePath;
    private Uri uri;
    private LayoutInflater mLayoutInflater;
    /**
     * Entry 0 is a prompt that blocks editing and saving, entries 1 to 3 are three-character
     * maxima read back with substring(0, 3) when saving, and the last entry switches to level
     * grading.
     */
    private String[] gradeList = new String[]{"总分", "150", "120", "100", "等级评选"};
    private String[] levelList = new String[]{"优秀", "良好", "及格", "不及格"};
    private ArrayAdapter levelAdapter;
    private ZhiShiListAdapter zhishiListAdapter;
    private ListView scListView;
    private FinishWork finwork;
    /**
     * One PiYueResult per annotation, in the order confirmed in showAlert; cleared in findView and
     * handed to the pad in initPaint. The note, ability, knowledge and deduction strings sent on
     * saving are all built from it in this order.
     */
    private ArrayList<PiYueResult> piYueList = new ArrayList<PiYueResult>();
    /**
     * Annotation points set through convertPointList; the x, y and numbering strings are built
     * from it, and an empty list means only piyueWork_2 is sent.
     */
    ArrayList<SketchPadView.Anchor> anchorList = new ArrayList<SketchPadView.Anchor>();
    private TextView back_str;
    private boolean firstGrade = true;
    /**
     * Maximum of the chosen scale: 150, 120 or 100, staying 0 in level grading and while the
     * prompt entry is selected.
     */
    private int totalGrade = 0;
    private LinearLayout gradeLinear;
    private ArrayList<String> xList = new ArrayList<String>();  //点的横坐标
    private ArrayList<String> yList = new ArrayList<String>();  //点的纵坐标
    private ArrayList<String> noteList = new ArrayList<String>();  //批注属性的值(1,2)
    private ArrayList<String> abilityList = new ArrayList<String>();  //能力
    private ArrayList<String> knowledgeList = new ArrayList<String>();  //知识点
    private ArrayList<String> deductionList = new ArrayList<String>();  //分数
    /**
     * 1-based knowledge numbers of the annotation being reopened; filled in showAlert, read by
     * getDataByBmid to re-tick rows after a reload, and cleared when the dialog is confirmed or
     * cancelled.
     */
    private ArrayList<String> isCheckList = new ArrayList<String>();
    /**
     * Set when the knowledge list is reloaded inside a reopened dialog, which makes the save
     * branch read ticks by full-list row rather than through isCheckList; reset after that save
     * and on cancel.
     */
    private boolean clicked = false;
    /**
     * Filled by GetandSaveCurrentImage with the single screenshot path; its first entry becomes
     * imageUrl for piyueWork_2.
     */
    private ArrayList<String> photoList = new ArrayList<String>();
    private String imageUrl = "";
    private ArrayList<ScFile> scList = new ArrayList<ScFile>();

    private Handler mHandler;
    /**
     * Static and shared by all instances; onCreate overwrites both with the shorter and longer
     * side of the display, so LCD_WIDTH is the portrait width in either orientation.
     */
    static int LCD_WIDTH = 720;
    static int LCD_HEIGHT = 1280;
    /**
     * Sum of the three header heights set in findView, 260 by default or 200 on a 384000-pixel
     * display; the canvas size, the sample-size target and the screenshot crop all use LCD_HEIGHT
     * minus it.
     */
    private int TOP_HEIGHT;

    /**
     * Full URL of the last student image found in the work's file list; downloaded in findView and
     * again on each rotation.
     */
    private String imageUrl_1 = "";
    private String soundUrl_1 = "";
    /**
     * Running adjustment so that the score box reads totalGrade - minuteGrade. setMinute adds to
     * it and each confirmed annotation subtracts its parsed point, so a point of "5" raises the
     * shown score by 5.
     */
    private int minuteGrade;
    private SharedPreferences sp;
    /**
     * Count of open annotation dialogs; showAlert does nothing while it is above 0, and the
     * confirm, cancel and back handlers lower it without going below 0.
     */
    private int dialogNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These two readings are replaced a few lines below from DisplayMetrics, so only the
        // ordered pair set there is kept.
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        LCD_WIDTH = display.getWidth();
        LCD_HEIGHT = display.getHeight();

        // permitAll lifts the thread policy so the blocking HttpURLConnection downloads in
        // returnBitMap, run from findView and the spin button on the UI thread, are not stopped by
        // StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        /*
         * 判断当前手机的分辨率
		 */
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("登录界面手机分辨率", new StringBuilder(String.valueOf(dm.widthPixels))
                .append("/").append(dm.heightPixels).toString());

        Log.i("手机分辨率", new StringBuilder(String.valueOf(dm.widthPixels)).append("/")
                .append(dm.heightPixels).toString());
        // Orders the sides so LCD_WIDTH takes the smaller: a landscape reading of 1280 by 720
        // becomes width 720 and height 1280.
        if (dm.widthPixels < dm.heightPixels) {
            LCD_WIDTH = dm.widthPixels;
            LCD_HEIGHT = dm.heightPixels;
        } else {
            LCD_WIDTH = dm.heightPixels;
            LCD_HEIGHT = dm.widthPixels;
        }
        setContentView(R.layout.receive);

        // Written here only when saving, with the total-score text used for this work.
        sp = getSharedPreferences("tScore", MODE_PRIVATE);
        Bundle bundle = this.getIntent().getExtras();
        // Without this extra finwork and totalScore keep their defaults, yet findView, called at
        // the end of onCreate, reads finwork's file list straight away.
        if (bundle != null && bundle.getSerializable("finwork") != null) {
            finwork = (FinishWork) bundle.getSerializable("finwork");
            totalScore = bundle.getString("totalScore");
            Log.i("totalScoreaaaa", "" + totalScore);
        }
        // ISCMCC, given the school's mobtype, chooses which of two file hosts prefixes the
        // relative paths in the work's file list; the same flag is passed to each Api call below.
        if (ISCMCC(this, myApp.getUserSchool().getMobtype())) {
            fileurl = "http://files-one.example";
        } else {
            fileurl = "http://files-two.example";
        }
        // Created before findView because getDataByBmid and the annotation dialog fill and index
        // it.
        tlist = new ArrayList<TContent>();
        findView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取组件
     */
    private void findView() {
        // Each screen starts with no annotations; initPaint later hands this same list object to
        // the new pad.
        piYueList.clear();
        spinBtn = (Button) findViewById(R.id.spin_img);
        moveBtn = (Button) findViewById(R.id.moveBTn);
        totalTxt = (TextView) findViewById(R.id.total_score_txt);
        gradeLinear = (LinearLayout) findViewById(R.id.grade_linear);
        gradeLinear.requestFocus();
        gradeEdit = (EditText) findViewById(R.id.grade_edit);
        gradeText = (TextView) findViewById(R.id.grade_text);
        levelSpinner = (Spinner) findViewById(R.id.grade_level);
        gradeSpinner = (Spinner) findViewById(R.id.total_grade);
        mainlayout = (RelativeLayout) findViewById(R.id.mainlayout);
        back_str = (TextView) findViewById(R.id.back_str);
        // Follows the same rule as onKeyDown: leave at once once a submit is under way and has not
        // failed, otherwise confirm first.
        back_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasSubmit) {
                    finish();
                } else {
                    new AlertDialog.Builder(ReceiveActivity.this)
                            .setTitle("返回").setMessage("批阅内容还未提交，确定要退出吗？")
                            .setNegativeButton("取消", null)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            }).show();
                }
            }
        });
        // Header heights are fixed pixel values; the switch below lowers them only when width
        // times height is exactly 384000, as on a 480 by 800 screen.
        RelativeLayout ll1 = (RelativeLayout) findViewById(R.id.title_layout);
        ViewGroup.LayoutParams lp1 = ll1.getLayoutParams();
        lp1.height = 100;
        LinearLayout ll2 = (LinearLayout) findViewById(R.id.one_layout);
        ViewGroup.LayoutParams lp2 = ll2.getLayoutParams();
        lp2.height = 80;
        LinearLayout ll3 = (LinearLayout) findViewById(R.id.second_layout);
        ViewGroup.LayoutParams lp3 = ll3.getLayoutParams();
        lp3.height = 80;
        switch (LCD_WIDTH * LCD_HEIGHT) {
            case 384000:
                lp1.height = 80;
                lp2.height = 60;
                lp3.height = 60;
                break;
            default:
                break;
        }
        // Example: 100 + 80 + 80 = 260 by default, 80 + 60 + 60 = 200 on the smaller screen.
        TOP_HEIGHT = lp1.height + lp2.height + lp3.height;
        receive_button = (Button) findViewById(R.id.receive_button); // 删除
        camera_button = (ImageView) findViewById(R.id.camera_button); // 更换背景
        movewindow_button = (ImageView) findViewById(R.id.movewindow_imageView);
        none_button = (Button) findViewById(R.id.none_button);
        drag_button = (Button) findViewById(R.id.drag_button); // 移动
        zoom_button = (Button) findViewById(R.id.zoom_button); // 缩放
        // 画笔
        colorBtn = (Button) findViewById(R.id.colorBtn);
        cleanBtn = (Button) findViewById(R.id.cleanBtn);
        blueBtn = (Button) findViewById(R.id.blueBtn);
        orangeBtn = (Button) findViewById(R.id.orangeBtn);
        redBtn = (Button) findViewById(R.id.redBtn);
        blackBtn = (Button) findViewById(R.id.blackBtn);
        whiteBtn = (Button) findViewById(R.id.whiteBtn);
        back_receving_linearLayout = (RelativeLayout) findViewById(R.id.back_receving_linearLayout);
        bigBtn = (ImageButton) findViewById(R.id.bigBtn);
        smallBtn = (ImageButton) findViewById(R.id.smallBtn);
        pigaiBtn = (Button) findViewById(R.id.pigaiBtn);
        sureBtn = (TextView) findViewById(R.id.sureBtn);
        scBtn = (Button) findViewById(R.id.scBtn);
        scListView = (ListView) findViewById(R.id.scListView);
        bAndsRelative = (RelativeLayout) findViewById(R.id.bAndsRelative);
        spinBtn.setOnClickListener(this);
        moveBtn.setOnClickListener(this);
        movewindow_button.setOnClickListener(this);
        none_button.setOnClickListener(this);
        drag_button.setOnClickListener(this);
        zoom_button.setOnClickListener(this);
        receive_button.setOnClickListener(this);
        camera_button.setOnClickListener(this);
        colorBtn.setOnClickListener(this);
        redBtn.setOnClickListener(this);
        orangeBtn.setOnClickListener(this);
        blueBtn.setOnClickListener(this);
        blackBtn.setOnClickListener(this);
        whiteBtn.setOnClickListener(this);
        cleanBtn.setOnClickListener(this);
        back_receving_linearLayout.setOnClickListener(this);
        delAllBtn = (Button) findViewById(R.id.cleanAllBtn);
        delAllBtn.setOnClickListener(this);
        bigBtn.setOnClickListener(this);
        smallBtn.setOnClickListener(this);
        pigaiBtn.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        scBtn.setOnClickListener(this);
        line = (FrameLayout) findViewById(R.id.line);
        // The layout's pad is set up here; when the work has files, initPaint swaps in a new
        // instance and m_sketchPad then refers to that one instead.
        m_sketchPad = (SketchPadView) findViewById(R.id.sketchpad);
        m_sketchPad.clearAllStrokes();
        m_sketchPad.setCallback(ReceiveActivity.this);
        m_sketchPad.setwh(LCD_WIDTH, LCD_HEIGHT);// 设置画布宽高，
        m_sketchPad.move_yy(false, 0);

        mEdit = (Button) findViewById(R.id.editBtn);
        mEdit.setOnClickListener(this);

        // 获取图片、声音路径
        if (!"".equals(finwork.getStufilestr())) {// 作业图片及声音
            // Entries containing "/jxtfile/" are sorted by extension and a later match overwrites
            // an earlier one, so "a/jxtfile/1.jpg,a/jxtfile/2.png" loads 2.png with fileurl
            // prefixed. With no image entry imageUrl_1 stays empty, new URL fails and the
            // background bitmap is null; an empty file list skips loading and keeps the layout's
            // pad.
            String[] str = finwork.getStufilestr().split(",");

            for (int i = 0; i < str.length; i++) {
                if (str[i].contains("/jxtfile/")) {
                    if (str[i].contains(".mp3") || str[i].contains(".amr")) {
                        soundUrl_1 = fileurl + str[i];
                    }
                    if (str[i].contains(".jpg") || str[i].contains(".png")) {
                        imageUrl_1 = fileurl + str[i];
                    }
                }
            }
            //设置背景
            initPaint(returnBitMap(imageUrl_1, degree));
        }

        // 评语（总分）Spinner
        gradeAdapter = new ArrayAdapter<String>(ReceiveActivity.this, android.R.layout.simple_spinner_item, gradeList);
        gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gradeSpinner.setAdapter(gradeAdapter);
        gradeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // A numeric choice sets totalGrade by position (1 to 150, 2 to 120, 3 to 100)
                    // and rewrites the box as totalGrade - minuteGrade; position 0, the prompt,
                    // leaves totalGrade as it was but still rewrites the box. "等级评选" hides the
                    // score row and shows the level spinner.
                    @Override
                    public void onItemSelected(AdapterView<?> parent,
                                               View view, int position, long id) {
                        String str;
                        if (parent.getSelectedItem().toString().equals("等级评选")) {
                            gradeLinear.setVisibility(View.GONE);
                            levelSpinner.setVisibility(View.VISIBLE);
                        } else {
                            gradeLinear.setVisibility(View.VISIBLE);
                            levelSpinner.setVisibility(View.GONE);
                            switch (parent.getSelectedItemPosition()) {
                                case 1:
                                    totalGrade = 150;
                                    break;
                                case 2:
                                    totalGrade = 120;
                                    break;
                                case 3:
                                    totalGrade = 100;
                                    break;
                            }
                            str = totalGrade - minuteGrade + "";
                            gradeEdit.setText(str);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
        // 评语（等级）Spinner
        levelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, levelList);
        levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        levelSpinner.setAdapter(levelAdapter);

        // 总分更新
        if (totalScore != null && !totalScore.equals("")) {
            // A fixed total from the caller replaces the spinner with text; the rest mirrors the
            // spinner listener, with Integer.parseInt given the text whenever it is not "等级评选".
            totalTxt.setText(totalScore);
            totalTxt.setVisibility(View.VISIBLE);
            gradeSpinner.setVisibility(View.GONE);
            if (totalScore.equals("等级评选")) {
                gradeLinear.setVisibility(View.GONE);
                levelSpinner.setVisibility(View.VISIBLE);
            } else {
                gradeLinear.setVisibility(View.VISIBLE);
                levelSpinner.setVisibility(View.GONE);
                switch (Integer.parseInt(totalScore)) {
                    case 150:
                        totalGrade = 150;
                        break;
                    case 120:
                        totalGrade = 120;
                        break;
                    case 100:
                        totalGrade = 100;
                        break;
                }
                String str = totalGrade - minuteGrade + "";
                gradeEdit.setText(str);
            }
        }
    }

    private Button scBtn;

    /**
     * One handler for every view wired in findView. Drawing tools set a stroke type and colour on
     * the current pad and call setmove(true) to enable drawing; the move, drag and zoom controls
     * call setmove(false).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves without the unsaved-work prompt used by back and the title view.
            case R.id.back_receving_linearLayout:
                ReceiveActivity.this.finish();
                m_sketchPad.clearAllStrokes();
                break;
            default:
                break;
            case R.id.blueBtn:
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.parseColor("#2e3192"));
                setmove(true);
                break;
            case R.id.orangeBtn:
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.parseColor("#ffd200"));
                setmove(true);
                break;
            case R.id.redBtn:
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.RED);
                setmove(true);
                break;
            case R.id.blackBtn:
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.parseColor("#FFFFFF"));
                setmove(true);
                break;
            case R.id.whiteBtn:
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.parseColor("#000000"));
                setmove(true);
                break;
            // The picked colour goes to the pad as a line stroke; the static color field keeps its
            // value.
            case R.id.colorBtn:
                ColorPickerDialog colorDialog = new ColorPickerDialog(this,
                        R.style.dialog, color, new ColorPickerDialog.OnColorChangedListener() {
                    @Override
                    public void colorChanged(int color) {
                        m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                        m_sketchPad.setStrokeColor(color);
                        setmove(true);
                    }

                });
                colorDialog.setCanceledOnTouchOutside(true);
                colorDialog.show();

                break;
            // Undo acts on the pad only; nothing in this branch changes piYueList or minuteGrade.
            case R.id.cleanBtn:
                bAndsRelative.setVisibility(View.VISIBLE);
                m_sketchPad.undo();
                break;
            // Nothing held in this activity, such as piYueList or minuteGrade, is changed by this
            // branch; afterwards the pad is ready to draw lines again.
            case R.id.cleanAllBtn:
                // 清空按钮
                m_sketchPad.clearAllStrokes();
                m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                m_sketchPad.setStrokeColor(Color.parseColor("#FF3366"));
                setmove(true);
                break;
            // Drops the background as well as every stroke, leaving an empty canvas until a new
            // picture is loaded through the camera button.
            case R.id.receive_button:// 清除已有背景
                m_sketchPad.setBkBitmap_null();
                m_sketchPad.clearAllStrokes();
                setmove(true);
                break;
            case R.id.camera_button:
                getUpdateImage();
                break;
            // Flips between drawing and moving according to the pad's current drawing flag;
            // setmove also swaps the toolbar icon.
            case R.id.movewindow_imageView:
                bAndsRelative.setVisibility(View.VISIBLE);
                boolean isDraw = m_sketchPad.getDrawStrokeEnable();
                setmove(!isDraw);
                break;
            case R.id.none_button: // 避免误操作 不支持缩放和移动
                bAndsRelative.setVisibility(View.VISIBLE);
                m_sketchPad.move_yy(false, NONE);
                setmove(true);
                break;
            case R.id.zoom_button: // 缩放标签
                bAndsRelative.setVisibility(View.VISIBLE);
                m_sketchPad.move_yy(true, 2);
                setmove(false);
                break;
            // The drag button passes 1 and the zoom button 2, both with drawing switched off by
            // setmove(false) so touches are not drawn.
            case R.id.drag_button:
                bAndsRelative.setVisibility(View.VISIBLE);
                m_sketchPad.move_yy(true, 1);
                setmove(false);
                break;
            // bigBtn disables the spin button until smallBtn re-enables it, so rotation is
            // unavailable while the pad is in mode 2.
            case R.id.bigBtn:
                spinBtn.setEnabled(false);
                m_sketchPad.move_yy(true, 2);
                break;
            case R.id.smallBtn:
                spinBtn.setEnabled(true);
                m_sketchPad.move_yy(true, 0);
                break;
            // Checked before the confirm dialog: a visible spinner still on "总分" is refused. With
            // a numeric scale, from the spinner or totalTxt, the typed score must parse and lie in
            // 0 to max, max being the first three characters of the scale; for scale "120", typed
            // "125" or "" (kept as -1) brings up the correction toast. Level grading skips these
            // checks.
            case R.id.sureBtn:
                if (gradeSpinner.getVisibility() == View.VISIBLE
                        && "总分".equals(gradeSpinner.getSelectedItem())) {
                    Toast.makeText(ReceiveActivity.this, "请选择总分！",
                            Toast.LENGTH_SHORT).show();
                    break;
                } else if (gradeSpinner.getVisibility() == View.VISIBLE
                        && !"等级评选".equals(gradeSpinner.getSelectedItem()
                        .toString())) {
                    int totalTemp = Integer.parseInt(gradeSpinner.getSelectedItem().toString().substring(0, 3));
                    int getTemp = -1; // an empty or non-integer score is refused like one out of range
                    try {
                        getTemp = Integer.parseInt(gradeEdit.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    Log.i("defen", String.valueOf(getTemp) + "/" + String.valueOf(totalTemp));
                    if (getTemp < 0 || getTemp > totalTemp) {
                        Toast.makeText(ReceiveActivity.this, "得分有误，请校正后重新提交！", Toast.LENGTH_LONG).show();
                        break;
                    }
                } else if (totalTxt.getVisibility() == View.VISIBLE && !totalTxt.getText().toString().trim().equals("等级评选")) {
                    int totalTemp = Integer.parseInt(totalTxt.getText().toString().substring(0, 3));
                    int getTemp = -1; // an empty or non-integer score is refused like one out of range
                    try {
                        getTemp = Integer.parseInt(gradeEdit.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    Log.i("defen", String.valueOf(getTemp) + "/" + String.valueOf(totalTemp));
                    if (getTemp < 0 || getTemp > totalTemp) {
                        Toast.makeText(ReceiveActivity.this, "得分有误，请校正后重新提交！", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                // Only the positive button starts saving; cancelling leaves hasSubmit and all
                // marking state as they were.
                new AlertDialog.Builder(ReceiveActivity.this)
                        .setTitle("系统提示")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setMessage("是否保存？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        showProgressDialog();

                                        bigBtn.setVisibility(View.GONE);
                                        smallBtn.setVisibility(View.GONE);

                                        // These lists must be rebuilt before the get...Result
                                        // calls below, which join these snapshots rather than
                                        // anchorList or piYueList. Knowledge is the exception:
                                        // getKnowledgeResult reads piYueList directly.
                                        getXList();
                                        getYList();
                                        getNoteList();
                                        getAbilityList();
                                        getDeductionList();

                                        // Drawing mode, the reset pad and the hidden toolbar are
                                        // all set before GetandSaveCurrentImage, so the capture is
                                        // taken in that state.
                                        m_sketchPad.move_yy(false, NONE);
                                        setmove(true);
                                        //关闭编辑按钮：方框及画笔按钮
                                        bAndsRelative.setVisibility(View.INVISIBLE);
                                        // 截屏存储
                                        GetandSaveCurrentImage();
                                        // GetandSaveCurrentImage adds at most one path; if it
                                        // added none, an empty image path is sent.
                                        if (photoList.size() > 0) {
                                            imageUrl = photoList.get(0);
                                        } else {
                                            imageUrl = "";
                                        }

                                        String totalGrade;
                                        // The total comes from the spinner when it is shown and
                                        // from the fixed text otherwise, and is stored under
                                        // "tScore".
                                        if (gradeSpinner.getVisibility() == View.VISIBLE) {
                                            totalGrade = gradeSpinner.getSelectedItem().toString();
                                        } else {
                                            totalGrade = totalTxt.getText().toString();
                                        }
                                        sp.edit().putString("tScore", totalGrade).commit();

                                        // Without points only the overall result goes out; with
                                        // points the point request is started first and the
                                        // overall one after. In level grading the score is sent
                                        // empty with the level spinner's choice. Length and width
                                        // are the canvas size, e.g. 1280 - 260 = 1020 by 720.
                                        if (anchorList.size() == 0) {
                                            if (!"等级评选".equals(totalTxt.getText().toString()) && !"等级评选".equals(gradeSpinner.getSelectedItem().toString())) {
                                                piyueWork_2(gradeEdit.getText().toString(), totalGrade, "", LCD_HEIGHT - TOP_HEIGHT + "", LCD_WIDTH + "", imageUrl);
                                            } else {
                                                piyueWork_2("", totalGrade, levelSpinner.getSelectedItem().toString(), (LCD_HEIGHT - TOP_HEIGHT) + "", LCD_WIDTH + "", imageUrl);
                                                Log.i("whyfail", totalGrade + "/" + levelSpinner.getSelectedItem().toString() + "/" + (LCD_HEIGHT - TOP_HEIGHT) + "/" + LCD_WIDTH);
                                            }
                                        } else {
                                            piyueWork_1(getXResult(), getYResult(), getKnoteResult(), getNoteResult(), getAbilityResult(), getKnowledgeResult(), getNumberidResult(), getDeductionResult());
                                            if (!"等级评选".equals(totalTxt.getText().toString()) && !"等级评选".equals(gradeSpinner.getSelectedItem().toString())) {
                                                piyueWork_2(gradeEdit.getText().toString(), totalGrade, "", LCD_HEIGHT - TOP_HEIGHT + "", LCD_WIDTH + "", imageUrl);
                                            } else {
                                                piyueWork_2("", totalGrade, levelSpinner.getSelectedItem().toString(), (LCD_HEIGHT - TOP_HEIGHT) + "", LCD_WIDTH + "", imageUrl);
                                            }
                                        }
                                        // Set as soon as the requests are started, not on their
                                        // replies. From now on back leaves without asking, until
                                        // a failed or refused result clears it again.
                                        hasSubmit = true;
                                    }
                                }
                        ).setNegativeButton("取消", null).show();
                break;
            case R.id.editBtn:
                bAndsRelative.setVisibility(View.VISIBLE);
                if (gradeSpinner.getVisibility() == View.VISIBLE
                        && "总分".equals(gradeSpinner.getSelectedItem())) {
                    Toast.makeText(ReceiveActivity.this, "请选择总分！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    mEdit.setTextColor(Color.BLUE);
                    cleanBtn.setTextColor(Color.BLACK);
                    pigaiBtn.setTextColor(Color.BLACK);
                    moveBtn.setTextColor(Color.BLACK);
                    m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_LINE);
                    m_sketchPad.setStrokeColor(Color.RED);
                    setmove(true);
                }
                break;
            case R.id.scBtn:
                bAndsRelative.setVisibility(View.VISIBLE);
                showScAlert();
                break;
            case R.id.moveBTn:
                bAndsRelative.setVisibility(View.VISIBLE);
                mEdit.setTextColor(Color.BLACK);
                cleanBtn.setTextColor(Color.BLACK);
                pigaiBtn.setTextColor(Color.BLACK);
                moveBtn.setTextColor(Color.BLUE);
                setmove(false);
                break;
            case R.id.spin_img:
                // Cycles 0, 90, 180, 270, 0, re-downloads the image rotated by that amount and
                // asks the pad to rotate its lines to match.
                if (degree < 270) {
                    degree = degree + 90;
                } else {
                    degree = 0;
                }
                m_sketchPad.setBkBitmap(returnBitMap(imageUrl_1, degree), LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
                m_sketchPad.lineSpin(degree);
                break;
            case R.id.pigaiBtn:
                // 方框提示
                bAndsRelative.setVisibility(View.VISIBLE);
                if (gradeSpinner.getVisibility() == View.VISIBLE
                        && "总分".equals(gradeSpinner.getSelectedItem())) {
                    Toast.makeText(ReceiveActivity.this, "请选择总分！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    mEdit.setTextColor(Color.BLACK);
                    cleanBtn.setTextColor(Color.BLACK);
                    moveBtn.setTextColor(Color.BLACK);
                    pigaiBtn.setTextColor(Color.BLUE);
                    m_sketchPad.setStrokeType(STROKE_TYPE_SKETCHPAD_PEN);
                    m_sketchPad.setStrokeColor(Color.GREEN);
                    setmove(true);
                }
                break;
        }
    }

    /**
     * 点的序号
     */
    public String getKnoteResult() {
        // Builds "1,2,...,n" for n anchors, e.g. "1,2,3" for three, and "" when there are none.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < anchorList.size(); i++) {
            sb.append(i + 1 + "");
            if (i < anchorList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Same string as getKnoteResult; both are passed as separate arguments to piyueWork_1.
     */
    public String getNumberidResult() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < anchorList.size(); i++) {
            sb.append(i + 1 + "");
            if (i < anchorList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 点的横坐标
     */
    public void getXList() {
        // Anchor x values as strings in anchor order, so index k pairs with index k of yList.
        xList.clear();
        for (int i = 0; i < anchorList.size(); i++) {
            xList.add(anchorList.get(i).getPointX() + "");
        }
    }

    /**
     * Comma join: x values 10 and 30 give "10,30", an empty list gives "".
     */
    private String getXResult() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < xList.size(); i++) {
            sb.append(xList.get(i));
            if (i < xList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 点的纵坐标
     */
    public void getYList() {
        // Anchor y values in the same order as xList.
        yList.clear();
        for (int i = 0; i < anchorList.size(); i++) {
            yList.add(anchorList.get(i).getPointY() + "");
        }
    }

    /**
     * Comma join of yList, built the same way as getXResult.
     */
    private String getYResult() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < yList.size(); i++) {
            sb.append(yList.get(i));
            if (i < yList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 批注属性的值
     */
    protected void getNoteList() {
        // Judgment per annotation, 1 or 2 as set in the dialog, in piYueList order; positions line
        // up with the x and y lists only if piYueList and anchorList hold the same count in the
        // same order.
        noteList.clear();
        for (int i = 0; i < piYueList.size(); i++) {
            noteList.add(piYueList.get(i).getIsWrong() + "");
        }
    }

    private String getNoteResult() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < noteList.size(); i++) {
            sb.append(noteList.get(i));
            if (i < noteList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 能力^选择的值
     */
    protected void getAbilityList() {
        // Ability values are already "k^label" with k from 1 to 4; getAbilityResult joins them
        // with "&", e.g. "1^x&3^y".
        abilityList.clear();
        for (int i = 0; i < piYueList.size(); i++) {
            abilityList.add(piYueList.get(i).getBility());
        }
    }

    private String getAbilityResult() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < abilityList.size(); i++) {
            sb.append(abilityList.get(i));
            if (i < abilityList.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 知识点列表 序号^选择的值
     */
    protected void getKnowledgeList() {
        // Collects "n^name" for each ticked row of tlist, n being the 1-based row, from
        // ZhiShiListAdapter's static selection map.
        knowledgeList.clear();
        for (int i = 0; i < tlist.size(); i++) {
            if (ZhiShiListAdapter.getIsSelected().get(i)) {
                knowledgeList.add((i + 1) + "^" + tlist.get(i).getRESOURCENAME());
            }
        }
    }

    /**
     * Two-level join: each annotation's entries with "|", annotations with "&", so
     * [["1^a","3^b"],["2^c"]] becomes "1^a|3^b&2^c". The last entry is read by index, so each
     * annotation needs at least one knowledge entry.
     */
    private String getKnowledgeResult() {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < piYueList.size(); i++) {
            ArrayList<String> temp2 = new ArrayList<String>(piYueList.get(i).getKnowledge());
            for (int j = 0; j < temp2.size() - 1; j++) {
                sb.append(temp2.get(j)).append("|");
            }
            sb.append(temp2.get(temp2.size() - 1));
            if (i < piYueList.size() - 1) {
                sb.append("&");
            }
        }
        return sb.toString().trim();
    }

    /**
     * 扣分值
     */
    protected void getDeductionList() {
        // Point value per annotation in piYueList order.
        deductionList.clear();
        for (int i = 0; i < piYueList.size(); i++) {
            deductionList.add(piYueList.get(i).getPoint());
        }
    }

    /**
     * Comma join, e.g. points "2" and "5" give "2,5".
     */
    private String getDeductionResult() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < deductionList.size(); i++) {
            sb.append(deductionList.get(i));
            if (i < deductionList.size() - 1) {
                sb.append(",");
            }
        }
        return sb.toString().trim();
    }


    /**
     * 提交批注点信息
     */
    private void piyueWork_1(String X, String Y, String Knote, String Note, String Ability, String Knowledge, String Numberid, String deduction) {
        // Only failures are reported: a reply without retCode, a non-zero retCode, unparsable JSON
        // or a transport failure each show the retry toast, while success just closes the progress
        // dialog. The fixed "1" is sent between the coordinates and the numbering.
        showProgressDialog();
        new Api(ReceiveActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.e("piyueWork_1", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("retCode")) {
                        int retCode = jsonObject.getInt("retCode");
                        if (retCode != 0) {
                            Toast.makeText(ReceiveActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ReceiveActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(ReceiveActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Toast.makeText(ReceiveActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }).piyueWork_1(finwork.getStudentid(), finwork.getStuname(), finwork.getWorkid(), X, Y, "1", Knote, Note, Ability, Knowledge, Numberid, deduction,
                ISCMCC(ReceiveActivity.this, myApp.getUserSchool().getMobtype()));
    }

    /**
     * 提交批阅结果
     */
    private void piyueWork_2(String Score, String Tscore, String Slevel, String Tlength, String Twidth, String imagePath) {
        // Only retCode 0 counts as saved: it disables the confirm button, returns RESULT_OK with a
        // "status" extra and closes the screen; status is "0" there because hasSubmit is set true
        // just before it is tested. Any other reply, bad JSON or a transport failure resets
        // hasSubmit so leaving asks again.
        showProgressDialog();
        new Api(ReceiveActivity.this, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dismissProgressDialog();
                Log.e("piyueWork_2", responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
                        Toast.makeText(ReceiveActivity.this, "批阅结果提交成功！", Toast.LENGTH_SHORT).show();
                        sureBtn.setEnabled(false);
                        hasSubmit = true;
                        Intent intent = new Intent(ReceiveActivity.this, WorkSituationActivity.class);
                        int status = 1;
                        if (hasSubmit)
                            status = 0;
                        intent.putExtra("status", status + "");
                        setResult(Activity.RESULT_OK, intent);        // 设置结果，并进行传送
                        finish();
                    } else {
                        hasSubmit = false;
                        Toast.makeText(ReceiveActivity.this, "保存失败了，请重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    hasSubmit = false;
                    Toast.makeText(ReceiveActivity.this, "保存结果失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException exception, String message) {
                dismissProgressDialog();
                hasSubmit = false;
                Toast.makeText(ReceiveActivity.this, "保存失败了，请重试", Toast.LENGTH_SHORT).show();
            }
        }).piyueWork_2(myApp.getUserSchool().getTeacherid(), finwork.getGuid(), finwork.getAreaid(), "", Score, Tscore, Slevel, Tlength, Twidth, imagePath, ISCMCC(ReceiveActivity.this, myApp.getUserSchool().getMobtype()));
    }

    /**
     * 点击知识点
     */
    public void showAlert(final boolean isFirst, final int i) {
        // 初始化弹出框
        if (dialogNum > 0) {
            // alterDiaglog已存在则不显示
        } else {
            // With isFirst a new PiYueResult is filled and appended on confirm; otherwise the
            // dialog is pre-filled from piYueList[i] and the result replaces that entry. Every
            // choice is written into the fresh piYue as it is made, and only the confirm button
            // commits it.
            dialogNum++;
            final PiYueResult piYue = new PiYueResult();
            final AlertDialog dlg = new AlertDialog.Builder(ReceiveActivity.this).create();
            dlg.show();
            Window window = dlg.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Either the fixed total text or the spinner choice being "等级评选" selects the
            // chengji_dialog_gone layout.
            if ("等级评选".equals(totalTxt.getText().toString()) || "等级评选".equals(gradeSpinner.getSelectedItem().toString())) {
                window.setContentView(R.layout.chengji_dialog_gone);
            } else {
                window.setContentView(R.layout.chengji_dialog);
            }
            window.setGravity(Gravity.CENTER);
            dlg.setCanceledOnTouchOutside(false);

            final TextView pdTxt = (TextView) window.findViewById(R.id.pdTxt);
            final TextView nlTxt = (TextView) window.findViewById(R.id.nlTxt);
            final TextView zsTxt = (TextView) window.findViewById(R.id.zsTxt);
            final TextView fzTxt = (TextView) window.findViewById(R.id.fzTxt);

            final ImageView bancuoIV = (ImageView) window.findViewById(R.id.bancuoIV);
            final ImageView cuoIV = (ImageView) window.findViewById(R.id.cuoIV);


            final TextView nl1Txt = (TextView) window.findViewById(R.id.nl1Txt);
            final TextView nl2Txt = (TextView) window.findViewById(R.id.nl2Txt);
            final TextView nl3Txt = (TextView) window.findViewById(R.id.nl3Txt);
            final TextView nl4Txt = (TextView) window.findViewById(R.id.nl4Txt);

            final TextView fz1Txt = (TextView) window.findViewById(R.id.fz1Txt);
            final TextView fz2Txt = (TextView) window.findViewById(R.id.fz2Txt);
            final TextView fz3Txt = (TextView) window.findViewById(R.id.fz3Txt);
            final TextView fz4Txt = (TextView) window.findViewById(R.id.fz4Txt);
            final TextView fz5Txt = (TextView) window.findViewById(R.id.fz5Txt);
            final TextView fz6Txt = (TextView) window.findViewById(R.id.fz6Txt);
            final TextView fz7Txt = (TextView) window.findViewById(R.id.fz7Txt);
            final TextView fz8Txt = (TextView) window.findViewById(R.id.fz8Txt);
            final TextView fz9Txt = (TextView) window.findViewById(R.id.fz9Txt);
            final TextView fz10Txt = (TextView) window.findViewById(R.id.fz10Txt);
            final TextView fz11Txt = (TextView) window.findViewById(R.id.fz11Txt);
            final TextView fz12Txt = (TextView) window.findViewById(R.id.fz12Txt);
            final TextView fz13Txt = (TextView) window.findViewById(R.id.fz13Txt);
            final TextView fz14Txt = (TextView) window.findViewById(R.id.fz14Txt);
            final TextView fz15Txt = (TextView) window.findViewById(R.id.fz15Txt);

            final ListView listview = (ListView) window.findViewById(R.id.listview);
            final ArrayList<TextView> tvList = new ArrayList<TextView>();
            tvList.add(fz1Txt);
            tvList.add(fz2Txt);
            tvList.add(fz3Txt);
            tvList.add(fz4Txt);
            tvList.add(fz5Txt);
            tvList.add(fz6Txt);
            tvList.add(fz7Txt);
            tvList.add(fz8Txt);
            tvList.add(fz9Txt);
            tvList.add(fz10Txt);
            tvList.add(fz11Txt);
            tvList.add(fz12Txt);
            tvList.add(fz13Txt);
            tvList.add(fz14Txt);
            tvList.add(fz15Txt);

            // Point values act as a single choice: tapping one hides the other fourteen and
            // records its text, and fzTxt shows all fifteen again so another can be picked.
            for (int tvi = 0; tvi < tvList.size(); tvi++) {
                tvList.get(tvi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int index = 0; index < tvList.size(); index++) {
                            if (v != tvList.get(index)) {
                                tvList.get(index).setVisibility(View.GONE);
                            }
                        }
                        piYue.setPoint(((TextView) v).getText().toString());
                        //最后点击dialog的确定才能产生作用
                    }
                });
            }

            // Back inside the dialog: for a new annotation the current piYue is still appended and
            // the pad's last stroke undone. Every key is consumed, and only back closes the
            // dialog.
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (dialogNum > 0) {
                            dialogNum--;
                        }
                        if (isFirst) {
                            piYueList.add(piYue);
                            m_sketchPad.undo();
                        }
                        dlg.cancel();
                    }
                    return true;
                }
            });

            // Reopening lists only the stored "n^name" entries, all ticked: "3^abc" adds name
            // "abc", id "3" and isCheckList entry "3". A new annotation loads the full list from
            // the server instead.
            if (!isFirst) {
                //重新选择文字锁定状态
                isCheckList.clear();
                ArrayList<TContent> tcontentTemp = new ArrayList<TContent>();
                ArrayList<String> idList = new ArrayList<String>();
                HashMap<Integer, Boolean> isSelectedMap = new HashMap<Integer, Boolean>();
                ArrayList<String> knowTempList = piYueList.get(i).getKnowledge();
                for (int j = 0; j < knowTempList.size(); j++) {
                    String[] tempStr = knowTempList.get(j).split("\\^");
                    isSelectedMap.put(j, true);
                    TContent content = new TContent();
                    content.setRESOURCENAME(tempStr[1]);
                    idList.add(tempStr[0]);
                    tcontentTemp.add(content);
                    isCheckList.add(tempStr[0]);
                    Log.i("knowledge", tempStr[0]);
                }
                // The list shows just this annotation's knowledge until zsTxt reloads the full
                // list.
                zhishiListAdapter = new ZhiShiListAdapter(ReceiveActivity.this, tcontentTemp, idList);
                zhishiListAdapter.setIsSelected(isSelectedMap);
                listview.setAdapter(zhishiListAdapter);
            } else {
                getDataByBmid(listview);
            }
            // 判断事件
            pdTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bancuoIV.setVisibility(View.VISIBLE);
                    cuoIV.setVisibility(View.VISIBLE);
                }
            });
            // Both judgment images start visible; picking one hides the other and sets isWrong
            // (bancuoIV gives 2, cuoIV gives 1), so both visible means no choice yet. pdTxt shows
            // both again.
            bancuoIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cuoIV.setVisibility(View.GONE);
                    piYue.setIsWrong(2);
                }
            });
            cuoIV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    bancuoIV.setVisibility(View.GONE);
                    piYue.setIsWrong(1);
                }
            });

            // Reloading sets clicked, so saving then reads ticks by full-list row instead of
            // through isCheckList.
            zsTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDataByBmid(listview);
                    clicked = true;
                }
            });

            // 能力事件
            nlTxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nl1Txt.setVisibility(View.VISIBLE);
                    nl2Txt.setVisibility(View.VISIBLE);
                    nl3Txt.setVisibility(View.VISIBLE);
                    nl4Txt.setVisibility(View.VISIBLE);
                }
            });
            // Same pattern for the four abilities: one label stays visible and piYue keeps
            // "k^label"; all four visible means none chosen.
            nl1Txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nl2Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("1" + "^" + nl1Txt.getText().toString());
                }
            });
            nl2Txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nl1Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("2" + "^" + nl2Txt.getText().toString());
                }
            });
            nl3Txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nl1Txt.setVisibility(View.GONE);
                    nl2Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("3" + "^" + nl3Txt.getText().toString());
                }
            });
            nl4Txt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    nl1Txt.setVisibility(View.GONE);
                    nl2Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    piYue.setBility("4" + "^" + nl4Txt.getText().toString());
                }
            });
            // 分值事件
            fzTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < tvList.size(); i++) {
                        tvList.get(i).setVisibility(View.VISIBLE);
                    }

                }
            });
            // 重新打开批注框设置原先选中状态
            if (!isFirst) {
                Log.i("inhere!", "aaaaaaaaaaaaa");
                // ok/error
                PiYueResult piYueTemp = piYueList.get(i);
                // An isWrong of 2 keeps bancuoIV; any other value keeps cuoIV and is stored as 1.
                // The stored ability is matched against the current label texts; for the point,
                // each of the fifteen options not equal to the stored value is hidden, so a value
                // with no matching text hides them all.
                if (piYueTemp.getIsWrong() == 2) {
                    cuoIV.setVisibility(View.GONE);
                    piYue.setIsWrong(2);
                } else {
                    bancuoIV.setVisibility(View.GONE);
                    piYue.setIsWrong(1);
                }
                // 能力
                if (piYueTemp.getBility().equals("1" + "^" + nl1Txt.getText().toString())) {
                    nl2Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("1" + "^" + nl1Txt.getText().toString());
                } else if (piYueTemp.getBility().equals("2" + "^" + nl2Txt.getText().toString())) {
                    nl1Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("2" + "^" + nl2Txt.getText().toString());
                } else if (piYueTemp.getBility().equals("3" + "^" + nl3Txt.getText().toString())) {
                    nl1Txt.setVisibility(View.GONE);
                    nl2Txt.setVisibility(View.GONE);
                    nl4Txt.setVisibility(View.GONE);
                    piYue.setBility("3" + "^" + nl3Txt.getText().toString());
                } else if (piYueTemp.getBility().equals("4" + "^" + nl4Txt.getText().toString())) {
                    nl1Txt.setVisibility(View.GONE);
                    nl2Txt.setVisibility(View.GONE);
                    nl3Txt.setVisibility(View.GONE);
                    piYue.setBility("4" + "^" + nl4Txt.getText().toString());
                }
                // 分值
                if (piYueTemp.getPoint() != null) {
                    for (int a = 0; a < tvList.size(); a++) {
                        if (!piYueTemp.getPoint().equals(tvList.get(a).getText().toString())) {
                            tvList.get(a).setVisibility(View.GONE);
                        } else {
                            piYue.setPoint(tvList.get(a).getText().toString());
                        }
                    }
                }
            }
            TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
            sure_str.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialogNum > 0) {
                        dialogNum--;
                    }
                    // Checks run in order judgment, knowledge, ability, point, and the first
                    // missing one shows its toast and leaves the dialog open. The point is
                    // required only outside level grading; fz1 and fz2 both visible means nothing
                    // was tapped, since choosing any value hides all the others.
                    if ((bancuoIV.getVisibility() == View.VISIBLE) && (cuoIV.getVisibility() == View.VISIBLE)) {
                        Toast.makeText(ReceiveActivity.this, "请选择判断", Toast.LENGTH_SHORT).show();
                    } else if (!zhishiListAdapter.choosed()) {
                        Toast.makeText(ReceiveActivity.this, "请选择知识点", Toast.LENGTH_SHORT).show();
                    } else if (nl1Txt.getVisibility() == View.VISIBLE
                            && nl2Txt.getVisibility() == View.VISIBLE
                            && nl3Txt.getVisibility() == View.VISIBLE
                            && nl4Txt.getVisibility() == View.VISIBLE) {
                        Toast.makeText(ReceiveActivity.this, "请选择能力", Toast.LENGTH_SHORT).show();
                    } else if (!"等级评选".equals(totalTxt.getText().toString()) && !"等级评选".equals(gradeSpinner.getSelectedItem().toString())
                            && fz1Txt.getVisibility() == View.VISIBLE && fz2Txt.getVisibility() == View.VISIBLE) {
                        Toast.makeText(ReceiveActivity.this, "请选择分数", Toast.LENGTH_SHORT).show();
                    } else {
                        // A new annotation takes its knowledge from the full tlist ticks and is
                        // appended. With a point the score moves: total 100, minuteGrade 0 and
                        // point "3" make minuteGrade -3 and the box shows 103.
                        if (isFirst) {
                            ArrayList<String> tempList = new ArrayList<String>();
                            for (int index = 0; index < tlist.size(); index++) {
                                if (ZhiShiListAdapter.getIsSelected().get(index)) {
                                    tempList.add(index + 1 + "^" + tlist.get(index).getRESOURCENAME());
                                }
                            }
                            piYue.setKnowledge(tempList);
                            piYueList.add(piYue);
                            if (piYue.getPoint() != null) {
                                minuteGrade = minuteGrade - Integer.parseInt(piYue.getPoint());
                                gradeEdit.setText(totalGrade - minuteGrade + "");
                            }
                        } else {
                            // Reopened without reload: ticked positions refer to the short rebuilt
                            // list, so each is mapped through isCheckList to its 1-based number
                            // and the name is taken from tlist at number - 1.
                            if (!clicked) {
                                ArrayList<String> tempList = new ArrayList<String>();
                                for (int index = 0; index < zhishiListAdapter.getIsSelected().size(); index++) {
                                    if (zhishiListAdapter.getIsSelected().get(index)) {
                                        tempList.add(isCheckList.get(index) + "^" + tlist.get(Integer.parseInt(isCheckList.get(index)) - 1).getRESOURCENAME());
                                        Log.i("knowledge", isCheckList.get(index) + "**");
                                    }
                                }
                                piYue.setKnowledge(tempList);
                                // Changing a point first adds back the old value, then subtracts
                                // the new one: old "3", new "5" moves minuteGrade by +3 then -5, a
                                // net -2. The second check reads the entry just replaced, so it
                                // tests the new point.
                                if (piYueList.get(i).getPoint() != null) {
                                    minuteGrade = minuteGrade + Integer.parseInt(piYueList.get(i).getPoint());
                                }
                                piYueList.set(i, piYue);
                                if (piYueList.get(i).getPoint() != null) {
                                    minuteGrade = minuteGrade - Integer.parseInt(piYue.getPoint());
                                }
                                gradeEdit.setText(totalGrade - minuteGrade + "");
                            } else {
                                // After a reload the ticks index the full tlist directly, giving
                                // "(row+1)^name".
                                ArrayList<String> tempList = new ArrayList<String>();
                                Log.i("ttttttttt", tlist.size() + "");
                                Log.i("ttttttttt", zhishiListAdapter.getIsSelected().size() + "");
                                for (int index = 0; index < tlist.size(); index++) {
                                    if (zhishiListAdapter.getIsSelected().get(index)) {
                                        tempList.add((index + 1) + "^" + tlist.get(index).getRESOURCENAME());
                                    }
                                }
                                piYue.setKnowledge(tempList);
                                if (piYueList.get(i).getPoint() != null) {
                                    minuteGrade = minuteGrade + Integer.parseInt(piYueList.get(i).getPoint());
                                }
                                piYueList.set(i, piYue);
                                if (piYueList.get(i).getPoint() != null) {
                                    minuteGrade = minuteGrade - Integer.parseInt(piYue.getPoint());
                                }
                                gradeEdit.setText(totalGrade - minuteGrade + "");
                                clicked = false;
                            }
                        }
                        isCheckList.clear();
                        // Only a new annotation passes its judgment to the pad: bancuoIV still
                        // visible means it was the one chosen, so 2, otherwise 1.
                        if (isFirst) {
                            if (bancuoIV.getVisibility() == View.VISIBLE) {
                                m_sketchPad.setIsWrong(2);
                            } else {
                                m_sketchPad.setIsWrong(1);
                            }
                        }
                        dlg.cancel();
                    }
                }
            });

            TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
            cancel_str.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel discards piYue, so nothing is appended or replaced, and resets the
                    // reload and reopen markers.
                    if (dialogNum > 0) {
                        dialogNum--;
                    }
                    if (isFirst) {
                        Log.i("howmany", piYueList.size() + "");
                    }
                    clicked = false;
                    isCheckList.clear();
                    dlg.cancel();
                }
            });
        }
    }

    /**
     * 收藏夹选择框
     */
    public void showScAlert() {
        // Opens the favourites chooser and fills it asynchronously through getScFile; picking a
        // row files this work under that folder's name and closes the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(ReceiveActivity.this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.piyue_sc);
        window.setGravity(Gravity.CENTER);
        ListView scListView = (ListView) window.findViewById(R.id.scListView);
        TextView share_type = (TextView) window.findViewById(R.id.share_type);
        TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
        getScFile(scListView, share_type, sure_str);

        // 收藏点击事件
        scListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // position indexes scList, which getScFile rebuilt before attaching the adapter.
                scWorkToFile(scList.get(position).getFilename());
                dlg.cancel();
            }
        });

        sure_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visible only when there are no folders; opens the folder screen and closes this
                // one without the unsaved-work prompt.
                Intent intent = new Intent(ReceiveActivity.this, ScFileListActivity.class);
                ReceiveActivity.this.startActivity(intent);
                ReceiveActivity.this.finish();
            }
        });
        TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
        cancel_str.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 作业收藏到文件夹
     */
    private void scWorkToFile(final String Filename) {
        // A retCode other than "0" closes the progress dialog with no message; unparsable JSON and
        // transport failure show failure toasts.
        showProgressDialog();
        new Api(ReceiveActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                try {
                    JSONObject json = new JSONObject(response);
                    String retCode = json.getString("retCode");
                    if ("0".equals(retCode)) {
                        Toast.makeText(ReceiveActivity.this, "收藏到 " + Filename + " 文件夹成功", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                    Toast.makeText(ReceiveActivity.this, "收藏到 " + Filename + " 文件夹失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
                Toast.makeText(ReceiveActivity.this, "收藏到" + Filename + "失败", Toast.LENGTH_SHORT).show();
            }
        }).ScWorkToFile(myApp.getUserSchool().getTeacherid(), finwork.getGuid(), finwork.getAreaid(), Filename, ISCMCC(ReceiveActivity.this, myApp.getUserSchool().getMobtype()));
    }

    /**
     * 列出用户收藏夹列表
     */
    private void getScFile(final ListView scListView, final TextView share_type, final TextView sure_str) {
        // scList is cleared before parsing, so opening the chooser again does not stack
        // duplicates. Only retCode "0" updates the dialog, and an empty folder list offers to
        // create one instead of listing.
        showProgressDialog();
        new Api(ReceiveActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                scList.clear();
                Log.i("test", response);
                try {
                    JSONObject json = new JSONObject(response);
                    String retCode = json.getString("retCode");
                    if ("0".equals(retCode)) {
                        JSONArray jsonArray = json.getJSONArray("retObj");
                        getScFileList(jsonArray);
                        if (scList.size() == 0) {
                            share_type.setText("暂无作业收藏夹，确定要新建作业收藏夹吗？");
                            sure_str.setVisibility(View.VISIBLE);
                        } else {
                            share_type.setText("请选择收藏到文件夹名");
                            sure_str.setVisibility(View.GONE);
                            piyueScListAdapter = new PiYueScListAdapter(
                                    ReceiveActivity.this, scList);
                            scListView.setAdapter(piyueScListAdapter);
                        }
                    }
                } catch (JSONException e) {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).ScFileList(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(), ISCMCC(ReceiveActivity.this, myApp.getUserSchool().getMobtype()));
    }


    /**
     * Keeps the caller's list object itself, so changes later made through that reference are seen
     * when saving.
     */
    public void convertPointList(ArrayList<SketchPadView.Anchor> anchorList) {
        this.anchorList = anchorList;
    }


    /**
     * Adds x to minuteGrade and rewrites the box: total 120, minuteGrade 0 and x = 4 show 116.
     */
    public void setMinute(int x) {
        minuteGrade = minuteGrade + x;
        String temp = totalGrade - minuteGrade + "";
        gradeEdit.setText(temp);
    }

    /**
     * 获取知识点列表
     */
    public void getDataByBmid(final ListView listView) {
        // Loads the rows for the work's type, course and lesson from response.ZY into tlist,
        // copying each optional field only when present, then attaches a new adapter to listView.
        // If parsing throws, tlist keeps the rows added so far and no adapter is attached.
        showProgressDialog();
        new Api(ReceiveActivity.this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                Log.e("b", response);
                tlist.clear();
                try {
                    JSONObject json = new JSONObject(response).getJSONObject("response");
                    JSONArray jsonArray = json.getJSONArray("ZY");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        json = jsonArray.getJSONObject(i);
                        TContent content = new TContent();
                        if (json.has("BMID")) {
                            content.setBMID(json.getString("BMID"));
                        }
                        if (json.has("BKID")) {
                            content.setBKID(json.getString("BKID"));
                        }
                        if (json.has("UNITCODE")) {
                            content.setUNITCODE(json.getString("UNITCODE"));
                        }
                        if (json.has("TITLE")) {
                            content.setTITLE(json.getString("TITLE"));
                        }
                        if (json.has("PSID")) {
                            content.setPSID(json.getString("PSID"));
                        }
                        if (json.has("SPLIST")) {
                            content.setSPLIST(json.getString("SPLIST"));
                        }
                        if (json.has("STLIST")) {
                            content.setSTLIST(json.getString("STLIST"));
                        }
                        if (json.has("SJLIST")) {
                            content.setSJLIST(json.getString("SJLIST"));
                        }
                        if (json.has("DKEY")) {
                            content.setDKEY(json.getString("DKEY"));
                        }
                        if (json.has("RESOURCENAME")) {
                            content.setRESOURCENAME(json.getString("RESOURCENAME"));
                        }
                        if (json.has("RESOURCEURL")) {
                            content.setRESOURCEURL(json.getString("RESOURCEURL"));
                        }
                        tlist.add(content);
                    }

                    zhishiListAdapter = new ZhiShiListAdapter(ReceiveActivity.this, tlist, null);

                    HashMap<Integer, Boolean> tempHash;
                    // Copies the adapter's selection map and overlays the saved numbers:
                    // isCheckList ["2","5"] ticks rows 1 and 4, so a reopened annotation's earlier
                    // picks show on the full list.
                    tempHash = new HashMap<Integer, Boolean>(zhishiListAdapter.getIsSelected());
                    if (!(isCheckList == null) && isCheckList.size() > 0) {
                        for (int i = 0; i < tempHash.size(); i++) {
                            Log.i("amiin", String.valueOf(tempHash.get(i)));
                        }
                        for (int i = 0; i < isCheckList.size(); i++) {
                            Log.i("amiin", isCheckList.get(i));
                            tempHash.remove(Integer.parseInt(isCheckList.get(i)) - 1);
                            tempHash.put(Integer.parseInt(isCheckList.get(i)) - 1, true);
                        }

                        zhishiListAdapter.setIsSelected(tempHash);
                        for (int i = 0; i < tempHash.size(); i++) {
                            Log.i("amiin", String.valueOf(tempHash.get(i)));
                        }
                    }

                    listView.setAdapter(zhishiListAdapter);
                } catch (Exception e) {
                    dismissProgressDialog();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String message) {
                dismissProgressDialog();
            }
        }).getResourceByMbid(finwork.getGtype(), finwork.getCourseid(), finwork.getLessonid());
    }

    /**
     * true enables drawing on the pad and shows the pen_move icon, false disables it and shows
     * move_pen; exceptions are printed and ignored.
     */
    public void setmove(boolean is_move) {
        try {
            if (m_sketchPad != null) {
                m_sketchPad.setDrawStrokeEnable(is_move);

                if (movewindow_button != null) {
                    if (is_move) {
                        movewindow_button
                                .setBackgroundResource(R.drawable.pen_move);
                    } else {
                        movewindow_button
                                .setBackgroundResource(R.drawable.move_pen);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the pad inside the frame with a new SketchPadView bound to this callback and
     * piYueList, then sets the bitmap at canvas size, e.g. 720 by 1020. From here on m_sketchPad
     * refers to the new view, so every later tool action goes to it.
     */
    public void initPaint(Bitmap bitmap) {
        m_sketchPad = new SketchPadView(this, null);
        m_sketchPad.setCallback(this);
        m_sketchPad.setDialogList(piYueList);
        // 重新设置画布
        line.removeAllViews();
        line.addView(m_sketchPad);
        m_sketchPad.setBkBitmap(bitmap, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
    }

    public void showToast(String str) {
        Toast.makeText(this.getBaseContext(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BitmapUtil.setFree();
    }

    /**
     * Returns DCIM/sketchpad/ under external storage plus a time-based name, creating the folder
     * first; two calls within the same second give the same path.
     */
    public String getStrokeFilePath() {
        // step 1: get the SD card directory
        File sdcarddir = Environment.getExternalStorageDirectory();

        String strDir = sdcarddir.getPath() + "/DCIM/sketchpad/";
        String strFileName = getStrokeFileName();

        // step 2: create the directory for draw stroke file.
        File file = new File(strDir);
        if (!file.exists()) {
            file.mkdirs();
        }

        return strDir + strFileName;

    }

    public String getStrokeFileName() {

        // Calendar.MONTH is 0-based, so 1 is added, and HOUR_OF_DAY runs from 0 to 23. The name
        // is a four-digit year followed by five two-digit fields and ".png".
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int date = rightNow.get(Calendar.DATE);
        int hour = rightNow.get(Calendar.HOUR_OF_DAY);
        int minute = rightNow.get(Calendar.MINUTE);
        int second = rightNow.get(Calendar.SECOND);

        return String.format("%02d%02d%02d%02d%02d%02d.png", year, month,
                date, hour, minute, second);
    }

    /**
     * The three ISketchPadCallback hooks are left empty here.
     */
    @Override
    public void onTouchDown(SketchPadView obj, MotionEvent event) {

    }

    @Override
    public void onTouchUp(SketchPadView obj, MotionEvent event) {

    }

    @Override
    public void onDestroy(SketchPadView obj) {

    }

    /**
     * Camera and gallery results both go on to the crop screen under GETQUECUTPHONE; the crop
     * result becomes a file under FileUtil.getFileImage() loaded with initPaint, which replaces
     * the pad. The camera branch relies on picName set in getphoto.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and crops are ignored.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_CAPTURE_IMAGE:
                    uri = Uri.fromFile(new File(FileUtil
                            .getFileImage() + "/" + picName));

                    Intent cutImageIntent = cutImageUtil.startPhotoCrop(uri, null, this);
                    Log.i("cutImageInten====", "cutImageIntent==" + (cutImageIntent != null));
                    startActivityForResult(cutImageIntent, GETQUECUTPHONE);
                    break;
                case REQUEST_FILE_IMAGE:
                    if (intent != null) {
                        uri = intent.getData();
                        Intent cutImageIntent2 = cutImageUtil.startPhotoCrop(uri, null, this);
                        startActivityForResult(cutImageIntent2, GETQUECUTPHONE);
                    }
                    break;
                case GETQUECUTPHONE:
                    if (intent != null) {
                        uri = cutImageUtil.readCropImage(intent);
                        Log.i("this.uri=====", "this.uri====" + uri);
                        picName = cutImageUtil.decodeUriAsPath2(cutImageUtil.getUriString(uri, this));
                        // A null or empty name leaves the current pad and picture as they are.
                        if (picName != null && picName.length() > 0) {
                            picPath = new File(FileUtil
                                            .getFileImage(),
                                    picName).getAbsolutePath();
                            if (m_sketchPad != null) {
                                initPaint(CutImageUtil.setImageView(picPath));
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取并设置图片
     */
    public void getUpdateImage() {

        // Item 0 takes a photo and item 1 picks from the gallery; both answers arrive in
        // onActivityResult.
        new AlertDialog.Builder(this).setTitle("请选择")
                .setItems(getPicItem, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // 按钮索引值
                        switch (which) {
                            case 0:
                                getphoto();
                                break;
                            case 1:
                                // 手机相册 裁剪   gallery intent filter
                                Intent intent = cutImageUtil.choosePhoto(uri, false);
                                startActivityForResult(intent, REQUEST_FILE_IMAGE);
                                break;
                            default:
                                break;
                        }
                    }
                }).show();

    }

    private void getphoto() {
        // A new name is made for each shot; EXTRA_OUTPUT makes the camera write to
        // FileUtil.getFileImage()/picName, where the REQUEST_CAPTURE_IMAGE branch looks for it.
        picName = FileUtil.getName(".jpg");
        // 从相机中获取图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtil.getFileImage(), picName)));
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    /**
     * 获取网络图片返回bitmap
     *
     * @param url 网络图片地址
     * @return bitmap
     */
    public Bitmap returnBitMap(String url, int degree) {

        // The image is fetched twice: the first stream is decoded with inJustDecodeBounds only to
        // learn its size, and because that stream is consumed a second connection is decoded at
        // the computed sample size. A non-zero degree rotates the result about its centre,
        // swapping width and height at 90 or 270. A bad URL or I/O error returns null.
        URL myFileUrl;
        Bitmap bitmap = null;

        try {
            myFileUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();

            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
            bitmapOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, bitmapOptions);

            // 压缩图片
            bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);

            bitmapOptions.inJustDecodeBounds = false;
            HttpURLConnection conn1 = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn1.setDoInput(true);
            conn1.connect();
            is = conn1.getInputStream();
            bitmap = BitmapFactory.decodeStream(is, null, bitmapOptions);

            if (degree != 0) {
                int bitWidth = bitmap.getWidth();
                int bitHeight = bitmap.getHeight();
                Matrix matrix = new Matrix();
                matrix.setTranslate(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                matrix.preRotate(degree, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                Log.i("height", (int) (bitHeight * ((float) LCD_WIDTH / (LCD_HEIGHT - TOP_HEIGHT))) + "/" + bitmap.getHeight());

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitWidth, bitHeight, matrix, true);
            }

            Log.i("whatsize", "over");

            is.close();
            conn1.disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Doubles the sample size while both halved sides still reach the target. For 3000 by 4000 and
     * a target of 720 by 1020: 1500 ≥ 720 and 2000 ≥ 1020 give 2, then 2000 / 2 = 1000 < 1020
     * stops, so 2, about 1500 by 2000. Images no larger than the target keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // 在图片太大的情况下，计算合适的inSampleSize,防止OOM
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // 计算最大的inSampleSize值，该值是2的指数。
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * 解析收藏夹列表
     */
    private void getScFileList(JSONArray jsonArray) throws JSONException {
        // Appends to scList; the caller clears it first.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            ScFile sc = getScFile(json);
            scList.add(sc);
        }
    }

    /**
     * Missing "guid" or "filename" keys leave null in the ScFile.
     */
    private ScFile getScFile(JSONObject jsonObject) throws JSONException {
        String guid = null, filename = null;
        if (jsonObject.has("guid")) {
            guid = jsonObject.getString("guid");
        }
        if (jsonObject.has("filename")) {
            filename = jsonObject.getString("filename");
        }
        return new ScFile(guid, filename);
    }

    /**
     * 获取当前屏幕的截图（作业批阅），放到指定的路径
     */
    private void GetandSaveCurrentImage() {
        // Captures the decor view's drawing cache, crops off the top TOP_HEIGHT pixels to
        // LCD_WIDTH by LCD_HEIGHT - TOP_HEIGHT (e.g. 720 by 1020 from y = 260) and writes it as
        // PNG to Demo/ScreenImages/screen_1.png on external storage. The name is fixed, so each
        // save overwrites the last capture.
        photoList.clear();
        // 1.构建Bitmap
        View view = ReceiveActivity.this.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        // 获取状态栏高度
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Log.i("TAG", statusBarHeight + "");
        // 获取屏幕长和高
        int width = ReceiveActivity.this.getWindowManager().getDefaultDisplay().getWidth();
        int height = ReceiveActivity.this.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉标题栏
        Bitmap b = Bitmap.createBitmap(b1, 0, TOP_HEIGHT, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);

        // The crop is made before the cache is destroyed.
        view.destroyDrawingCache();
        String strFileName = "screen_1.png";
        String SavePath = getSDCardPath() + "/Demo/ScreenImages";
        Log.e("imageUrl", SavePath);
        try {
            File path = new File(SavePath);
            // 文件
            picturePath = SavePath + "/" + strFileName;
            String filepath = picturePath;
            photoList.add(filepath);
            File file = new File(filepath);
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                b.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取保存文件的地址
     */
    private String getSDCardPath() {
        // Returns the external storage directory when its state is MEDIA_MOUNTED.
        File sdcardDir = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdcardExist) {
            sdcardDir = Environment.getExternalStorageDirectory();
        }
        return sdcardDir.toString();
    }

    /**
     * Returns true for every key, so none reaches the default handling; keys other than back are
     * simply consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation until a submit has been started and has not failed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSubmit) {
                finish();
            } else {
                new AlertDialog.Builder(ReceiveActivity.this)
                        .setTitle("返回").setMessage("批阅内容还未提交，确定要退出吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        }
        return true;
    }
}
