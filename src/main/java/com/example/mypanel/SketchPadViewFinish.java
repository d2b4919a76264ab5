/*
 * A zoomable, pannable ImageView for a marked-up image. It draws a background bitmap shifted by a
 * pan offset and an unshifted foreground bitmap. Touch events first go to an optional callback.
 * When panning is off, short taps are only hit-tested; otherwise drags move the image within
 * clamped limits and short taps are hit-tested too. A tap on an anchor calls showAlert on the
 * hosting ReceiveFinishActivity with that anchor's index. move_yy sets the zoom and pan limits
 * from the screen size, so setScreen or setBkBitmap should run first.
 */
package com.example.mypanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ReceiveFinishActivity;

import java.util.ArrayList;

public class SketchPadViewFinish extends ImageView
{
    private Bitmap m_foreBitmap, m_bkBitmap;
    private Canvas m_canvas = null;
    private ISketchPadCallBack2 m_callback;// 回调指针
    private ArrayList<AnchorFinish> anchorList = new ArrayList<AnchorFinish>();
    float begin_x = 0;
    float begin_y = 0;
	private int LCD_width, LCD_height;
    private int move_x, move_y;
    /**
     * Zoom factor, zero until move_yy runs; the scale helpers read it only while is_big is true.
     */
    private float fangda;
    /**
     * Pan limits: move_x stays in [-move_end_x, 0] and move_y in [-move_end_y, 0], so the image
     * never slides right of or below the origin.
     */
    private int move_end_x = 0; // 操作范围x
    private int move_end_y = 800; // 操作范围y
    private int my_canvasWidth = 1280;
    private int my_canvasHeight = 1500;
    private boolean is_big;
    private int draw_type = 0;
    /**
     * True means tap-only mode with no panning; move_yy turns it off for zoomed draw types 1 and
     * 2.
     */
    private boolean m_isEnableDraw = true;
    private long downTime, upTime;
    private Context context;

    public SketchPadViewFinish(Context context) {
	super(context);
	this.context = context;
    }

    public SketchPadViewFinish(Context context, AttributeSet attrs) {
	super(context, attrs);
	this.context = context;
    }

    public SketchPadViewFinish(Context context, AttributeSet attrs,
	    int defStyle) {
	super(context, attrs, defStyle);
	this.context = context;
    }

    // 设置回调指针
    public void setCallback(ISketchPadCallBack2 callback) {
	m_callback = callback;
    }

    // 获取回调指针
    public ISketchPadCallBack2 getCallback() {
	return m_callback;
    }

    public void setScreen(int w, int h) {
	LCD_width = w;
	LCD_height = h;
    }

    public void setBkBitmap(Bitmap bmp, int w, int h) {
	// Reference comparison, so passing the same Bitmap again does not recompute or redraw.
	if (m_bkBitmap != bmp) {
	    LCD_width = w;
	    LCD_height = h;
	    m_bkBitmap = CommonDef.getImage(bmp, scaleSzie(LCD_width),
		    scaleSzie(LCD_height));
	    Log.i("height1", scaleSzie(LCD_height) + "");
	    invalidate(); // android系统提供的重绘函数
	}
    }

