/*
 * Shows one student's submitted or marked work. It fetches the work's detail records from the
 * server, picks the picture that matches the first record's status, downloads it and sets it as
 * the background of a sketch pad inside the layout's frame. Control runs from onCreate to
 * scWorkDetail, then to the network callback, then to handler2, then to findView and either
 * ensureUi1 or ensureUi2. For marked work, handler2 also rebuilds marking anchors and their
 * results into anchorList and piYueList, which share indexes. ensureUi2 rescales the anchors to
 * the display area, and showAlert later reads piYueList by index to show the saved judgement for
 * one anchor.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mypanel.BitmapUtil;
import com.example.mypanel.CutImageUtil;
import com.example.mypanel.SketchPadViewSC;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZhiShiListAdapter2;
import com.alvalor.tschoolforandroidmobile.vo.ScWork;
import com.alvalor.tschoolforandroidmobile.vo.ScWorkDetail;
import com.alvalor.tschoolforandroidmobile.vo.TContent;
import com.king.simplephotochoose.bean.PiYueResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkScDetailActivity extends BaseActivity implements OnClickListener{
	/**
	 * These static defaults are replaced in onCreate by the shorter and longer screen sides, so
	 * the layout math always assumes portrait whatever the current rotation; being static, the
	 * values are shared by every instance.
	 */
	static int LCD_WIDTH = 720;
	static int LCD_HEIGHT = 1280;
	public static int color = Color.BLUE;// 定义颜色
	public static final int MESSAGEDETAIL_RESULT_OK = 101;// 留言结果.
	public static final int NONE = 0;
	public static final int TakePhoto = 1;
	public static final int updataPhoto = 5;
	private static final int REQUEST_CAPTURE_IMAGE = 1; // 拍照获取图片
	private static final int REQUEST_FILE_IMAGE = 2; // 文件获取图片
	private Timer timer;
	private int minuteGrade;
	private Spinner gradeSpinner;
	private Button cleanBtn, pigaiBtn;
	private ImageButton back_button;
	private TextView totalGradeTxt, gradeEdit;
	private String sLevel;
	private String scoreStr, tScoreStr;
	private ScWork scWork;
	private Bitmap convertBitmap;
	private TextView contentText;
	private String picName, soundUrl, messageType, imageUrl = "", pictureUrl1,
			pictureUrl2;
	private ArrayList<String> imageUrlList;
	private Button mEdit;
	private Uri uri;
	private int width;
	private TextView resourceStr;
	private String picPath;
	private LinearLayout body_layout, body_sound_layout;
	private ImageView body_sound_image;
	private TextView body_sound_time;
	private String flag;
	private Message message;
	/**
	 * Pixels taken off LCD_HEIGHT to get the drawing area height used by setBkBitmap and
	 * getRealHeight; for a 1280-pixel screen the area is 1190 pixels high.
	 */
	private final int TOP_HEIGHT = 90;
	private final String[] getPicItem = new String[] { "相机拍照", "手机相册" };
	private final int GETPHOTO = 2;
	private ArrayList<String> xList = new ArrayList<String>();
	private ArrayList<String> yList = new ArrayList<String>();
	private ArrayList<String> noteList = new ArrayList<String>();
	private ArrayList<String> abilityList = new ArrayList<String>();
	private ArrayList<String> knowledgeList = new ArrayList<String>();
	private ArrayList<String> deductionList = new ArrayList<String>();
	private boolean clicked = false;
	private ArrayList<String> photoList = new ArrayList<String>();

	private List<ScWorkDetail> scList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			WindowManager wm = this.getWindowManager();  
			Display display = wm.getDefaultDisplay(); 
			LCD_WIDTH = display.getWidth();
			LCD_HEIGHT = display.getHeight();
			// permitAll lets returnBitMap download on the main thread, where handler2 calls it;
			// without this policy the platform rejects network access on that thread with
			// NetworkOnMainThreadException.
			StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
			DisplayMetrics dm = new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			Log.i("登录界面手机分辨率",
					dm.widthPixels + "/" + dm.heightPixels);
			Log.i("手机分辨率",
					dm.widthPixels + "/" + dm.heightPixels);
			// Landscape metrics of 1280 by 720 take the else branch, giving LCD_WIDTH 720 and
			// LCD_HEIGHT 1280, the same result as portrait.
			if(dm.widthPixels < dm.heightPixels){
				LCD_WIDTH = dm.widthPixels;
				LCD_HEIGHT = dm.heightPixels;
			}else{
				LCD_WIDTH = dm.heightPixels;
				LCD_HEIGHT = dm.widthPixels;
			}
			setContentView(R.layout.activity_work_sc_detail);
			back_button = (ImageButton) findViewById(R.id.back_button);
			back_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// Without a "scWork" extra the field stays null; scWorkDetail then reads its guid, and
			// the resulting exception ends in the catch below, so no request is sent.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				if (bundle.getSerializable("scWork") != null) {
					scWork = (ScWork) bundle.getSerializable("scWork");
				}
			}
			// fileurl is the host prefix that handler2 joins to the relative picture paths, so it
			// has to be set before the response can arrive.
			if(ISCMCC(this, myApp.getUserSchool().getMobtype())){
				fileurl = "http://mfile.example";
			}else{
				fileurl = "http://file.example";
			}
			// The list is created before the request, and parsed records are appended to it in
			// server order.
			scList = new ArrayList<ScWorkDetail>();
			scWorkDetail();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private MediaPlayer mPlayer = null;
	private int play_time = 1;
	private boolean isplaying = false;


	private String fileurl = "";

	/**
	 * Sends the detail request keyed by the student work guid, the user's area id and the carrier
	 * flag. The progress dialog opened here is dismissed on success, on failure and on a parse
	 * error.
	 */
	private void scWorkDetail() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.e("test", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A response with no retCode or a non-zero retCode only dismisses the progress
					// dialog; nothing is parsed or shown.
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								ScWorkDetail scWorkDetail = new ScWorkDetail();
								// Each key is copied only when present, so a missing key leaves
								// that property at whatever a new ScWorkDetail holds.
								if (jObject.has("guid")) {
									scWorkDetail.setGuid(jObject
											.getString("guid"));
								}
								if (jObject.has("studentid")) {
									scWorkDetail.setStudentid(jObject
											.getString("studentid"));
								}
								if (jObject.has("stuname")) {
									scWorkDetail.setStuname(jObject
											.getString("stuname"));
								}
								if (jObject.has("Workid")) {
									scWorkDetail.setWorkid(jObject
											.getString("Workid"));
								}
								if (jObject.has("score")) {
									scWorkDetail.setScore(jObject
											.getString("score"));
								}
								if (jObject.has("tscore")) {
									scWorkDetail.setTscore(jObject
											.getString("tscore"));
								}
								if (jObject.has("slevel")) {
									scWorkDetail.setSlevel(jObject
											.getString("slevel"));
								}
								if (jObject.has("stuPaper")) {
									scWorkDetail.setStuPaper(jObject
											.getString("stuPaper"));
								}
								if (jObject.has("teaPaper")) {
									scWorkDetail.setTeaPaper(jObject
											.getString("teaPaper"));
								}
								if (jObject.has("submittime")) {
									scWorkDetail.setSubmittime(jObject
											.getString("submittime"));
								}
								if (jObject.has("finishtime")) {
									scWorkDetail.setFinishtime(jObject
											.getString("finishtime"));
								}
								if (jObject.has("readtime")) {
									scWorkDetail.setReadtime(jObject
											.getString("readtime"));
								}
								if (jObject.has("status")) {
									scWorkDetail.setStatus(jObject
											.getString("status"));
								}
								if (jObject.has("areaid")) {
									scWorkDetail.setAreaid(jObject
											.getString("areaid"));
								}
								if (jObject.has("state")) {
									scWorkDetail.setState(jObject
											.getString("state"));
								}
								if (jObject.has("stufilestr")) {
									scWorkDetail.setStufilestr(jObject
											.getString("stufilestr"));
								}
								if (jObject.has("teafilestr")) {
									scWorkDetail.setTeafilestr(jObject
											.getString("teafilestr"));
								}
								if (jObject.has("tlength")) {
									scWorkDetail.setTlength(jObject
											.getString("tlength"));
								}
								if (jObject.has("twidth")) {
									scWorkDetail.setTwidth(jObject
											.getString("twidth"));
								}
								if (jObject.has("workname")) {
									scWorkDetail.setWorkname(jObject
											.getString("workname"));
								}
								if (jObject.has("workdetail")) {
									scWorkDetail.setWorkdetail(jObject
											.getString("workdetail"));
								}
								if (jObject.has("teachername")) {
									scWorkDetail.setTeachername(jObject
											.getString("teachername"));
								}
								if (jObject.has("filestr")) {
									scWorkDetail.setFilestr(jObject
											.getString("filestr"));
								}
								if (jObject.has("gtype")) {
									scWorkDetail.setGtype(jObject
											.getString("gtype"));
								}
								if (jObject.has("courseid")) {
									scWorkDetail.setCourseid(jObject
											.getString("courseid"));
								}
								if (jObject.has("coursename")) {
									scWorkDetail.setCoursename(jObject
											.getString("coursename"));
								}
								if (jObject.has("unitid")) {
									scWorkDetail.setUnitid(jObject
											.getString("unitid"));
								}
								if (jObject.has("unitname")) {
									scWorkDetail.setUnitname(jObject
											.getString("unitname"));
								}
								if (jObject.has("lessonid")) {
									scWorkDetail.setLessonid(jObject
											.getString("lessonid"));
								}
								if (jObject.has("lessonname")) {
									scWorkDetail.setLessonname(jObject
											.getString("lessonname"));
								}
								if (jObject.has("numberid")) {
									scWorkDetail.setNumberid(jObject
											.getString("numberid"));
								}
								if (jObject.has("x")) {
									scWorkDetail.setX(jObject.getString("x"));
								}
								if (jObject.has("y")) {
									scWorkDetail.setY(jObject.getString("y"));
								}
								if (jObject.has("times")) {
									scWorkDetail.setTimes(jObject
											.getString("times"));
								}
								if (jObject.has("knote")) {
									scWorkDetail.setKnote(jObject
											.getString("knote"));
								}
								if (jObject.has("note")) {
									scWorkDetail.setNote(jObject
											.getString("note"));
								}
								if (jObject.has("ability")) {
									scWorkDetail.setAbility(jObject
											.getString("ability"));
								}
								if (jObject.has("knowledge")) {
									scWorkDetail.setKnowledge(jObject
											.getString("knowledge"));
								}
								if (jObject.has("deduction")) {
									scWorkDetail.setDeduction(jObject
											.getString("deduction"));

								}

								scList.add(scWorkDetail);

								// One message is posted, for the first record only, because
								// handler2 only ever reads scList.get(0). An empty retObj posts
								// nothing, so the screen stays blank.
								if (i == 0) {
									Message msg = new Message();
									msg.what = 1;
									handler2.sendMessage(msg);
								}
							}
						}
					}
				} catch (Exception e) {
					// Records parsed before the failure stay in scList, and the display message
					// may already have been posted.
					e.printStackTrace();
					dismissProgressDialog();
					showToast("数据解析失败");
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});

		api.scWorkDetail(scWork.getStuworkguid(), myApp.getUserSchool()
				.getAreaid(),ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Swaps the frame's content for a fresh sketch pad drawn over the given bitmap; line must
	 * already be bound by handler2 or findView.
	 */
	public void initPaint(Bitmap bitmap) {
		m_sketchPad = new SketchPadViewSC(this, null);
		line.removeAllViews();
		line.addView(m_sketchPad);
		m_sketchPad.setBkBitmap(bitmap, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
	}
	/**
	 * Downloads the student picture synchronously; if the download fails, convertBitmap is null
	 * and is passed on to the sketch pad as it is.
	 */
	private void ensureUi1() {// 同步界面操作
		 convertBitmap = returnBitMap(pictureUrl1);
		m_sketchPad = new SketchPadViewSC(this, null);
		m_sketchPad.setBkBitmap(convertBitmap, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
		line.removeAllViews();
		line.addView(m_sketchPad);
		
		m_sketchPad.setImageBitmap(convertBitmap);
		setmove(true);
	}
	
	private void ensureUi2() {// 同步界面操作
		 convertBitmap = returnBitMap(pictureUrl2);
 	 	// convertBitmap must be set before this loop, because getRealHeight and getRealWidth scale
 	 	// by its size; with a null bitmap they return the coordinates unchanged.
 	 	for(int i = 0;i<anchorList.size();i++){
		   int tempheight = getRealHeight(anchorList.get(i).getPointY());
		   anchorList.get(i).setPointY(tempheight);
		   int tempweight = getRealWidth(anchorList.get(i).getPointX());
		   anchorList.get(i).setPointX(tempweight);
 	 	}
		m_sketchPad = new SketchPadViewSC(this, null);
		m_sketchPad.setBkBitmap(convertBitmap, LCD_WIDTH, LCD_HEIGHT - TOP_HEIGHT);
		line.removeAllViews();
		line.addView(m_sketchPad);
		
		m_sketchPad.setImageBitmap(convertBitmap);
		// Anchors are handed over only after they are rescaled, so the sketch pad receives display
		// coordinates.
		m_sketchPad.setAnchorList(anchorList);
		setmove(true);
	}

	/**
	 * Created in a field initializer, this handler is bound to the main thread, so the view work
	 * and downloads below run on that thread.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				line = (FrameLayout) findViewById(R.id.line);
				if ("1".equals(scList.get(0).getStatus())) {
					// stufilestr is comma-separated. Every entry containing "/jxtfile/" and ".jpg"
					// or ".png" overwrites pictureUrl1, so the last match wins: with
					// "a.mp3,/jxtfile/p1.jpg,/jxtfile/p2.png" the URL becomes fileurl plus
					// "/jxtfile/p2.png". With no match, pictureUrl1 stays null and the download
					// returns null.
					String[] str1 = scList.get(0).getStufilestr().split(",");
					for (int i = 0; i < str1.length; i++) {
						if (str1[i].contains("/jxtfile/")
								&& (str1[i].contains(".jpg") || str1[i].contains(".png"))) {
							pictureUrl1 = fileurl + str1[i];
						}
					}
					findView();
					ensureUi1();
				} else if ("2".equals(scList.get(0).getStatus())) {
					try {
						String[] str2 = scList.get(0).getTeafilestr().split(",");
						for (int i = 0; i < str2.length; i++) {
							if (str2[i].contains("/jxtfile/")
									&& (str2[i].contains(".jpg") || str2[i].contains(".png"))) {
								pictureUrl2 = fileurl + str2[i];
							}
						}
						// Anchors are rebuilt only when the x string is non-empty; otherwise the
						// teacher picture is shown without marks.
						if (scList.get(0).getX() != null&&!"".equals(scList.get(0).getX())) {
							// Entry i of x, y, note, ability, deduction and knowledge all describe
							// anchor i. The loop runs over notes, so each of the other arrays
							// needs at least as many entries; otherwise an index exception reaches
							// the catch below and skips findView and ensureUi2.
							String[] anchorX = scList.get(0).getX().split(",");
							String[] anchorY = scList.get(0).getY().split(",");
							String[] knowledges = scList.get(0).getKnowledge().split("\\&");
							scoreStr = scList.get(0).getScore();
							tScoreStr = scList.get(0).getTscore();
							sLevel = scList.get(0).getSlevel();
							Log.i("fenshu", scList.get(0).getSlevel());
							Log.i("score", scoreStr + "/" + tScoreStr);
							String[] abilitys = scList.get(0).getAbility()
									.split("\\&");
							String[] knotes = scList.get(0).getKnote()
									.split(",");
							String[] points = scList.get(0).getDeduction()
									.split(",");
							String[] notes = scList.get(0).getNote().split(",");
							Log.i("justfortest2", notes.length+"/"+scList.get(0)
									.getNote());
							// Splitting an empty string on "," still yields one empty element, so
							// the first element is checked as well as the length.
							if(notes.length>0 && !"".equals(notes[0])){
								for (int i = 0; i < notes.length; i++) {
									// Coordinates may arrive as decimal strings; parsing as float
									// and then casting truncates them, so "123.7" becomes 123.
									SketchPadViewSC.AnchorFinish anchorFinish = new SketchPadViewSC.AnchorFinish(
											(int) Float.parseFloat(anchorX[i]),
											(int) Float.parseFloat(anchorY[i]));
									PiYueResult piYue = new PiYueResult();
									piYue.setIsWrong(Integer.parseInt(notes[i]));
									piYue.setBility(abilitys[i]);
									Log.i("ability", abilitys[i]);
									piYue.setPoint(points[i]);
									ArrayList<String> know = new ArrayList<String>();
									// The knowledge entry for anchor i holds items separated by
									// "|"; showAlert later splits each item on "^" into an id and
									// a name.
									String[] tempStr = knowledges[i].split("\\|");
									for (int j = 0; j < tempStr.length; j++) {
										know.add(tempStr[j]);
									}
									piYue.setKnowledge(know);
									piYueList.add(piYue);
									anchorList.add(anchorFinish);
								}
							}
							
						}
						
						findView();
						ensureUi2();
						

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				break;
			}
		}
	};

	/**
	 * Returns the cached bitmap if there is one; otherwise it downloads the teacher picture from
	 * pictureUrl2 and caches it in convertBitmap.
	 */
	public Bitmap convert() {
		if (convertBitmap != null) {
			Log.i("ccccccc", "cccc");
		} else {
			convertBitmap = returnBitMap(pictureUrl2);
		}
		return convertBitmap;
	}

	/**
	 * Binds the frame and the zoom buttons. The sketch pad found in the layout is replaced
	 * straight afterwards by the one ensureUi1 or ensureUi2 builds.
	 */
	private void findView() {
		line = (FrameLayout) findViewById(R.id.line);
		m_sketchPad = (SketchPadViewSC) findViewById(R.id.sketchpad);
		bigBtn = (ImageButton) findViewById(R.id.bigBtn);
		smallBtn = (ImageButton) findViewById(R.id.smallBtn);

		bigBtn.setOnClickListener(this);
		smallBtn.setOnClickListener(this);
	}
	
	CutImageUtil cutImageUtil = new CutImageUtil();
	@Override
	public void onClick(View v) {
		// Both buttons call move_yy with true, one passing 2 and the other 0. The small button
		// also stops the sketch pad from taking input, and both switch the move icon through
		// setmove(false).
		switch (v.getId()) {
		case R.id.bigBtn:
			m_sketchPad.move_yy(true, 2);
			setmove(false);
			break;
		case R.id.smallBtn:
			m_sketchPad.move_yy(true, 0);
			m_sketchPad.setEnabled(false);
			setmove(false);
			break;
		}
	}

	private SketchPadViewSC m_sketchPad = null;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BitmapUtil.setFree();
	}
	// 保存图片的路径.
	public String getStrokeFilePath() {
		// The directory is created when it is absent; the path is returned whether or not mkdirs
		// succeeded.
		File sdcarddir = Environment.getExternalStorageDirectory();
		String strDir = sdcarddir.getPath() + "/DCIM/sketchpad/";

		String strFileName = getStrokeFileName();

		File file = new File(strDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		return strDir + strFileName;
	}

	// 获取保存图片的名字
	public String getStrokeFileName() {
		// Calendar.MONTH counts from 0, so 1 is added, and HOUR_OF_DAY uses a 24-hour clock. The
		// year prints as four digits, so a name is 14 digits plus ".png".
		Calendar rightNow = Calendar.getInstance();
		int year = rightNow.get(Calendar.YEAR);
		int month = rightNow.get(Calendar.MONTH) + 1;
		int date = rightNow.get(Calendar.DATE);
		int hour = rightNow.get(Calendar.HOUR_OF_DAY);
		int minute = rightNow.get(Calendar.MINUTE);
		int second = rightNow.get(Calendar.SECOND);
		return String.format("%02d%02d%02d%02d%02d%02d.png", year, month, date,
				hour, minute, second);
	}
	
	private ArrayList<PiYueResult> piYueList = new ArrayList<PiYueResult>();
	ArrayList<SketchPadViewSC.AnchorFinish> anchorList = new ArrayList<SketchPadViewSC.AnchorFinish>();
	private int totalGrade = 0;
	private FrameLayout line;
	private ImageButton bigBtn;
	private ImageButton smallBtn;
	/**
	 * Opens the judgement dialog for anchor i of piYueList. dialogNum limits it to one dialog at a
	 * time and is reset to zero by every way the dialog closes. With isFirst false, the dialog
	 * shows the saved judgement by hiding the choices that do not match it.
	 */
	public void showAlert(boolean isFirst, final int i) {
		if(dialogNum<=0){
			dialogNum++;
		PiYueResult piYue = new PiYueResult();
		final AlertDialog dlg = new android.app.AlertDialog.Builder(this)
				.create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing this flag lets the dialog window take focus from the input method, which the
		// dialog would otherwise not do.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		try {
			// Score type "等级评选" selects the layout variant chosen here. If tscore is null, the
			// standard layout is used.
			if ("等级评选".equals(scList.get(0).getTscore())) {
				window.setContentView(R.layout.chengji_dialog2_gone);
			} else {
				window.setContentView(R.layout.chengji_dialog2);
			}

		} catch (Exception e) {
		}
		window.setGravity(Gravity.CENTER);
		dlg.setCanceledOnTouchOutside(false);
		TextView pdTxt = (TextView) window.findViewById(R.id.pdTxt);
		TextView nlTxt = (TextView) window.findViewById(R.id.nlTxt);
		TextView zsTxt = (TextView) window.findViewById(R.id.zsTxt);
		TextView fzTxt = (TextView) window.findViewById(R.id.fzTxt);
		ImageView bancuoIV = (ImageView) window.findViewById(R.id.bancuoIV);
		ImageView cuoIV = (ImageView) window.findViewById(R.id.cuoIV);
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
		// The fifteen point labels are listed in order so they can be scanned against the saved
		// deduction below.
		ArrayList<TextView> tvList = new ArrayList<TextView>();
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

		// 绑定一个监听返回按钮的函数
		dlg.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Any key event, not only back, cancels the dialog here, and returning true
				// consumes it.
				if(dialogNum>0){
					dialogNum = 0;
				}
				dlg.cancel();
				return true;
			}
		});
		// isCheckList is refilled with the ids of this anchor's knowledge items, and every item is
		// marked selected. An item "12^Fractions" adds id "12" to isCheckList and shows the name
		// "Fractions"; an item with no "^" throws an index exception.
		isCheckList.clear();
		ArrayList<TContent> tcontentTemp = new ArrayList<TContent>();
		HashMap<Integer, Boolean> isSelectedMap = new HashMap<Integer, Boolean>();
		ArrayList<String> knowTempList = piYueList.get(i).getKnowledge();
		for (int j = 0; j < knowTempList.size(); j++) {
			String[] tempStr = knowTempList.get(j).split("\\^");
			isSelectedMap.put(j, true);
			TContent content = new TContent();
			content.setRESOURCENAME(tempStr[1]);
			tcontentTemp.add(content);
			isCheckList.add(tempStr[0]);
		}
		zhishiListAdapter2 = new ZhiShiListAdapter2(this, tcontentTemp, null);
		zhishiListAdapter2.setIsSelected(isSelectedMap);
		listview.setAdapter(zhishiListAdapter2);
		if (!isFirst) {
			PiYueResult piYueTemp = piYueList.get(i);
			// A saved value of 2 hides cuoIV and leaves bancuoIV visible; any other value hides
			// bancuoIV.
			if (piYueTemp.getIsWrong() == 2) {
				cuoIV.setVisibility(View.GONE);
				piYue.setIsWrong(2);
			} else {
				bancuoIV.setVisibility(View.GONE);
				piYue.setIsWrong(1);
			}
			// Ability is stored as a single digit, a caret and a label, so substring(2) drops the
			// first two characters: "3^label" becomes "label". The matching label stays visible
			// and the other three are hidden; if none matches, all four stay visible.
			if (piYueTemp.getBility()
					.substring(2, piYueTemp.getBility().length())
					.equals(nl1Txt.getText().toString())) {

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
			// Each point label whose text differs from the saved deduction is hidden, leaving at
			// most the matching one visible.
			for (int a = 0; a < tvList.size(); a++) {
				if (piYueTemp.getPoint().equals(tvList.get(a).getText()
						.toString())) {
					piYue.setPoint(tvList.get(a).getText().toString());
				} else {
					tvList.get(a).setVisibility(View.GONE);
				}
			}
		}
		// Confirm and cancel behave the same way: both clear the guard and close the dialog.
		TextView sure_str = (TextView) window.findViewById(R.id.sure_str);
		sure_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogNum>0){
					dialogNum = 0;
				}
				dlg.cancel();

			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialogNum>0){
					dialogNum = 0;
				}
				dlg.cancel();
			}
		});
	}
	}
	/**
	 * Stores the caller's list itself, so later changes the caller makes to it are seen here and
	 * by ensureUi2.
	 */
	public void convertPointList(ArrayList<SketchPadViewSC.AnchorFinish> anchorList) {
		this.anchorList = anchorList;
	}

	private ZhiShiListAdapter2 zhishiListAdapter2;
	private Button moveBtn;
	private int dialogNum=0;
	private ArrayList<String> isCheckList = new ArrayList<String>();
	/**
	 * Deductions accumulate: after calls with 3 and then 2, minuteGrade is 5 and the field shows
	 * totalGrade minus 5.
	 */
	public void setMinute(int x) {
		minuteGrade = minuteGrade + x;
		gradeEdit.setText("" + (totalGrade - minuteGrade));
	}
	private ImageView movewindow_button;

	/**
	 * Swaps the move icon only when both the sketch pad and the button exist; otherwise the call
	 * has no effect.
	 */
	public void setmove(boolean is_move) {
		try {
			if (m_sketchPad != null && movewindow_button != null) {
				if (is_move) {
					movewindow_button.setBackgroundResource(R.drawable.pen_move);
				} else {
					movewindow_button.setBackgroundResource(R.drawable.move_pen);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showToast(String str) {
		Toast.makeText(getBaseContext(), str, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Blocks until the picture is fetched and decoded. It returns null for a malformed or null
	 * URL, an I/O failure or data that BitmapFactory cannot decode. The finally block closes the
	 * stream and disconnects in every case.
	 */
	public Bitmap returnBitMap(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			URL myFileUrl = new URL(url);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				Log.i("getheight",bitmap.getWidth()+"/"+bitmap.getHeight());
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return bitmap;
	}
	
	// 将原图坐标按显示区域高度缩放
	public int getRealHeight(int y){
		// With LCD_HEIGHT 1280 the area is 1190; for a bitmap 2380 pixels high the factor is 0.5,
		// so y 400 becomes 200. Without a bitmap, y is returned unchanged.
		if (convertBitmap != null) {
			Log.i("heightaaa",""+((float)(LCD_HEIGHT - TOP_HEIGHT)/convertBitmap.getHeight()));
			return  (int)(y*((float)(LCD_HEIGHT - TOP_HEIGHT)/convertBitmap.getHeight()));
		}else{
			return y;
		}
			  
	}
	// 将原图坐标按屏幕宽度缩放
	public int getRealWidth(int x){
		// With LCD_WIDTH 720 and a bitmap 1440 pixels wide the factor is 0.5, so x 300 becomes
		// 150; the float product is truncated toward zero.
		if (convertBitmap != null) {
			return  (int)(x*((float)LCD_WIDTH/convertBitmap.getWidth()));
		}else{
			return x;
		}
			  
	}

}
