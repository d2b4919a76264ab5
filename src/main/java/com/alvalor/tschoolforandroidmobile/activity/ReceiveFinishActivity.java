/*
 * Shows a student's finished work image, downloaded over HTTP, on a sketch pad, with the teacher's
 * saved annotation anchors drawn over it at screen scale. onCreate reads the serialized FinishWork
 * from the intent and splits its delimited fields into two parallel lists, piYueList and
 * anchorList. findView then binds the toolbars, and ensureUi downloads the bitmap, rescales the
 * anchors and installs a new SketchPadViewFinish. showAlert opens a read-only detail dialog for
 * one annotation, and showScAlert files the work into a favorites folder. The get*List and
 * get*Result pairs turn the lists back into delimited strings; each get*List must run before its
 * matching get*Result because the result reads the shared list field the first one fills.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mypanel.BitmapUtil;
import com.example.mypanel.CutImageUtil;
import com.example.mypanel.FileUtil;
import com.example.mypanel.ISketchPadCallBack2;
import com.example.mypanel.SketchPadViewFinish;
import com.example.mypanel.SketchPadViewFinish.AnchorFinish;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PiYueScListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.ZhiShiListAdapter2;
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
 * 手机批阅主界面
 */
@SuppressLint("ResourceAsColor")
public class ReceiveFinishActivity extends BaseActivity implements
		OnClickListener, ISketchPadCallBack2 {

	/**
	 * Request codes that getphoto and the gallery branch of getUpdateImage pass to
	 * startActivityForResult.
	 */
	private static final int REQUEST_CAPTURE_IMAGE = 1;
	private static final int REQUEST_FILE_IMAGE = 2;

	/**
	 * showAlert opens a dialog only while this is 0 or less, and every way of closing the dialog
	 * sets it back to 0, so only one annotation dialog is open at a time.
	 */
	private int dialogNum = 0;// 开启弹窗的数量

	/**
	 * Static screen size in pixels; 720x1280 holds only until onCreate overwrites it. It is shared
	 * by all instances and read by returnBitMap, ensureUi and the coordinate scaling.
	 */
	static int LCD_WIDTH = 720;
	static int LCD_HEIGHT = 1280;
	public static final int NONE = 0;

	public static int color = Color.BLUE;
	private Button mEdit;
	private TextView back_str;
	private TextView scTxt;

	private ImageButton bigBtn;
	private ImageButton smallBtn;

	/**
	 * Pixel height taken by the title bar and the first toolbar. findView sets it to 100 + 80 =
	 * 180, and the image area is LCD_HEIGHT minus this.
	 */
	private int TOP_HEIGHT = 180;

	/** 获取照片的方式 */
	private final int GETPHOTO = 2;
	public static final int TakePhoto = 1;
	public static final int updataPhoto = 5;
	/**
	 * Labels for the picker in getUpdateImage; index 0 matches the camera case and index 1 the
	 * gallery case.
	 */
	private final String[] getPicItem = { "相机拍照", "手机相册" };

	/**
	 * The base host plus the second comma-separated entry of the teacher file string; it stays
	 * null when the intent carries no FinishWork.
	 */
	public  String pictureUrl;
	private String imageUrl = "";
	public String basePicUrl = "";
	private final int GETQUECUTPHONE = 4;
	CutImageUtil cutImageUtil = new CutImageUtil();

	private Uri uri;

	private PiYueScListAdapter piyueScListAdapter;

	private Spinner gradeSpinner;// 等级单选下拉列表
	private Button pigaiBtn;
	private Button cleanBtn;
	private Button moveBtn;

	private String picPath;
	private String picName;
	private Bitmap convertBitmap;
	/**
	 * The inSampleSize used for the last decode. getRealWidth and getRealHeight multiply the
	 * decoded size by it to get back the original image size, which the stored coordinates refer
	 * to.
	 */
	private int bitmapSampleSize = 1;
	private FrameLayout line;

	private ImageView movewindow_button;
	private String tScoreStr;
	private String scoreStr;

	private TextView totalGradeTxt;
	private TextView gradeEdit;

	private ZhiShiListAdapter2 zhishiListAdapter2;

	private String sLevel;

	/**
	 * Parallel to anchorList: entry i of each list describes the same annotation, because onCreate
	 * adds them in pairs.
	 */
	private ArrayList<PiYueResult> piYueList = new ArrayList<PiYueResult>();
	ArrayList<AnchorFinish> anchorList = new ArrayList<AnchorFinish>();
	private SketchPadViewFinish m_sketchPad = null;
	
	private FinishWork finwork;
	private ArrayList<TContent> tlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup, including a parse failure in the annotation fields, is
		// caught at the end and only logged, so the screen keeps whatever was built before it.
		try {
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			LCD_WIDTH = display.getWidth();
			LCD_HEIGHT = display.getHeight();
			// Permitting all thread-policy operations lets ensureUi call returnBitMap on the main
			// thread, where a network read would otherwise raise NetworkOnMainThreadException.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);

			Log.i("登录界面手机分辨率", dm.widthPixels + "/" + dm.heightPixels);
			Log.i("手机分辨率", dm.widthPixels + "/" + dm.heightPixels);
			// The shorter side is always stored as the width; for example, 1920x1080 in landscape
			// gives LCD_WIDTH 1080 and LCD_HEIGHT 1920.
			if (dm.widthPixels < dm.heightPixels) {
				LCD_WIDTH = dm.widthPixels;
				LCD_HEIGHT = dm.heightPixels;
			} else {
				LCD_WIDTH = dm.heightPixels;
				LCD_HEIGHT = dm.widthPixels;
			}
			setContentView(R.layout.receive_finish);
			// The school's mobile type picks one of two image hosts; the same ISCMCC flag is
			// passed to every Api call below.
			if (ISCMCC(this,myApp.getUserSchool().getMobtype())) {
				basePicUrl = "http://imagehost-a.example";
			} else {
				basePicUrl = "http://imagehost-b.example";
			}
			Log.e("Test",basePicUrl);
			Bundle bundle = getIntent().getExtras();
				// Annotations are restored only when the intent carries a "finwork" extra.
				if (bundle != null&&bundle.getSerializable("finwork")!=null) {
					finwork = (FinishWork) bundle.getSerializable("finwork");
					// Takes index 1 of the split, so for "a.jpg,b.jpg" it appends "b.jpg". The
					// teacher file string needs at least two comma-separated entries to get past
					// this line.
					pictureUrl = basePicUrl + finwork.getTeafilestr().split(",")[1];
					Log.i("teafile",finwork.toString());
						// X, Y, deduction and note are comma-separated, while knowledge and
						// ability are '&'-separated; entry i of every field belongs to annotation
						// i.
						String [] anchorX = finwork.getX().split(",");
						String [] anchorY = finwork.getY().split(",");
						String [] knowledges = finwork.getKnowledge().split("\\&");
						scoreStr = finwork.getScore();
						tScoreStr = finwork.getTscore();
						sLevel = finwork.getSlevel();
						Log.i("fenshu", "" + finwork.getSlevel());
						Log.i("score",scoreStr+"/"+tScoreStr);
						String [] abilitys = finwork.getAbility().split("\\&");
						String [] points = finwork.getDeduction().split(",");
						
						String [] notes = finwork.getNote().split(",");
						Log.i("justfortest2", notes.length+"/"+finwork.getNote());
						// Splitting an empty note string gives [""], so this check treats an empty
						// note as no annotations at all.
						if(notes.length>0&&!"".equals(notes[0])){
							for(int i=0;i<notes.length;i++){
								
								// Stored coordinates may be decimals such as "312.5" and are
								// truncated to 312. The loop runs once per note, so anchorX,
								// anchorY, abilitys, points and knowledges each need at least that
								// many entries.
								AnchorFinish anchorFinish = new AnchorFinish((int)Float.parseFloat(anchorX[i]), (int)Float.parseFloat(anchorY[i]));
								PiYueResult piYue = new PiYueResult();
								// Note values are integers; showAlert treats 2 as one state and
								// any other value as the other.
								piYue.setIsWrong(Integer.parseInt(notes[i]));
								piYue.setBility(abilitys[i]);
								Log.i("ability", abilitys[i]);
								piYue.setPoint(points[i]);
								ArrayList<String> know = new ArrayList<String>();
								// Each knowledge group is '|'-separated. For example,
								// "1^A|3^C&2^B" gives annotation 0 the items ["1^A","3^C"] and
								// annotation 1 the item ["2^B"]; showAlert later splits each item
								// on '^'.
								String[] tempStr = knowledges[i].split("\\|");
								for(int j=0;j<tempStr.length;j++){
									know.add(tempStr[j]);
								}
								piYue.setKnowledge(know);
								piYueList.add(piYue);
								anchorList.add(anchorFinish);
							}
						}
				}
			// tlist must exist before findView and ensureUi run; getDataByBmid fills it and
			// getKnowledgeList reads it.
			tlist = new ArrayList<TContent>();
			// findView must come first, because ensureUi uses line and TOP_HEIGHT, which findView
			// sets.
			findView();
			ensureUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ensureUi() {
		// The download has to finish before the scaling loop, because getRealHeight and
		// getRealWidth read convertBitmap and bitmapSampleSize. If the download fails,
		// convertBitmap is null and the anchors keep their original coordinates.
		convertBitmap = returnBitMap(pictureUrl);
		// 将初始的点坐标换算到显示尺寸
		for (int i = 0; i < anchorList.size(); i++) {
			// Example: a 720x1280 screen with TOP_HEIGHT 180 and a 1440x2200 image decoded at
			// sample size 2 (720x1100) gives a factor of 1100/2200, so y=1100 becomes 550.
			int tempheight = getRealHeight(anchorList.get(i).getPointY());
			anchorList.get(i).setPointY(tempheight);
			int tempweight = getRealWidth(anchorList.get(i).getPointX());
			anchorList.get(i).setPointX(tempweight);
		}
		// Replaces the sketch pad that findView looked up; line is emptied and this new view
		// becomes its child.
		m_sketchPad = new SketchPadViewFinish(this, null);
		m_sketchPad.setCallback(this);
		// The image is fitted to the full screen width and to the screen height minus the
		// toolbars.
		m_sketchPad.setBkBitmap(convertBitmap, LCD_WIDTH, LCD_HEIGHT
				- TOP_HEIGHT);
		line.removeAllViews();
		line.addView(m_sketchPad);
		m_sketchPad.setImageBitmap(convertBitmap);
		m_sketchPad.setAnchorList(anchorList);
		setmove(true);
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
	 * 获取背景图片，未加载时从网络加载
	 * 
	 * @return
	 */
	public Bitmap convert() {
		// Lazy getter: returns the cached bitmap if there is one, otherwise downloads it. A failed
		// download leaves null, so the next call tries again.
		if (convertBitmap != null) {
			Log.i("ccccccc", "cccc");
			return convertBitmap;
		}
		convertBitmap = returnBitMap(pictureUrl);
		return convertBitmap;
	}

	private void findView() {

		// 设置标题栏和工具栏的固定高度

		RelativeLayout ll1 = (RelativeLayout) findViewById(R.id.title_layout);
		// These heights are fixed pixel values and do not change with screen density.
		ViewGroup.LayoutParams lp1 = ll1.getLayoutParams();
		lp1.height = 100;

		LinearLayout ll2 = (LinearLayout) findViewById(R.id.one_layout);
		ViewGroup.LayoutParams lp2 = ll2.getLayoutParams();
		lp2.height = 80;
		LinearLayout ll3 = (LinearLayout) findViewById(R.id.second_layout);
		ViewGroup.LayoutParams lp3 = ll3.getLayoutParams();
		lp3.height = 80;
		line = (FrameLayout) findViewById(R.id.line);
		
		
		// 100 + 80 = 180; the height of second_layout is not counted.
		TOP_HEIGHT = lp1.height + lp2.height;

		// This reference is replaced when ensureUi creates its own sketch pad.
		m_sketchPad = (SketchPadViewFinish) findViewById(R.id.sketchpad);
		m_sketchPad.setCallback(this);

		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		scTxt = (TextView) findViewById(R.id.scTxt);
		scTxt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showScAlert();

			}
		});
		// 等级评选
		totalGradeTxt = (TextView) findViewById(R.id.totalgrade);
		// When no total score is present, the layout's default text stays, and showAlert compares
		// that text with "等级评选" to choose its layout.
		if(tScoreStr!=null&&!"".equals(tScoreStr)){
			totalGradeTxt.setText(tScoreStr);
		}
		// 等级或分数
		gradeEdit = (TextView) findViewById(R.id.grade_edit);
		// A level, when present, takes precedence over a numeric score.
		if(sLevel != null&&!"".equals(sLevel)){
			Log.i("fenshu", sLevel);
			gradeEdit.setText(sLevel);
		}else if(scoreStr != null&&!"".equals(scoreStr)){
			Log.i("fenshu", scoreStr);
			gradeEdit.setText(scoreStr);
			
		}
		
		

		// 放大、缩小
		bigBtn = (ImageButton) findViewById(R.id.bigBtn);
		smallBtn = (ImageButton) findViewById(R.id.smallBtn);

		bigBtn.setOnClickListener(this);
		smallBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The two buttons differ only in the second argument to move_yy: 2 for bigBtn and 0 for
		// smallBtn. setmove(false) then switches the move icon.
		switch (v.getId()) {
		case R.id.bigBtn:

			m_sketchPad.move_yy(true, 2);
			setmove(false);
			break;

		case R.id.smallBtn:

			m_sketchPad.move_yy(true, 0);
			setmove(false);
			break;
		}
	}

	// //////标注点序号集//////////
	public String getKnoteResult() {
		// Inside the loop the comma test is always true, so every number is followed by a comma;
		// three anchors give "1,2,3,", and trim leaves the commas.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < anchorList.size(); i++) {
			sb.append((i + 1) + "");
			if (i <= anchorList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// //////标注点编号集//////////
	public String getNumberidResult() {
		// Produces the same string as getKnoteResult, e.g. "1,2," for two anchors.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < anchorList.size(); i++) {
			sb.append((i + 1) + "");
			if (i <= anchorList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// //////X坐标集////////
	public void getXList() {
		// Fills xList with the display-scaled x values that ensureUi computed; getXResult reads
		// this list.
		xList.clear();
		for (int i = 0; i < anchorList.size(); i++) {
			xList.add(anchorList.get(i).getPointX() + "");
		}
	}

	// //////获取点集中的X结果集//////////
	private String getXResult() {
		// Example: xList ["100","250"] gives "100,250,", with a trailing comma.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < xList.size(); i++) {
			sb.append(xList.get(i));
			if (i <= xList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// //////Y坐标集////////
	public void getYList() {
		yList.clear();
		for (int i = 0; i < anchorList.size(); i++) {
			yList.add(anchorList.get(i).getPointY() + "");
		}
	}

	// //////获取点集中的Y结果集//////////
	private String getYResult() {
		// Example: yList ["40","900"] gives "40,900,".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < yList.size(); i++) {
			sb.append(yList.get(i));
			if (i <= yList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// ///是否有扣分///////
	protected void getNoteList() {
		// Stores each annotation's isWrong code as a string, e.g. "2"; getNoteResult joins these
		// with commas.
		noteList.clear();
		for (int i = 0; i < piYueList.size(); i++) {
			noteList.add(piYueList.get(i).getIsWrong() + "");
		}
	}

	// ///对错字结果//////
	private String getNoteResult() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < noteList.size(); i++) {
			sb.append(noteList.get(i));
			if (i <= noteList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// ///能力集list////
	protected void getAbilityList() {
		// Copies each annotation's ability entry, in the form "n^label", into abilityList for
		// getAbilityResult.
		abilityList.clear();
		for (int i = 0; i < piYueList.size(); i++) {
			abilityList.add(piYueList.get(i).getBility());
		}
	}

	// ///能力集结果/////
	private String getAbilityResult() {
		// Joined with '&', matching how onCreate splits the ability field; ["1^x","2^y"] gives
		// "1^x&2^y&".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < abilityList.size(); i++) {
			sb.append(abilityList.get(i));
			if (i <= abilityList.size() - 1) {
				sb.append("&");
			}
		}
		return sb.toString().trim();
	}

	// ///知识点list///////
	protected void getKnowledgeList() {
		// Walks the whole tlist and checks the adapter's static selection map at the same index.
		// Selected rows become "position+1^name", so selecting rows 0 and 2 gives "1^A" and "3^C".
		knowledgeList.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (ZhiShiListAdapter2.getIsSelected().get(i)) {
				knowledgeList.add((i + 1) + "^" +tlist.get(i).getRESOURCENAME());
			}
		}
	}

	// ///知识点结果///////
	private String getKnowledgeResult() {
		// Joined with '&', e.g. "1^A&3^C&"; the 1-based numbers are what getDataByBmid turns back
		// into 0-based keys.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < knowledgeList.size(); i++) {
			sb.append(knowledgeList.get(i));
			if (i <= knowledgeList.size() - 1) {
				sb.append("&");
			}
		}
		return sb.toString().trim();
	}

	// ///扣分结果//////
	protected void getDeductionList() {
		// Copies each annotation's deduction label into deductionList, in piYueList order.
		deductionList.clear();
		for (int i = 0; i < piYueList.size(); i++) {
			deductionList.add(piYueList.get(i).getPoint());
		}
	}

	// ////扣分点集结果//////
	private String getDeductionResult() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < deductionList.size(); i++) {
			sb.append(deductionList.get(i));
			if (i <= deductionList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	// 手机批阅第一个接口
	private void piyueWork_1(final String X, final String Y,
			final String Knote, final String Note, final String Ability,
			final String Knowledge, final String Numberid, final String deduction) {
		// Sends the serialized annotation strings with the student id, student name, work id and a
		// fixed "1". A network failure only dismisses the progress dialog and shows no message.
		showProgressDialog();
		new Api(ReceiveFinishActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();
				Log.e("piyueWork_1", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero retCode, or a body that is not valid JSON, leads to
					// the failure toast.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(ReceiveFinishActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ReceiveFinishActivity.this,
								"保存失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ReceiveFinishActivity.this, "保存失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).piyueWork_1(finwork.getStudentid(), finwork.getStuname(),finwork.getWorkid(),
				X, Y, "1", Knote, Note,
				Ability, Knowledge, Numberid, deduction,ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	// 手机批阅第二个接口
	private void piyueWork_2(String Score, String Tscore, String Slevel,
			String Tlength, String Twidth, String imagePath) {
		// Sends score, total score, level, the two dimensions and the image path together with the
		// teacher id and the work's guid and area id.
		showProgressDialog();
		// Uses the xUtils RequestCallBack, so the body arrives as responseInfo.result rather than
		// as a plain string.
		new Api(ReceiveFinishActivity.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.e("piyueWork_2", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(ReceiveFinishActivity.this, "保存成功",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(ReceiveFinishActivity.this,
								"保存失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ReceiveFinishActivity.this, "保存失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
			}
		}).piyueWork_2(myApp.getUserSchool().getTeacherid(),finwork.getGuid(),finwork.getAreaid(),"", Score, Tscore, Slevel,
				Tlength, Twidth, imagePath,ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Favorites folders from the latest getScFile response; showScAlert indexes it by list
	 * position.
	 */
	private ArrayList<ScFile> scList = new ArrayList<ScFile>();

	// 对话框
	public void showAlert(boolean isFirst, int i) {
		// Any further call while a dialog is open does nothing.
		if (dialogNum <= 0) {
			dialogNum++;
			final PiYueResult piYue = new PiYueResult();
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			// If the total-grade view still shows its default "等级评选" text, meaning no total score
			// was loaded, the "_gone" layout variant is used.
			if (totalGradeTxt.getText().toString().equals("等级评选")) {
				window.setContentView(R.layout.chengji_dialog2_gone);
			} else {
				window.setContentView(R.layout.chengji_dialog2);
			}
			window.setGravity(Gravity.CENTER);
			dlg.setCanceledOnTouchOutside(false);
			TextView view1 = (TextView) window.findViewById(R.id.pdTxt);
			TextView view2 = (TextView) window.findViewById(R.id.nlTxt);
			TextView view3 = (TextView) window.findViewById(R.id.zsTxt);
			TextView view4 = (TextView) window.findViewById(R.id.fzTxt);

			final ImageView bancuoIV = (ImageView) window
					.findViewById(R.id.bancuoIV);
			final ImageView cuoIV = (ImageView) window.findViewById(R.id.cuoIV);

			TextView nl1Txt = (TextView) window.findViewById(R.id.nl1Txt);

			TextView nl2Txt = (TextView) window.findViewById(R.id.nl2Txt);

			TextView nl3Txt = (TextView) window.findViewById(R.id.nl3Txt);

			TextView nl4Txt = (TextView) window.findViewById(R.id.nl4Txt);

			TextView fz1Txt = (TextView) window.findViewById(R.id.fz1Txt);
			TextView fz2Txt = (TextView) window.findViewById(R.id.fz2Txt);
			TextView fz3Txt = (TextView) window.findViewById(R.id.fz3Txt);
			TextView fz4Txt = (TextView) window.findViewById(R.id.fz4Txt);
			TextView fz5Txt = (TextView) window.findViewById(R.id.fz5Txt);
			TextView fz6Txt = (TextView) window.findViewById(R.id.fz6Txt);
			TextView fz7Txt = (TextView) window.findViewById(R.id.fz7Txt);
			TextView fz8Txt = (TextView) window.findViewById(R.id.fz8Txt);
			TextView fz9Txt = (TextView) window.findViewById(R.id.fz9Txt);
			TextView fz10Txt = (TextView) window.findViewById(R.id.fz10Txt);
			TextView fz11Txt = (TextView) window.findViewById(R.id.fz11Txt);
			TextView fz12Txt = (TextView) window.findViewById(R.id.fz12Txt);
			TextView fz13Txt = (TextView) window.findViewById(R.id.fz13Txt);
			TextView fz14Txt = (TextView) window.findViewById(R.id.fz14Txt);
			TextView fz15Txt = (TextView) window.findViewById(R.id.fz15Txt);
			ListView listview = (ListView) window.findViewById(R.id.listview);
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

			// Any key, back included, resets the counter and cancels the dialog; returning true
			// consumes the event.
			dlg.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (dialogNum > 0) {
						dialogNum = 0;
					}
					dlg.cancel();
					return true;
				}
			});
			// isCheckList is cleared on both paths, so getDataByBmid preselects nothing left
			// from an annotation viewed earlier.
			isCheckList.clear();
			// For an existing annotation, the knowledge list is rebuilt from its stored items, all
			// marked as selected; "3^C" shows "C" and puts "3" into isCheckList. The other branch
			// fetches the full list from the server instead.
			if (!isFirst) {
				// 点击
				ArrayList<TContent> tcontentTemp = new ArrayList<TContent>();
				HashMap<Integer, Boolean> isSelectedMap = new HashMap<Integer, Boolean>();
				ArrayList<String> knowTempList = piYueList.get(i).getKnowledge();
				for (int j = 0; j < knowTempList.size(); j++) {
					// Each stored item must contain '^', because index 1 of the split is read.
					String[] tempStr = knowTempList.get(j).split("\\^");
					isSelectedMap.put(j, true);
					TContent content = new TContent();
					content.setRESOURCENAME(tempStr[1]);
					tcontentTemp.add(content);
					isCheckList.add(tempStr[0]);
				}
				zhishiListAdapter2 = new ZhiShiListAdapter2(
						ReceiveFinishActivity.this, tcontentTemp, null);
				zhishiListAdapter2.setIsSelected(isSelectedMap);
				listview.setAdapter(zhishiListAdapter2);
			} else {
				// 未点击
				getDataByBmid(listview);
			}

			// For an existing annotation, the options that were not recorded are hidden so only
			// the saved choices show, and those values are copied into piYue.
			if (!isFirst) {
				PiYueResult piYueTemp = piYueList.get(i);
				// 对错
				if (piYueTemp.getIsWrong() == 2) {
					cuoIV.setVisibility(View.GONE);
					piYue.setIsWrong(2);
				} else {
					bancuoIV.setVisibility(View.GONE);
					piYue.setIsWrong(1);
				}

				// 能力
				if (piYueTemp.getBility()
						.substring(2, piYueTemp.getBility().length())
						.equals(nl1Txt.getText().toString())) {
					// Reached when the stored ability, minus its two-character prefix (e.g. "1^"),
					// equals this label. The prefix is then rebuilt from the label's position. If
					// no label matches, none of the four branches runs and all four labels stay
					// visible.
					nl2Txt.setVisibility(View.GONE);
					nl3Txt.setVisibility(View.GONE);
					nl4Txt.setVisibility(View.GONE);
					piYue.setBility("1^" + nl1Txt.getText().toString());
				} else if (piYueTemp.getBility()
						.substring(2, piYueTemp.getBility().length())
						.equals(nl2Txt.getText().toString())) {
					nl1Txt.setVisibility(View.GONE);
					nl3Txt.setVisibility(View.GONE);
					nl4Txt.setVisibility(View.GONE);
					piYue.setBility("2^" + nl2Txt.getText().toString());
				} else if (piYueTemp.getBility()
						.substring(2, piYueTemp.getBility().length())
						.equals(nl3Txt.getText().toString())) {
					nl1Txt.setVisibility(View.GONE);
					nl2Txt.setVisibility(View.GONE);
					nl4Txt.setVisibility(View.GONE);
					piYue.setBility("3^" + nl3Txt.getText().toString());
				} else if (piYueTemp.getBility()
						.substring(2, piYueTemp.getBility().length())
						.equals(nl4Txt.getText().toString())) {
					nl1Txt.setVisibility(View.GONE);
					nl2Txt.setVisibility(View.GONE);
					nl3Txt.setVisibility(View.GONE);
					piYue.setBility("4^" + nl4Txt.getText().toString());
				}

				// 扣分

				for (int a = 0; a < tvList.size(); a++) {
					// Each of the 15 deduction labels whose text differs from the stored point is
					// hidden; a label that matches stays visible and sets piYue's point.
					if (piYueTemp.getPoint().equals(
							tvList.get(a).getText().toString())) {
						piYue.setPoint(tvList.get(a).getText().toString());
					} else {
						tvList.get(a).setVisibility(View.GONE);
					}
				}
			}

			TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
			// 确定按钮
			sure_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The confirm and cancel buttons behave the same way: each resets the counter
					// and closes the dialog.
					if (dialogNum > 0) {
						dialogNum = 0;
					}
					dlg.cancel();
				}
			});
			// 取消按钮
			TextView cancel_str = (TextView) window
					.findViewById(R.id.cancel_str);
			cancel_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialogNum > 0) {
						dialogNum = 0;
					}
					dlg.cancel();
				}
			});
		}
	}

	/**
	 * Scratch lists that each get*List method clears and refills, and that the matching get*Result
	 * joins into a string.
	 */
	private ArrayList<String> xList = new ArrayList<String>();
	private ArrayList<String> yList = new ArrayList<String>();
	private ArrayList<String> noteList = new ArrayList<String>();
	private ArrayList<String> abilityList = new ArrayList<String>();
	private ArrayList<String> knowledgeList = new ArrayList<String>();
	private ArrayList<String> deductionList = new ArrayList<String>();

	/**
	 * 1-based knowledge numbers as strings; getDataByBmid marks the matching rows as selected.
	 */
	private ArrayList<String> isCheckList = new ArrayList<String>();

	private boolean clicked = false;

	/**
	 * Swaps the list reference, so later get*List calls read the new list. The list handed to
	 * m_sketchPad in ensureUi is not replaced here.
	 */
	public void convertPointList(ArrayList<AnchorFinish> anchorList) {
		this.anchorList = anchorList;
	}

	private ArrayList<String> photoList = new ArrayList<String>();
	private int totalGrade;

	/***
	 * 计算等级评选扣分
	 */
	private int minuteGrade;

	/**
	 * Deductions add up; with totalGrade 100, setMinute(2) then setMinute(3) leaves minuteGrade at
	 * 5 and shows "95".
	 */
	public void setMinute(int x) {
		minuteGrade += x;
		gradeEdit.setText("" + (totalGrade - minuteGrade));
	}

	// 从知识库请求知识点
	public void getDataByBmid(final ListView listView) {
		// Parses response.ZY into TContent objects, copying only the keys that are present, builds
		// a fresh adapter and preselects the rows listed in isCheckList.
		showProgressDialog();
		new Api(ReceiveFinishActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.e("b", response);
				// Clearing first stops repeated fetches from piling up entries. If parsing fails
				// partway, tlist keeps the items already parsed and the adapter is not set.
				tlist.clear();
				try {
					JSONObject jo = new JSONObject(response);
					JSONObject jResponse = jo.getJSONObject("response");
					JSONArray jzy = jResponse.getJSONArray("ZY");
					for (int i = 0; i < jzy.length(); i++) {
						JSONObject json = jzy.getJSONObject(i);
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
							content.setRESOURCENAME(json
									.getString("RESOURCENAME"));
						}
						if (json.has("RESOURCEURL")) {
							content.setRESOURCEURL(json
									.getString("RESOURCEURL"));
						}
						tlist.add(content);
					}

					zhishiListAdapter2 = new ZhiShiListAdapter2(
							ReceiveFinishActivity.this, tlist, null);
					// Copies the adapter's static selection map into a new HashMap, which becomes
					// this adapter's selection once the rows from isCheckList are set.
					HashMap<Integer, Boolean> tempHash = new HashMap<Integer, Boolean>(
							ZhiShiListAdapter2.getIsSelected());
					if (isCheckList != null && isCheckList.size() > 0) {
						for(int m=0;m<tempHash.size();m++){
							Log.i("amiin", ""+String.valueOf(tempHash.get(m)));
						}
						// 选中已标注的知识点
						for (int i = 0; i < isCheckList.size(); i++) {
							Log.i("amiin",isCheckList.get(i));
							// Stored numbers are 1-based and map keys are 0-based, so "3" selects
							// key 2.
							tempHash.remove(Integer.parseInt(isCheckList
									.get(i)) - 1);
							tempHash.put(
									Integer.parseInt(isCheckList.get(i)) - 1,
									true);
						}
						zhishiListAdapter2.setIsSelected(tempHash);
						for(int m=0;m<tempHash.size();m++){
						}
					}
					listView.setAdapter(zhishiListAdapter2);
				} catch (Exception e) {
					dismissProgressDialog();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getResourceByMbid("1", "1", "5037307c77f2a");
	}

	/**
	 * Only changes the move button icon, and does so only when both the sketch pad and the button
	 * reference are set; any exception is logged.
	 */
	public void setmove(boolean is_move) {
		try {
			if (m_sketchPad != null && movewindow_button != null) {
				if (is_move)
					movewindow_button.setBackgroundResource(R.drawable.pen_move);
				else
					movewindow_button
							.setBackgroundResource(R.drawable.move_pen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String str) {
		Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.setFree();
	}

	/**
	 * 获取默认路径名，文件名
	 * 根目录下的DCIM文件夹 即：/DCIM/sketchpad/XXXXXX.png
	 */
	public String getStrokeFilePath() {
		// Builds the path "<external storage>/DCIM/sketchpad/<timestamp>.png" and creates the
		// folder if it is missing; the result of mkdirs is not checked.
		File sdcarddir = Environment.getExternalStorageDirectory();
		String strDir = sdcarddir.getPath();
		strDir += "/DCIM/sketchpad/";

		String strFileName = getStrokeFileName();

		File file = new File(strDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return strDir + strFileName;
	}

	public String getStrokeFileName() {
		// %02d pads to at least two digits, so the four-digit year prints whole and the name is 14
		// digits followed by ".png".
		String strName = "%02d%02d%02d%02d%02d%02d.png";// "XXXXXX.png"
		Calendar rightNow = Calendar.getInstance();

		int year = rightNow.get(Calendar.YEAR);
		int month = rightNow.get(Calendar.MONTH) + 1; // 5月为 5
		int date = rightNow.get(Calendar.DATE);
		// HOUR_OF_DAY is the 24-hour field, 0 to 23.
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int minute = rightNow.get(Calendar.MINUTE);
		int second = rightNow.get(Calendar.SECOND);

		strName = String.format(strName, year, month, date, hour, minute,
				second);

		return strName;
	}

	/**
	 * 请求获取图片框
	 */
	public void getUpdateImage() {
		// Picking item 0 takes a camera photo, and picking item 1 opens the gallery through
		// cutImageUtil using the current uri field.
		new AlertDialog.Builder(this)
				.setTitle("请选择")
				.setItems(getPicItem, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							getphoto();// 拍照
							break;
						case 1:
							Intent intent = cutImageUtil.choosePhoto(uri, false); // 调用相册
							startActivityForResult(intent, REQUEST_FILE_IMAGE);
							break;

						default:
							break;
						}
					}
				}).show();
	}

	private void getphoto() {

		// The generated name is kept in picName, and the camera is told to write the photo to
		// FileUtil.getFileImage() under that name.
		picName = FileUtil.getName(".jpg");// 照片命名
		Intent intent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(FileUtil.getFileImage(), picName)));
		startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);// 采用ForResult打开
	}

	/*
	 * 获取目标图片 根据网络路径返回Bitmap对象
	 */
	public Bitmap returnBitMap(String url) {
		// A stream cannot be decoded twice, so the image is requested twice: once to read only its
		// size and once to decode it at the chosen sample size. On any IO or URL error the method
		// returns null, and bitmapSampleSize changes only after the first pass succeeds.
		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		HttpURLConnection conn2 = null;
		try {
			// 创建URL对象
			myFileUrl = new URL(url);
			// 创建HttpURLConnection对象
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			// 设置HttpURLConnection对象的一些属性
			conn.setDoInput(true);

			// 与服务器建立链接
			conn.connect();
			// 从网络中获得刚建立的链接的输入流
			InputStream is = conn.getInputStream();
			BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// 这个参数代表，不为bitmap分配内存空间，只记录一些该图片的信息（例如图片大小），说白了就是为了内存优化
			bitmapOptions.inJustDecodeBounds = true;
			// 只读取图片尺寸
			BitmapFactory.decodeStream(is, null, bitmapOptions);
			is.close();
			// 按目标显示区域计算采样率，避免图片过大导致内存溢出
			bitmapOptions.inSampleSize = calculateInSampleSize(bitmapOptions,
					LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
			// Saved so getRealWidth and getRealHeight can rebuild the original pixel size from the
			// decoded bitmap.
			bitmapSampleSize = bitmapOptions.inSampleSize;
			// 这里一定要将其设置回false，因为之前我们将其设置成了true
			bitmapOptions.inJustDecodeBounds = false;
			conn2 = (HttpURLConnection) myFileUrl
					.openConnection();
			// 设置HttpURLConnection对象的一些属性
			conn2.setDoInput(true);
			// 与服务器建立链接
			conn2.connect();
			// The second connection repeats the same request, this time decoding real pixels with
			// the sample size applied.
			InputStream is2 = conn2.getInputStream();
			bitmap = BitmapFactory.decodeStream(is2, null,
					bitmapOptions);
			is2.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (conn2 != null) {
				conn2.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Doubles the sample size while half the image, divided by that size, still covers the target.
	 * For example, a 3000x4000 image with a 720x1100 target: 2000/1 ≥ 1100 and 1500/1 ≥ 720 give
	 * 2, then 2000/2 < 1100 stops at 2, decoding 1500x2000. An image that already fits, or failed
	 * bounds, gives 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps
			// both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight
					&& (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	// 截屏并保存到SD卡
	private void GetandSaveCurrentImage() {
		// Captures the window's drawing cache, crops off a fixed top band and writes a PNG to the
		// fixed name screen_1.png, so each capture replaces the previous file; photoList holds
		// only that one path.
		photoList.clear();
		// 1.构建Bitmap
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap b1 = view.getDrawingCache();

		// 获取状态栏高度
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Log.i("TAG", "" + statusBarHeight);

		// 获取屏幕长和高
		getWindowManager().getDefaultDisplay().getWidth();
		getWindowManager().getDefaultDisplay().getHeight();

		// 去掉标题栏
		Bitmap b = Bitmap.createBitmap(b1, 0, 180, LCD_WIDTH, LCD_HEIGHT
				- 180);
		// The crop above starts at y=180, the same value findView gives TOP_HEIGHT, and is
		// LCD_WIDTH by LCD_HEIGHT-180, e.g. 720x1100 on a 720x1280 screen. The drawing cache can
		// be released once the crop exists.
		view.destroyDrawingCache();
		// 2.保存文件
		String SavePath = getSDCardPath() + "/Demo/ScreenImages";
		Log.e("imageUrl", SavePath);
		FileOutputStream fos = null;
		File file = null;
		try {
			File path = new File(SavePath);
			// 文件
			String filepath = SavePath + "/" + "screen_1" + ".png";
			photoList.add(filepath);
			file = new File(filepath);
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}

			fos = new FileOutputStream(file);

			if (null != fos) {
				// PNG is lossless, so Bitmap.compress ignores the quality value 90.
				b.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
				fos.close();

				Toast.makeText(ReceiveFinishActivity.this,
						"截屏文件已保存至SDCard/ScreenImages/目录下", Toast.LENGTH_LONG)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 获取SD卡根目录路径
	 * 
	 * @return SD卡根目录路径
	 */
	@SuppressWarnings("deprecation")
	private String getSDCardPath() {
		// Returns the external storage root only when it is mounted. Otherwise sdcardDir stays
		// null and the toString call below throws NullPointerException.
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);

		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}

		return sdcardDir.toString();
	}

	/**
	 * Sketch pad callbacks registered through setCallback; this activity does nothing in them.
	 */
	@Override
	public void onTouchDown(SketchPadViewFinish obj, MotionEvent event) {

	}

	@Override
	public void onTouchUp(SketchPadViewFinish obj, MotionEvent event) {

	}

	@Override
	public void onDestroy(SketchPadViewFinish obj) {

	}

	// 按显示区域与原图高度的比例换算坐标
	public int getRealHeight(int y) {
		// Scales y by the image area's height divided by the original image height, which is the
		// decoded height times the sample size; without a bitmap, y is returned unchanged.
		if (convertBitmap != null) {
			Log.i("heightaaa",
					"" + (float) (LCD_HEIGHT - TOP_HEIGHT)
							/ (float) convertBitmap.getHeight());
			y = (int) (y * ((float) (LCD_HEIGHT - TOP_HEIGHT) / (float) (convertBitmap
					.getHeight() * bitmapSampleSize)));
		}
		return y;
	}

	/**
	 * Example: a 720-pixel-wide screen with an original width of 1440 (decoded at 720, sample size
	 * 2) halves the value, so x=1000 becomes 500.
	 */
	public int getRealWidth(int x) {
		if (convertBitmap != null) {
			x = (int) (x * ((float) LCD_WIDTH / (float) (convertBitmap
					.getWidth() * bitmapSampleSize)));
		}
		return x;
	}
	
	
	/**
	 * 选择收藏文件夹的弹出框
	 */
	public void showScAlert() {
		// Opens the folder dialog and starts an asynchronous fetch that fills the list. Tapping a
		// folder files the work into it and closes the dialog; sure_str, shown only when there are
		// no folders, opens the folder list screen and finishes this activity.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.piyue_sc);
		window.setGravity(Gravity.CENTER);
		ListView scListView = (ListView) window.findViewById(R.id.scListView);
		final TextView share_type = (TextView) window
				.findViewById(R.id.share_type);
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		getScFile(scListView, share_type, sure_str);
		scListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes scList, the same list the adapter was built from.
				scWorkToFile(scList.get(position).getFilename());
				dlg.cancel();
			}
		});
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReceiveFinishActivity.this,
						ScFileListActivity.class));
				ReceiveFinishActivity.this.finish();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * 收藏到指定文件夹接口
	 * 
	 * @param Filename
	 */
	private void scWorkToFile(final String Filename) {
		// The success toast needs retCode "0". Any other code shows no toast, while invalid JSON
		// or a network failure shows the failure toast.
		showProgressDialog();
		new Api(ReceiveFinishActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String retCode = jsonObject.getString("retCode");
					if ("0".equals(retCode)) {
						Toast.makeText(ReceiveFinishActivity.this,
								"收藏到" + Filename + "成功", Toast.LENGTH_SHORT)
								.show();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(ReceiveFinishActivity.this,
							"收藏到" + Filename + "失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(ReceiveFinishActivity.this,
						"收藏到" + Filename + "失败", Toast.LENGTH_SHORT).show();
			}
		}).ScWorkToFile(myApp.getUserSchool().getTeacherid(), finwork.getGuid(), finwork.getAreaid(),Filename,ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 批阅收藏文件夹
	 */
	private void getScFile(final ListView scListView,
			final TextView share_type, final TextView sure_str) {
		// Asks for this teacher's folders in the school's area. An empty result turns the dialog
		// into a prompt to create a folder; otherwise the list is shown and sure_str is hidden.
		showProgressDialog();
		new Api(ReceiveFinishActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Cleared first so reopening the dialog does not duplicate folders.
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
									ReceiveFinishActivity.this, scList);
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
		}).ScFileList(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(),ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 解析Jsonarray
	 * 
	 * @param jsonArray
	 * @throws JSONException
	 */
	private void getScFileList(JSONArray jsonArray) throws JSONException {
		// Parses each array element into an ScFile and appends it to scList in array order.
		for (int i = 0; i < jsonArray.length(); i++) {
			ScFile sc = getScFile(jsonArray.getJSONObject(i));
			scList.add(sc);
		}
	}

	/**
	 * 解析JsonObject
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private ScFile getScFile(JSONObject jsonObject) throws JSONException {
		// A missing "guid" or "filename" key leaves that field null in the ScFile.
		String guid = null;
		String filename = null;
		if (jsonObject.has("guid")) {
			guid = jsonObject.getString("guid");
		}
		if (jsonObject.has("filename")) {
			filename = jsonObject.getString("filename");
		}
		return new ScFile(guid, filename);
	}
}
