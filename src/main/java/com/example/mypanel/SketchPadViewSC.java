/*
 * Shows a background bitmap that can be zoomed and panned, and turns short taps into selections of
 * anchor markers supplied by the caller. move_yy sets the zoom factor and the pan limits. In the
 * default mode, taps are tested against icons centred on each anchor. In the 1.5x or 2x modes,
 * dragging shifts the image within those limits, and taps are tested against icons whose
 * bottom-centre sits on the anchor. Touch points are shifted by the pan offset and divided by the
 * zoom factor so they compare with anchors in unscaled image pixels, and a hit calls showAlert
 * with the anchor's index on the hosting context, which must be a WorkScDetailActivity.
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
import com.alvalor.tschoolforandroidmobile.activity.WorkScDetailActivity;

import java.util.ArrayList;

public class SketchPadViewSC extends ImageView {
    /**
     * Scaled copy of the image given to setBkBitmap, drawn at the pan offset (move_x, move_y).
     */
    private Bitmap m_bkBitmap;
    private Bitmap m_foreBitmap;
    private Canvas m_canvas = null;
    private ISketchPadCallBack3 m_callback;
    private boolean m_isEnableDraw = true;
    /**
     * Anchor positions in unscaled image pixels; the index in this list is what showAlert
     * receives.
     */
    private ArrayList<AnchorFinish> anchorList = new ArrayList<SketchPadViewSC.AnchorFinish>();
    //移动画布相关属性

    private int LCD_width;
    /**
     * LCD_width and LCD_height are the unscaled base size, set by setScreen or setBkBitmap;
     * move_yy multiplies them by fangda to get the zoomed size.
     */
    private int LCD_height;
    /**
     * Pan offset in screen pixels, kept between -move_end and 0 so the image edge never moves
     * right of or below the view origin.
     */
    private int move_x;
    private int move_y;
    /**
     * Last touch position, used to turn each move event into a delta.
     */
    float begin_x = 0;
    float begin_y = 0;

    /**
     * move_yy replaces these initial limits, and move_yy is also the only call that turns panning
     * on.
     */
    private int move_end_x = 0;
    private int move_end_y = 800;


    /**
     * The zoomed size computed by move_yy, used only there to derive the pan limits.
     */
    private int my_canvasWidth = 1280;
    private int my_canvasHeight = 1500;

    /**
     * Zoom factor set by move_yy; the scale helpers apply it only while is_big is true, and it
     * stays 0 until move_yy first runs.
     */
    private float fangda;
    private int draw_type = 0;


    public SketchPadViewSC(Context context) {
        super(context);
        this.context=context;
    }

    public SketchPadViewSC(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public SketchPadViewSC(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        this.context=context;
    }

    public void setCallback(ISketchPadCallBack3 callback) {
        m_callback = callback;
    }

    public ISketchPadCallBack3 getCallback() {
        return m_callback;
    }

    /**
     * It updates the base size without rescaling the bitmap or recomputing the pan limits; move_yy
     * must run afterwards for the new size to affect zooming.
     */
    public void setScreen(int width, int height) {

        LCD_width = width;
        LCD_height = height;
    }

    public void setBkBitmap(Bitmap bmp, int x, int y) {
        // The check is by reference, so passing the same Bitmap object again does nothing, and x
        // and y are not stored either.
        if (m_bkBitmap!= bmp) {
            LCD_width = x;
            LCD_height = y;
            // The stored copy uses the current zoom: for example, 720x1280 with is_big true and
            // fangda 1.5 requests 1080x1920.
            m_bkBitmap = CommonDef.getImage(bmp, scaleSzie(LCD_width),
                    scaleSzie(LCD_height));
            Log.i("height1", scaleSzie(LCD_height)+"");
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_bkBitmap != null) {
            try {
                Log.i("height2", scaleSzie(LCD_height)+"");
                // The background is re-derived on every draw with the current scaled size, which
                // is how a zoom change from move_yy reaches the screen after its invalidate.
                m_bkBitmap = CommonDef.getImage(m_bkBitmap, scaleSzie(LCD_width),
                        scaleSzie(LCD_height));
                canvas.drawBitmap(m_bkBitmap, move_x, move_y, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (m_foreBitmap != null) {
            try {

                // The foreground is drawn at the origin, without the pan offset.
                canvas.drawBitmap(m_foreBitmap, 0, 0, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The callback sees only down and up events, before and regardless of which mode handles
        // them.
        if (m_callback != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                m_callback.onTouchDown(this, event);
            } else if (MotionEvent.ACTION_UP == action) {

                m_callback.onTouchUp(this, event);
            }
        }
        // m_isEnableDraw is true in the default mode; move_yy clears it for types 1 and 2, which
        // switches touches to the pan branch below.
        if (m_isEnableDraw) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:

                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // Only a press shorter than 300 ms counts as a tap, so longer presses select
                    // nothing.
                    if ((upTime - downTime) < 300) {
                        // Converts the touch to unscaled image pixels: with fangda 2, is_big true,
                        // x 300 and move_x -200, (300+200)/2 gives 250. The float overload is
                        // chosen because getX returns a float.
                        int anchorX = (int) getScaleSzie(event.getX() - move_x);
                        int anchorY = (int) getScaleSzie(event.getY() - move_y);
                        //注意这个bitmap的宽高必须扣除ImageLoader缩放的值，记得修改！！
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cuo);
                        for (int i = 0; i < anchorList.size(); i++) {

                                Log.i("clickwhere", "x:" + anchorX + "y:" + anchorY + "x1:" + anchorList.get(i).pointX + "y1:" + anchorList.get(i).pointY + "x2:" + getScaleSzie(event.getX() - move_x) + "y2:" + getScaleSzie(event.getY() - move_y));

                                // The hit box is centred on the anchor, is as large as the cuo
                                // icon, and has strict edges: for a 40x40 icon and anchor
                                // (100,100), only 80<x<120 and 80<y<120 match. The first matching
                                // anchor in list order wins.
                                if (anchorX > anchorList.get(i).pointX - bitmap.getWidth() / 2 && anchorX < anchorList.get(i).pointX + bitmap.getWidth() / 2 && anchorY > anchorList.get(i).pointY - bitmap.getHeight() / 2 && anchorY < anchorList.get(i).pointY + bitmap.getHeight() / 2) {
                                    ((WorkScDetailActivity)context).showAlert(false,i);
                                    break;
                                }
                        }
                    }
                    break;

            }
        } else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    begin_x = event.getX();
                    begin_y = event.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Adds the delta since the previous event, then clamps the offset; with
                    // move_end_x 720, a drag that would reach -900 stops at -720.
                    move_x += event.getX() - begin_x;
                    move_y += event.getY() - begin_y;

                    if (move_x > 0) {
                        move_x = 0;
                    } else if (move_x < -(move_end_x)) {
                        move_x = -(move_end_x);
                    }

                    if (move_y > 0) {
                        move_y = 0;
                    } else if (move_y < -(move_end_y)) {
                        move_y = -(move_end_y);
                    }
                    Log.i("偏移", "move_x==" + move_x + "    move_y==" + move_y + "    move_end_y==" + move_end_y);
                    begin_x = event.getX();
                    begin_y = event.getY();
                    invalidate();

                    break;
                case MotionEvent.ACTION_UP:
                    upTime = System.currentTimeMillis();
                    // The tap test uses the offset left by the last move, before this event's
                    // delta is applied below.
                    if ((upTime - downTime) < 300) {
                        int anchorX = (int) getScaleSzie(event.getX() - move_x);
                        int anchorY = (int) getScaleSzie(event.getY() - move_y);
                        //注意这个bitmap的宽高必须扣除ImageLoader缩放的值，记得修改！！
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biaozhu);
                        for (int i = 0; i < anchorList.size(); i++) {

                            Log.i("clickwhere", "x:" + anchorX + "y:" + anchorY + "x1:" + anchorList.get(i).pointX + "y1:" + anchorList.get(i).pointY + "x2:" + getScaleSzie(event.getX() - move_x) + "y2:" + getScaleSzie(event.getY() - move_y));

                            // Here the anchor is the bottom-centre of the biaozhu icon: the box
                            // spans half its width on each side and its full height above pointY.
                            if (anchorX > anchorList.get(i).pointX - bitmap.getWidth() / 2 && anchorX < anchorList.get(i).pointX + bitmap.getWidth() / 2 && anchorY > anchorList.get(i).pointY - bitmap.getHeight() && anchorY < anchorList.get(i).pointY ) {
                                ((WorkScDetailActivity)context).showAlert(false,i);
                                break;
                            }
                        }
                    }
                    // Applies the final delta of the gesture with the same clamping as
                    // ACTION_MOVE.
                    move_x += event.getX() - begin_x;
                    move_y += event.getY() - begin_y;
                    if (move_x >= 0) {
                        move_x = 0;
                    } else if (move_x < -(move_end_x)) {
                        move_x = -move_end_x;
                    }

                    if (move_y >= 0) {
                        move_y = 0;
                    } else if (move_y < -move_end_y) {
                        move_y = -move_end_y;
                    }
                    Log.i("偏移", "move_x==" + move_x + "    move_y==" + move_y + "    move_end_y==" + move_end_y);
                    begin_x = event.getX();
                    begin_y = event.getY();
                    invalidate();
                    break;

            }
        }
        // Returning true for every event keeps this view receiving the move and up events of a
        // gesture that began on it.
        return true;
    }
    /**
     * The caller's list object itself is kept, so later changes to it are seen by the hit tests.
     */
    public void setAnchorList(ArrayList<AnchorFinish> anchorList) {
        this.anchorList = anchorList;
    }
    /**
     * Maps image size to screen size by multiplying by fangda only when is_big is true, truncating
     * toward zero.
     */
    public int scaleSzie(int source) {

        if (is_big) {
            return (int) (source * fangda);
        } else {
            return source;
        }
    }
    /**
     * Inverse of scaleSzie; because of truncation, a round trip can differ from the start, e.g.
     * with fangda 1.5, 3 becomes 4 and then 2.
     */
    public int getScaleSzie(int source) {

        if (is_big) {
            return (int) (source / fangda);
        } else {
            return source;
        }
    }

    public float getScaleSzie(float source) {

        if (is_big) {
            return source / fangda;
        } else {
            return source;
        }
    }

    private boolean is_big;



    public void move_yy(boolean isdown, int type) {

        // is_big decides whether fangda is applied at all, so isdown false with type 1 or 2 still
        // switches to pan mode while keeping scaling at 1.
        is_big = isdown;
        // Every zoom change returns the image to its top-left position.
        move_y = 0;
        move_x = 0;
        this.draw_type = type;
        switch (type) {

            case 1:
                fangda = (float) 1.5;
                setDrawStrokeEnable(false);
                break;
            case 2:
                fangda = (float) 2.0;
                setDrawStrokeEnable(false);
                break;
            default:
                fangda = (float) 1.0;
                setDrawStrokeEnable(true);
                break;
        }
        // For 720x1280 and type 2, the zoomed size is 1440x2560 and the pan limits become 720 and
        // 1280; these values use fangda even when is_big is false.
        my_canvasWidth = (int) (LCD_width * fangda);
        my_canvasHeight = (int) (LCD_height * fangda);

        move_end_x = my_canvasWidth - LCD_width;
        move_end_y = my_canvasHeight - LCD_height;
        invalidate();
    }

    private void setDrawStrokeEnable(boolean isEnable) {
        m_isEnableDraw = isEnable;
    }

    private long downTime;
    private long upTime;
    private Context context;

    /**
     * One marker position in unscaled image pixels, compared against taps after they are converted
     * with getScaleSzie.
     */
    public static class AnchorFinish {
        public AnchorFinish() {
        }

        public AnchorFinish(int x, int y) {
            this.pointX = x;
            this.pointY = y;
        }

        public int pointX;
        public int pointY;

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

}
