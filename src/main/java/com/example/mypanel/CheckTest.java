/*
 * Records where a touch lands and draws a mark bitmap centred on that point. It uses the cuo
 * drawable when isWrong is 1, bancuo when it is 2, and draws nothing for other values. touchDown
 * stores the point and the press time, and hasDraw and isClick later compare that time with the
 * current time to tell taps from longer presses. draw and drawOnDrag map the stored point through
 * CommonDef for the page mode, and drawOnDrag also adds a drag offset. Spin rewrites the stored
 * point in place after a quarter turn of the background.
 */
package com.example.mypanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.Log;

import com.alvalor.jxhd.activity.R;

import java.util.Date;

public class CheckTest implements ISketchPadTool {
	private float m_curX = 0f;
	private float m_curY = 0f;
	/**
	 * Starts true and is only ever set to false, by hasDraw after a short press.
	 */
	private boolean m_hasDrawn = true;

	private Path m_penPath = new Path();
	private Path m_penPath_none = new Path();
	private Path m_penPath_drag = new Path();
	private Path m_penPath_zoom = new Path();
	public int startX;
	public int startY;

	private Paint m_penPaint = new Paint(); 
	private static final float TOUCH_TOLERANCE = 4;
	private long downTime;
	private long upTime;
	private boolean isBig = false;
	private Matrix matrix;
	private int isWrong=0;
	
	Context context;
	/**
	 * Fill style with round joins and caps; this one paint is shared by every path and bitmap the
	 * tool draws.
	 */
	public CheckTest(int penSize, int penColor,boolean isbig,Context context) {
		m_penPaint.setAntiAlias(true);
		m_penPaint.setDither(true);
		m_penPaint.setColor(penColor);
		m_penPaint.setStrokeWidth(penSize);
		m_penPaint.setStyle(Paint.Style.FILL);

		m_penPaint.setStrokeJoin(Paint.Join.ROUND);
		m_penPaint.setStrokeCap(Paint.Cap.ROUND);
		isBig = isbig;
		this.context=context;

	}
 