    @Override
    protected void onDraw(Canvas canvas) {
	// draw back bitmap
	if (m_bkBitmap != null) {
	    try {
		Log.i("height2", scaleSzie(LCD_height) + "");
		// The background is replaced on every draw with the result of CommonDef.getImage at the
		// current scaled size, so a zoom change takes effect at the next draw.
		m_bkBitmap = CommonDef.getImage(m_bkBitmap,
			scaleSzie(LCD_width), scaleSzie(LCD_height));
		canvas.drawBitmap(m_bkBitmap, move_x, move_y, null);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

	if (m_foreBitmap != null) {
	    try {
		// The foreground is drawn at the origin, so it does not follow the pan offset.
		canvas.drawBitmap(m_foreBitmap, 0, 0, null);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	// The callback sees down and up events before either mode handles them; the method always
	// returns true, so this view consumes every event.
	if (m_callback != null) {
	    int action = event.getAction();
	    if (action == MotionEvent.ACTION_DOWN) {
		m_callback.onTouchDown(SketchPadViewFinish.this, event);
	    } else if (MotionEvent.ACTION_UP == action) {
		m_callback.onTouchUp(SketchPadViewFinish.this, event);
	    }
	}
	if (m_isEnableDraw) {
	    switch (event.getAction()) { // 判断动作
	    case MotionEvent.ACTION_DOWN:
		downTime = System.currentTimeMillis();
		break;
	    case MotionEvent.ACTION_MOVE:
		break;
	    case MotionEvent.ACTION_UP:
		upTime = System.currentTimeMillis();
		// A press shorter than 300 ms counts as a tap; for example, down at 1000 and up at 1250
		// gives 250, which is a tap.
		if (upTime - downTime < 300) {
		    // Maps the touch into unscaled image space by removing the non-positive pan offset and
		    // dividing by the zoom; for example, getX 300, move_x -200 and zoom 2 give (300+200)/2
		    // = 250.
		    int x = (int) getScaleSzie(event.getX() - move_x);
		    int y = (int) getScaleSzie(event.getY() - move_y);
		    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
			    R.drawable.biaozhu);
		    for (int i = 0; i < anchorList.size(); i++) {
			Log.i("clickwhere", "x:" + x + "y:" + y + "x1:"
				+ anchorList.get(i).pointX + "y1:"
				+ anchorList.get(i).pointY + "x2:"
				+ getScaleSzie(event.getX() - move_x) + "y2:"
				+ getScaleSzie(event.getY() - move_y));
			// The hit box is one marker-drawable size centred on the anchor, with strict bounds;
			// the first matching anchor wins.
			if (x > (anchorList.get(i).pointX - bitmap.getWidth() / 2)
				&& x < (anchorList.get(i).pointX + bitmap
					.getWidth() / 2)) {
			    if (y > anchorList.get(i).pointY
				    - bitmap.getHeight() / 2
				    && y < anchorList.get(i).pointY
					    + bitmap.getHeight() / 2) {
				((ReceiveFinishActivity) context).showAlert(
					false, i);
				break;
			    }
			}
		    }
		}
		break;
	    }
	} else {
	    switch (event.getAction()) { // 判断动作
	    case MotionEvent.ACTION_DOWN: // 按下
		begin_x = event.getX();
		begin_y = event.getY();
		downTime = System.currentTimeMillis();
		break;
	    case MotionEvent.ACTION_MOVE: // 移动
		move_x = (int) (move_x + (event.getX() - begin_x));
		move_y = (int) (move_y + (event.getY() - begin_y));
		if (move_x > 0) {
		    move_x = 0;
		} else if (move_x < -move_end_x) {
		    move_x = -move_end_x;
		}
		if (move_y > 0) {
		    move_y = 0;
		} else if (move_y < -(move_end_y)) {
		    move_y = -(move_end_y);
		}
		Log.i("偏移", "move_x==" + move_x + "    move_y==" + move_y
			+ "    move_end_y==" + move_end_y);
		begin_x = event.getX();
		begin_y = event.getY();
		invalidate();
		break;
	    case MotionEvent.ACTION_UP:
		upTime = System.currentTimeMillis();
		if (upTime - downTime < 300) {
		    int x = (int) getScaleSzie(event.getX() - move_x);
		    int y = (int) getScaleSzie(event.getY() - move_y);
		    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
			    R.drawable.biaozhu);
		    for (int i = 0; i < anchorList.size(); i++) {
			Log.i("clickwhere", "x:" + x + "y:" + y + "x1:"
				+ anchorList.get(i).pointX + "y1:"
				+ anchorList.get(i).pointY + "x2:"
				+ getScaleSzie(event.getX() - move_x) + "y2:"
				+ getScaleSzie(event.getY() - move_y));
			if (x > (anchorList.get(i).pointX - bitmap.getWidth() / 2)
				&& x < (anchorList.get(i).pointX + bitmap
					.getWidth() / 2)) {
			    // In pan mode the vertical box runs one marker height above the anchor point
			    // instead of being centred on it.
			    if (y > anchorList.get(i).pointY
				    - bitmap.getHeight()
				    && y < anchorList.get(i).pointY) {
				((ReceiveFinishActivity) context).showAlert(
					false, i);
				break;
			    }
			}
		    }
		}
		// The last drag segment is applied on release, using the same clamping as during a move.
		move_x = (int) (move_x + (event.getX() - begin_x));
		move_y = (int) (move_y + (event.getY() - begin_y));
		if (move_x > 0) {
		    move_x = 0;
		} else if (move_x < -move_end_x) {
		    move_x = -move_end_x;
		}
		if (move_y > 0) {
		    move_y = 0;
		} else if (move_y < -(move_end_y)) {
		    move_y = -(move_end_y);
		}
		Log.i("偏移", "move_x==" + move_x + "    move_y==" + move_y
			+ "    move_end_y==" + move_end_y);
		begin_x = event.getX();
		begin_y = event.getY();
		invalidate();
		break;
	    }
	}
	return true;
    }

    public void setAnchorList(ArrayList<AnchorFinish> anchorlist) {
	// Keeps the caller's list by reference, so later changes the caller makes to it affect
	// hit-testing.
	anchorList = anchorlist;
    }

    // 标注点的 实体类
    public static class AnchorFinish {
	public int pointX;
	public int pointY;

	public AnchorFinish() {
	};

	public AnchorFinish(int pointX, int pointY) {
	    this.pointX = pointX;
	    this.pointY = pointY;
	}

	public int getPointX() {
	    return pointX;
	}

	public void setPointX(int pointX) {
	    this.pointX = pointX;
	}

	public int getPointY() {
	    return pointY;
	}

	public void setPointY(int pointY) {
	    this.pointY = pointY;
	}

    }

    public int scaleSzie(int scr) {
	// Scales a size up by the zoom, truncating the result; for example, 720 at 1.5 gives 1080.
	return is_big ? (int) (scr * fangda) : scr;

    }

    

    /**
     * Inverse of scaleSzie; dividing by the zoom turns view-space values back into image space.
     */
    public int getScaleSzie(int scr) {
	return is_big ? (int) (scr / fangda) : scr;

    }
    
    
    public float getScaleSzie(float scr) {
	return is_big ? scr / fangda : scr;

    }

    /**
     * Resets the pan and sets the zoom: 1.5 for type 1, 2 for type 2, otherwise 1 with tap-only
     * mode. For example, a 720x1280 screen with type 2 gives a 1440x2560 canvas and limits of 720
     * and 1280.
     */
    public void move_yy(boolean is_down, int drawtype) {
	is_big = is_down;
	move_y = 0;
	move_x = 0;
	draw_type = drawtype;
	switch (draw_type) {
	case 1:
	    fangda = (float) 1.5;
	    setDrawStrokeEnable(false);
	    break;
	case 2:
	    fangda = 2;
	    setDrawStrokeEnable(false);
	    break;
	default:
	    fangda = (float) 1;
	    setDrawStrokeEnable(true);
	    break;
	}
	my_canvasWidth = (int) (LCD_width * fangda);
	my_canvasHeight = (int) (LCD_height * fangda);
	move_end_x = my_canvasWidth - LCD_width;
	move_end_y =  my_canvasHeight - LCD_height;
	invalidate();
    }
    
    /**
     * Only toggles the touch mode; it does not redraw.
     */
    private void setDrawStrokeEnable(boolean isEnable) {
	m_isEnableDraw = isEnable;
    }

}