	@Override
	public void draw(Canvas canvas, int pageNum) {

		// The matrix is created lazily here or in drawOnDrag; Spin uses it without a null check,
		// so one of these must run first.
		if (matrix == null) {
			matrix = new Matrix();
		}
		Log.i("piyue","piyue"+pageNum);
		if (canvas != null) {
			switch (pageNum) {
			case 1:// 移动
				canvas.drawPath(m_penPath_drag, m_penPaint);
				break;
			case 2:// 放大缩小

				// Zoom mode doubles the stored point before centring: with startX 100 and a
				// 40-pixel-wide bitmap, the left edge lands at 200 - 20 = 180.
				if(isWrong==2){
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.bancuo);
				canvas.drawBitmap(btimap,
						CommonDef.scaleSzie(2,startX)-btimap.getWidth()/2,
						CommonDef.scaleSzie(2,startY)-btimap.getHeight()/2, m_penPaint);
				}else if(isWrong==1)
				{
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.cuo);
						canvas.drawBitmap(btimap,
								CommonDef.scaleSzie(2,startX)-btimap.getWidth()/2,
								CommonDef.scaleSzie(2,startY)-btimap.getHeight()/2, m_penPaint);
				}

				
				break;
			default:// 单页显示

				// Mode 0 makes getScaleSzie return its input unchanged, so the bitmap is centred
				// on the raw touch point, e.g. 100 - 40/2 = 80.
				if(isWrong==2){
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),R.drawable.bancuo);
					canvas.drawBitmap(btimap,CommonDef.getScaleSzie(0,startX - btimap.getWidth() / 2),CommonDef.getScaleSzie(0,startY - btimap.getHeight() / 2), m_penPaint);
				}else if(isWrong==1){
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),R.drawable.cuo);
					canvas.drawBitmap(btimap,CommonDef.getScaleSzie(0,startX - btimap.getWidth() / 2),CommonDef.getScaleSzie(0,startY - btimap.getHeight() / 2), m_penPaint);
				}
				break;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
		 

	}

	@Override
	public boolean hasDraw() {
		Date dt = new Date();
		 upTime = dt.getTime();	
		 // A press shorter than one second since touchDown clears m_hasDrawn, marking it as a tap
		 // rather than a stroke.
		 if(upTime - downTime<1000){

			 Log.i("presstime",""+(upTime-downTime));
			 m_hasDrawn = false;
		 
		 }		
		return m_hasDrawn;
	}

	@Override
	public void cleanAll() {
		m_penPath.reset();
		m_penPath_none.reset();
		m_penPath_drag.reset();
		m_penPath_zoom.reset();
	}

	@Override
	public void touchDown(float x, float y) {
		Date dt = new Date();
		 downTime = dt.getTime();
		// Truncated to int; these coordinates are the only touch state the drawing methods use.
		startX = (int)x;
		startY = (int)y;

		

	}

	@Override
	public void touchMove(float x, float y) {
	

	}

	@Override
	public void touchUp(float x, float y) {
		
	
	}
	
	@Override
	public void drawOnDrag(Canvas canvas, int pageNum,  int offx, int offy) {
		
		if (canvas != null) {
			
			if (matrix == null) {
				matrix = new Matrix();
			}
			switch (pageNum) {
			case 1:// 移动
				canvas.drawPath(m_penPath_drag, m_penPaint);
				break;
			case 2:// 放大缩小
				
				if(isWrong==2){
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.bancuo);
				// Same placement as the zoom case in draw, shifted afterwards by the unscaled drag
				// offset.
				canvas.drawBitmap(btimap,
						CommonDef.scaleSzie(2,startX)-btimap.getWidth()/2+offx,
						CommonDef.scaleSzie(2,startY)-btimap.getHeight()/2+offy, m_penPaint);
				}else if(isWrong==1)
				{
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.cuo);
						canvas.drawBitmap(btimap,
								CommonDef.scaleSzie(2,startX)-btimap.getWidth()/2+offx,
								CommonDef.scaleSzie(2,startY)-btimap.getHeight()/2+offy, m_penPaint);
				}

				break;
			default:// 单页显示
				
				if(isWrong==2){				
					
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.bancuo);
					int ww = btimap.getWidth();
					int hh = btimap.getHeight();
					
				canvas.drawBitmap(btimap,CommonDef.getScaleSzie(0,startX-btimap.getWidth()/2)+offx,CommonDef.getScaleSzie(0,startY-btimap.getHeight()/2)+offy, m_penPaint);
				}else if(isWrong==1)
				{
					Bitmap btimap = BitmapFactory.decodeResource(context.getResources(),R.drawable.cuo);

					canvas.drawBitmap(btimap, 
							CommonDef.getScaleSzie(0,startX-btimap.getWidth()/2)+offx,
							CommonDef.getScaleSzie(0,startY-btimap.getHeight()/2)+offy,
							m_penPaint);
				}
				break;
			}
		}
		
	 
	}
	
	public boolean isClick(){
		Date dt = new Date();
		 upTime = dt.getTime();	
		 Log.i("amiin",upTime+"/"+downTime);
		 // Stricter than hasDraw: under 300 ms counts as a click; this also overwrites upTime.
		 if(upTime-downTime<300){
			 return true;
		 }else{
			
		 return false;
		 }
	}

	/**
	 * 
	 * int: 错误类型 1错误；2半错；0空值
	 */
	public void setIsWrong(int isWrong) {
		this.isWrong = isWrong;
	}
	
	@Override
	public void Spin(int bg_w,int bg_h, int pageNum){
	  // Aspect ratio width/height, used to stretch x and shrink y after the quarter turn.
	  double scale = (float)bg_w/(float)bg_h;
      
      matrix.preRotate(90, 0,0);
      float[] src = new float[9];
      matrix.getValues(src);
      // Rotates the point 90 degrees about the background centre, then scales its offset by the
      // ratio. With a 200x100 background and point (150,50), scale is 2 and offsets (50,0) rotate
      // to (100,100). Offsets (0,50) from that point then give (100,75).
      float tx = startX - bg_w/2;
      float ty = startY - bg_h/2;
      startX = (int) (-1*ty + bg_w/2);
      startY = (int) (tx + bg_h/2);
      
	  tx = startX - bg_w/2;
      ty = startY - bg_h/2;
      startX = (int) (tx*scale + bg_w/2);
      startY = (int) (ty/scale + bg_h/2);
      matrix.postScale((float)scale,(float)(1/scale), bg_w/2,bg_h/2);
	}
}
