/*
 * Draws freehand pen, eraser and mark strokes over a zoomable, pannable background image in an
 * ImageView, and keeps the strokes for undo, redo and replay. Each touch goes to a pair of tools
 * made fresh for every stroke. One records points in unzoomed bitmap space and becomes the stored
 * stroke; the other records raw screen points for the live preview in onDraw. Finished strokes are
 * pushed to the inner SketchPadUndoStack, which rebuilds the stroke bitmap m_foreBitmap through
 * m_canvas by replaying its lists shifted by the pan offsets. Zoom state set by move_yy decides
 * whether touches draw or pan, and how coordinates and sizes scale.
 */
package com.example.mypanel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ReceiveActivity;
import com.king.simplephotochoose.bean.PiYueResult;

import java.util.ArrayList;

/**
 * Implements IUndoCommand by forwarding undo, redo and replay to the inner SketchPadUndoStack
 * built in initialize.
 */
public class SketchPadView extends ImageView implements IUndoCommand
{
    /**
     * Stroke type codes read by setStrokeType, setStrokeSize, push and canUndo. STROKE_NONE keeps
     * the current tools but makes canUndo look at the non-pen list.
     */
    public static final int STROKE_NONE     = 0;
    public static final int STROKE_PEN      = 1;
    public static final int STROKE_ERASER   = 2;
    public static final int STROKE_PIGAI   = 3;

    /**
     * Passed to SketchPadUndoStack as its stack size, which it stores in m_stackSize.
     */
    public static final int              UNDO_SIZE            = 20;
    private boolean                      m_isEnableDraw       = true;
    private boolean                      m_isDirty            = false;
    /**
     * Set on ACTION_UP and cleared on any other drawing touch. While it is set, onDraw skips the
     * live preview, so after the finger lifts only the stroke bitmap shows the stroke.
     */
    private boolean                      m_isTouchUp  = false;	
    /**
     * Set by setForeBitmap so that the next onSizeChanged keeps that bitmap instead of replacing
     * it with a blank one.
     */
    private boolean m_isSetForeBmp = false;
    private int                          m_bkColor            = Color.WHITE;
    private int                          m_strokeType         = STROKE_PEN;
    private int                          m_strokeColor        = 0;
    private int                          m_penSize            = 5;
    private int                          m_eraserSize         = 50;
    /**
     * Guards clearAllStrokes. A clear resets it, and any drawing touch or a new fore bitmap sets
     * it again, so two clears in a row do the work only once.
     */
    private boolean                      m_canClear            = true;
    private Bitmap                       m_bkBitmap           = null;
    /**
     * These are static, so the stroke bitmap and its copy belong to the class and are seen by
     * every SketchPadView instance.
     */
    private static Bitmap                m_foreBitmap         = null;
    private static Bitmap                m_tempForeBitmap     = null;
 
	private Paint                        m_bitmapPaint        = null;
    private SketchPadUndoStack           m_undoStack          = null;
    
    /**
     * Draws into m_foreBitmap. createStrokeBitmap and setForeBitmap rebind it whenever the stroke
     * bitmap is replaced.
     */
    private Canvas                       m_canvas             = null;
    /**
     * m_curTool stores points in unzoomed bitmap space and is the object pushed to the undo stack.
     * m_curTool_move_y gets raw screen points for the live preview and for eraser drawing.
     */
    private ISketchPadTool               m_curTool            = null;
    private ISketchPadTool               m_curTool_move_y            = null;
    private ISketchPadCallback           m_callback           = null;
    
    private RectF mImgDesRect;
    private Paint paint;
    private Anchor tempAnchor;
    
    private boolean isfirst=false;
    
    /**
     * piYueList holds results for marks; it is replaced by setDialogList, and undo drops its last
     * entry along with the last mark. anchorList holds mark positions in unzoomed coordinates,
     * used for hit tests on tap.
     */
    private ArrayList<PiYueResult> piYueList=new ArrayList<PiYueResult>();
    private ArrayList<Anchor> anchorList=new ArrayList<Anchor>();
    
    private final boolean debugOn = true;
    private final String TAG = "PointView";
    
    /**
     * Pan offsets in screen pixels. After each pan touch they lie within [-move_end_x, 0] and
     * [-move_end_y, 0]; move_yy resets both to 0.
     */
    private int move_y = 0;
    private int move_x = 0;
    /**
     * Pan limits, set by move_yy to how far the zoomed canvas exceeds LCD_width and LCD_height.
     */
    private int move_end_x = 0;
    private int move_end_y = 800;
    private int my_canvasWidth = 1280;
    private int my_canvasHeight = 1500;
    /**
     * True while zoomed. It makes scaleSzie and getScaleSzie apply fangda, and makes new tools
     * draw at zoom.
     */
    private boolean is_big = false;
    
    /**
     * Last touch point of a pan, so each move adds only the distance since the previous event.
     */
    float begin_x=0;
    float begin_y=0;
    
    ArrayList<Float> mXs = null;
    ArrayList<Float> mYs = null;
    private boolean mDrawn = true;
    private Paint mPointPaint = null;
    private Paint mRectPaint = null;
    private Paint mTextPaint = null;
    
    Bitmap my_foreBitmap=null;
	private Context context;
    /**
     * Base, unzoomed size of the pad. setwh and setBkBitmap set it, and createStrokeBitmap falls
     * back to 720 by 1280 when either value is not positive.
     */
    private int LCD_width;
    private int LCD_height;
    
    /**
     * Holds one mark's position, compared against tap points in unzoomed coordinates.
     */
    public class Anchor{
    	public int pointX;
    	public int pointY;

    	public Anchor(){
    		
    	}
    	public Anchor(int x,int y){
    		this.pointX=x;
    		this.pointY =y;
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
    
    /**
     * Non-positive values are ignored, so one dimension can be updated while the other keeps its
     * value.
     */
    public void setwh(int w,int h){
    	if(h>0) LCD_height=h;
    	if(w>0) LCD_width=w;
    	Log.e("界面大小","LCD_width="+LCD_width+"  LCD_height="+LCD_height);
    }
    
    @Override
    public boolean isDirty()
    {
        return m_isDirty;
    }
  
    public void setDrawStrokeEnable(boolean isEnable)
    {
        m_isEnableDraw = isEnable;
    }   
    
    public boolean getDrawStrokeEnable()
    {
        return m_isEnableDraw;
    }       
    
    /**
     * Repaints only when the color changes; onDraw fills the whole view with this color before
     * drawing any bitmap.
     */
    public void setBkColor(int color)
    {
        if(m_bkColor != color)
        {
            m_bkColor = color;
            invalidate();
        }
    }
    
    /**
     * Ignores null and the bitmap already set. Otherwise it recycles the old stroke bitmap and
     * keeps two duplicates of the argument: m_tempForeBitmap, which clearAllStrokes drops, and
     * m_foreBitmap, which becomes the canvas target. It also flags m_isSetForeBmp so the next size
     * change keeps this bitmap.
     */
    public void setForeBitmap(Bitmap foreBitmap)
    {
    	Log.v("hef", "-----------setForeBitmap");
        if(foreBitmap != m_foreBitmap && foreBitmap != null)
        {
            if(m_foreBitmap != null)
            {
                m_foreBitmap.recycle();
            }
            m_isSetForeBmp = true;
          	m_tempForeBitmap = BitmapUtil.duplicateBitmap(foreBitmap);
            m_foreBitmap = BitmapUtil.duplicateBitmap(foreBitmap);

            if(m_foreBitmap != null && m_canvas != null)
           	  m_canvas.setBitmap(m_foreBitmap);
            
            m_canClear = true;
            invalidate();
        }
    }
    
    public Bitmap getForeBitmap()
    {
    	return m_foreBitmap;
    }
    
    /**
     * 这是批注背景板图
     * @param bmp
     * @param x
     * @param y
     */
    public void setBkBitmap(Bitmap bmp ,int x,int y)
    {
        // Acts only when a different bitmap is given. x and y become the base size, and the image
        // is scaled to that size times fangda when zoomed; for example, 720 by 1280 at fangda 1.5
        // gives 1080 by 1920.
        if(m_bkBitmap != bmp )
        {

        		LCD_width=x;
        		LCD_height=y;
        		
        		Log.i("fangda",scaleSzie(LCD_width)+"/"+scaleSzie(LCD_height));
        m_bkBitmap = CommonDef.getImage(bmp, scaleSzie(LCD_width), scaleSzie(LCD_height));
        	
            invalidate();
        }
    }
    
    /**
     * Recycles the background and drops the reference so onDraw skips it, and does nothing when
     * there is none. Exceptions are printed and swallowed.
     */
    public void setBkBitmap_null()
    {
        try {
			if(m_bkBitmap != null )
			{
				
				m_bkBitmap.recycle();
				m_bkBitmap=null;
				invalidate();
			
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
    public Bitmap getBkBitmap()
    {
    	return m_bkBitmap;
    }
    
    /**
     * 
     * @param type 笔的类型
     */
    public void setStrokeType(int type)
    {
		// Builds a fresh pair of tools on each call. Because ACTION_DOWN calls this, every stroke
		// gets new objects, and strokes already pushed to the undo stack keep their own points.
		// The stored tool uses is_big, while the preview tool always draws unzoomed.
		switch(type)
		{
		    case STROKE_PEN:
		        m_curTool = new SketchPadPen(m_penSize, m_strokeColor,is_big);
		        m_curTool_move_y = new SketchPadPen(m_penSize, m_strokeColor,false);
		        break;
		        
		    case STROKE_ERASER:
		        // Eraser width grows with zoom; for example, the default 50 at fangda 2 gives 100.
		        m_curTool = new SketchPadEraser((int) (m_eraserSize*fangda),is_big);
		        m_curTool_move_y = new SketchPadEraser((int) (m_eraserSize*fangda),false);
		        break;
		        
		    case STROKE_PIGAI:
		        m_curTool = new CheckTest(m_penSize, m_strokeColor,is_big,getContext());
		        m_curTool_move_y = new CheckTest(m_penSize, m_strokeColor,false,getContext());
		        break;
		        
		    // STROKE_NONE keeps whatever tools already exist, yet drawing is still enabled below.
		    case STROKE_NONE:
		    default:
		        break;
		}
        setDrawStrokeEnable(true);
        m_strokeType = type;	
    }
    
    public void set_pensize(int size)
    {
    	
    	m_penSize=size;
    }
    
    /**
     * Sizes take effect only when setStrokeType next builds tools, which happens at the next touch
     * down. Types other than pen and eraser are ignored.
     */
    public void setStrokeSize(int size, int type)
    {

        switch(type)
        {
            case STROKE_PEN:
	            m_penSize = size;
            	break;
            case STROKE_ERASER:
            m_eraserSize = size;
            	break;
            default:
            	break;
        }
    }
    
    /**
     * Also switches touches from panning back to drawing; the color reaches the tools at the next
     * touch down.
     */
    public void setStrokeColor(int color)
    {
        m_strokeColor = color;     
        setDrawStrokeEnable(true); 
    }
    
    public int getStrokeSize()
    {
        return m_penSize;
    }
    
    public int getStrokeColor()
    {
        return m_strokeColor;
    }
    
    /**
     * Empties the local lists (redo and removed included) and the shared Constants lists, drops
     * the copied fore bitmap, and starts a blank stroke bitmap. m_canClear then blocks further
     * clears until something is drawn or a fore bitmap is set.
     */
    public void clearAllStrokes()
    {
    	if(m_canClear)
    	{
	        m_undoStack.clearAll();
			Constants.m_undoStack.clear();
			Constants.m_undoStack2.clear();
	        if(m_tempForeBitmap != null)
	        {
	        	m_tempForeBitmap.recycle();
	        	m_tempForeBitmap = null;
	        }
	        
	        createStrokeBitmap();
	        invalidate();
        
	        m_isDirty = true;
	        m_canClear = false;
    	}
   
    }
    
    /**
     * Builds the view's drawing cache and returns BitmapUtil's duplicate of it; the cache stays
     * enabled until cleanDrawingCache runs. A null cache is only logged and is still passed to
     * duplicateBitmap.
     */
    public Bitmap getCanvasSnapshot()
    {
        this.setDrawingCacheEnabled(true);
        this.buildDrawingCache(true);
        Bitmap bmp = this.getDrawingCache(true);
        if(bmp == null)
        	Log.d("leehong2","getCanvasSnapshot getDrawingCache == null");
        
        return BitmapUtil.duplicateBitmap(bmp);
    }
    
    public void cleanDrawingCache()
    {
        this.setDrawingCacheEnabled(false);
    }
    
    public void setCallback(ISketchPadCallback callback)
    {
        m_callback = callback;
    }
    
    public ISketchPadCallback getCallback()
    {
        return m_callback;
    }
    
    @Override
    public void onDeleteFromRedoStack()
    {        
    }
    
    @Override
    public void onDeleteFromUndoStack()
    {        
    }

	@Override
	public void redo() {
		if (m_undoStack != null)
            m_undoStack.redo();
	}

	@Override
	public void historydo() {
		if (m_undoStack != null)
            m_undoStack.historydo();
	}

	@Override
	public void undo() {
		Log.v("hef", m_undoStack + "m_undoStack");
        if(m_undoStack != null)
            m_undoStack.undo();
	}

	@Override
	public boolean canUndo() {
		return m_undoStack != null ? m_undoStack.canUndo() : false;
	}

	@Override
	public boolean canRedo() {
		return m_undoStack != null ? m_undoStack.canRedo() : false;
	}

	@Override
	public boolean canHistorydo() {
        return m_undoStack != null ? m_undoStack.canHistorydo() : false;
	}
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Listeners see every down and up event, even when drawing is off. getAction is compared
        // whole, so multi-touch pointer actions fall through to the default cases.
        if(m_callback != null)
        {
            int action = event.getAction();
            if(MotionEvent.ACTION_DOWN == action)
            	m_callback.onTouchDown(this, event);
            else if(MotionEvent.ACTION_UP == action)
            	m_callback.onTouchUp(this, event);
        }
        
        if(m_isEnableDraw)
        {	
        	// Any drawing touch, including a move, shows the live preview again.
        	m_isTouchUp = false;
            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Makes fresh tools for this stroke with the current size, color and zoom.
                    setStrokeType(m_strokeType);
                    if (is_big) {
                    	
                    	// When zoomed, the stored tool gets bitmap coordinates: the pan is removed
                    	// and the result is divided by fangda. For example, x 300 with move_x -100
                    	// at fangda 2 gives (300 + 100) / 2 = 200. Unzoomed, only the vertical pan
                    	// is removed.
                    	m_curTool.touchDown(getScaleSzie(event.getX()-move_x), getScaleSzie(event.getY()- move_y));
					}else{
						m_curTool.touchDown(event.getX(), event.getY()- move_y);
					}
                    
                    // The preview tool takes raw screen points because onDraw draws it straight
                    // onto the view canvas.
                    m_curTool_move_y.touchDown(event.getX(), event.getY() );
                    invalidate(); 
                    break;
                    
                case MotionEvent.ACTION_UP:
                	m_isTouchUp=true;
                	// When the mark tool reports a click, each anchor is tested against a box the
                	// size of the mark icon centred on it, with strict bounds. For example, a 40
                	// by 40 icon at anchor (200, 300) is hit for 180 < x < 220 and 280 < y < 320.
                	// The index of the first hit anchor goes to the activity.
                	if(m_strokeType==STROKE_PIGAI){
                		if(((CheckTest)m_curTool).isClick()){
                			Log.i("clickwhere", "aaaaa");
                			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.biaozhu);
                			 // The tap point is converted the same way as stored stroke points, so
                			 // it can be compared with anchors.
                			 int x = (int) getScaleSzie(event.getX()-move_x);
                			        int y = (int) getScaleSzie(event.getY()-move_y);
                			        for (int i = 0; i < anchorList.size(); i++) {
                			        	Log.i("clickwhere", "x:"+x+"y:"+y+
											"x1:"+ anchorList.get(i).pointX+"y1:"+anchorList.get(i).pointY
											+"x2:"+getScaleSzie(event.getX()-move_x)+"y2:"+getScaleSzie(event.getY()-move_y));
			        			 if(x>anchorList.get(i).pointX-bitmap.getWidth()/2&&x<anchorList.get(i).pointX+bitmap.getWidth()/2
			        					 &&y>anchorList.get(i).pointY-bitmap.getHeight()/2&&y<anchorList.get(i).pointY+bitmap.getHeight()/2){
			        				 	  ((ReceiveActivity)getContext()).showAlert(false, i);
			        				 	break;
			        			 }
							}
                		  
                		}
                	}
                	
                    // A drawn mark is not pushed here: the activity is asked for its result, and
                    // setIsWrong is what pushes marks. Other strokes go on the undo stack now.
                    if(m_curTool.hasDraw())
                    {
                    	 if( m_strokeType == STROKE_PIGAI){
                     		((ReceiveActivity)getContext()).showAlert(true,-1);
                     	}else m_undoStack.push(m_curTool);

                    }
                    if (is_big) {
                    	m_curTool.touchUp(getScaleSzie(event.getX()-move_x), getScaleSzie(event.getY()- move_y));
					}else{
						m_curTool.touchUp(event.getX(), event.getY()- move_y);
					}
                    m_curTool_move_y.touchUp(event.getX(), event.getY() );
                    // Draws the finished stroke onto the stroke bitmap at once. For non-mark
                    // strokes, the full replay below then redraws all kept strokes at the current
                    // pan offset.
                    m_curTool.draw(m_canvas);
                    
                    invalidate();   
                    if(m_strokeType != STROKE_PIGAI)
                    	m_undoStack.draw();
                    
                    m_isDirty = true;
                    m_canClear =true;
           
                                     
                    break;
                    
                case MotionEvent.ACTION_MOVE:
                    if (is_big) {
                    	 m_curTool.touchMove(getScaleSzie(event.getX()-move_x), getScaleSzie(event.getY()- move_y));
					}else{
						 m_curTool.touchMove(event.getX(), event.getY()- move_y);
					}
                   
                    m_curTool_move_y.touchMove(event.getX(), event.getY() );
                    
                    // The eraser has no preview in onDraw, so on each move its path is applied
                    // straight to the stroke bitmap, in screen coordinates.
                    if(STROKE_ERASER == m_strokeType)
                    	m_curTool_move_y.draw(m_canvas,draw_type);
                    invalidate();
                    m_isDirty = true;
                    m_canClear  = true;
                    
                    break;
                default:
                	break;
            }
        }else{
           // With drawing off, a drag pans the zoomed picture.
           switch(event.getAction()){
        	case MotionEvent.ACTION_DOWN:
        		begin_x=event.getX();
        		begin_y=event.getY();
        		break;
        	case MotionEvent.ACTION_UP:
        	case MotionEvent.ACTION_MOVE:
        		
        		// Offsets are clamped after each step. For example, move_x -100 plus a 150-pixel
        		// drag gives 50, which is clamped to 0; with move_end_x 360, a value of -400
        		// becomes -360.
        		move_x=(int) (move_x+(event.getX()-begin_x));
        		move_y=(int) (move_y+(event.getY()-begin_y));
        		if(move_x>0){
        			move_x=0;
        		}else if(move_x < -move_end_x){
        			move_x=-move_end_x;
        		}
        		if(move_y>0){
        			move_y=0;
        		}else if(move_y < -move_end_y){
        			move_y=-move_end_y;
        		}
        		Log.i("偏移","move_x=="+move_x+"    move_y=="+move_y+"    move_end_y=="+move_end_y);
        		
        		begin_x=event.getX();
        		begin_y=event.getY();
        		
        		invalidate();
        		
        		// Rebuilds the stroke bitmap at the new offset on every pan step, so strokes stay
        		// aligned with the background.
        		m_undoStack.draw();
        		break;
        	}
        }

        // Always consumes the event, so later move and up events keep coming to this view.
        return true;
    }
    
    
    // Sets the canvas width and height on initialization
    protected void setCanvasSize()
    {      
        // Called from onSizeChanged. The bitmap size comes from LCD_width and LCD_height, not from
        // the view's size.
        createStrokeBitmap();
    }

    
    
    /**
     * 绘制线的命令
     * @param xPoints
     * @param yPoints
     */
	public void setPoints(ArrayList<Float> xPoints, ArrayList<Float> yPoints)
    {
        // The paints are made on the first call and reused afterwards.
        if(mPointPaint == null)
        {
            mPointPaint = new Paint();
            mPointPaint.setAntiAlias(false);
            mPointPaint.setARGB(255, 0, 96, 255);    
            
            mRectPaint = new Paint();
            mRectPaint.setARGB(136, 68, 68, 68);
            
            mTextPaint = new Paint();
            mTextPaint.setTextSize(15);
            mTextPaint.setARGB(255, 255, 255, 255);
            logd("init Paint");
        }
        
        // The lists are kept by reference, not copied.
        mXs = xPoints;
        mYs = yPoints;
        mDrawn = false;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        // Layers from bottom to top: background color, background image shifted by the pan, stroke
        // bitmap at the origin (replayed strokes already include the pan), then the live preview.
        canvas.drawColor(m_bkColor);
        if(m_bkBitmap != null){
        	try {
				Log.i("m_bkBitmap", "hereisnot");
				// Rescales the background to the zoomed size on each draw, so a zoom change from
				// move_yy shows at the next repaint. Exceptions are printed and drawing continues.
				m_bkBitmap=CommonDef.getImage(m_bkBitmap, scaleSzie(LCD_width),scaleSzie(LCD_height));
				canvas.drawBitmap(m_bkBitmap, move_x,move_y, m_bitmapPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}
            
        }
        
        if(m_foreBitmap != null){
        	try {
        		Log.i("m_bkBitmap", "m_foreBitmap");
				canvas.drawBitmap(m_foreBitmap, 0, 0, m_bitmapPaint);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        // Only the two-argument constructor sets this flag. The first draw then replays the
        // strokes held in Constants.m_undoStack, once the view has its stroke bitmap.
        if(isfirst){
			historydo();
			isfirst=false;
		}
        // Skipped for the eraser, which paints straight into the stroke bitmap, and after the
        // finger lifts.
        if(STROKE_ERASER != m_strokeType&&!m_isTouchUp){
        	try {
        		 m_curTool_move_y.draw(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
	       
        }

    }
    
    private int logd(String msg)
    {
        return Log.i("PointView", msg);
    }
    
    /**
     * Makes a fresh blank stroke bitmap on a size change unless setForeBitmap ran since the last
     * change. The flag is cleared either way, so only one change is skipped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!m_isSetForeBmp)
        	setCanvasSize();
        m_isSetForeBmp = false;
    }
    
    /**
     * Runs from the constructors; touch handling and undo rely on the canvas, undo stack and tools
     * made here.
     */
    protected void initialize()
    {
        m_canvas = new Canvas();
        m_bitmapPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
        m_undoStack = new SketchPadUndoStack(this, UNDO_SIZE);
        // fangda is already 1 here, because field initializers run before the rest of the
        // constructor body, so the first eraser is 50 wide.
        setStrokeType(STROKE_PEN);
    }
    
    /**
     * Replaces the stroke bitmap with a blank, transparent one of the base size, recycles the old
     * one, and points m_canvas at the new one. If creation throws, the error is printed and the
     * old bitmap stays.
     */
    protected void createStrokeBitmap()
    {
        try {
        	if(LCD_width<=0||LCD_height<=0){
        		LCD_width=720;
        		LCD_height=1280;
        	}
        	Bitmap bitmap=Bitmap.createBitmap(LCD_width, LCD_height, Bitmap.Config.ARGB_4444);
        	if(bitmap != null)
        	{	
        		if(m_foreBitmap != null)
        		{

        			m_foreBitmap.recycle();
        		}
        		m_foreBitmap = bitmap;
        		
        		m_canvas.setBitmap(m_foreBitmap);
        	}
        
		} catch (Exception e) {
			e.printStackTrace();
		}
        
 
    }
    
    /**
     * Keeps pen strokes in m_undoStack and all other strokes (eraser and marks) in m_undoStack2,
     * mirrored into the Constants lists. As an inner class it reads the view's stroke type, pan
     * offsets, draw_type, fangda and anchor lists.
     */
    public class SketchPadUndoStack
    {
        private int                 m_stackSize      = 0;
        private SketchPadView       m_sketchPad      = null;
        private ArrayList<ISketchPadTool> m_undoStack      = new ArrayList<ISketchPadTool>();
        /**
         * m_removedStack is replayed first by undo and emptied by clearAll; nothing in this class
         * adds to it.
         */
        private ArrayList<ISketchPadTool> m_undoStack2      = new ArrayList<ISketchPadTool>();
        private ArrayList<ISketchPadTool> m_redoStack      = new ArrayList<ISketchPadTool>();
        private ArrayList<ISketchPadTool> m_removedStack   = new ArrayList<ISketchPadTool>();
        
   
	    
        public SketchPadUndoStack(SketchPadView sketchPad, int stackSize)
        {
            m_sketchPad = sketchPad;
            m_stackSize = stackSize;
        }
        
        /**
         * True when the shared Constants.m_undoStack holds strokes, which historydo replays.
         */
        public boolean canHistorydo() {
        	
        	 Log.v("hef",Constants.m_undoStack.size()+"------");
			return Constants.m_undoStack.size()>0;
		}
        
        public int size()
        {
            return m_undoStack.size();
        }
        
        /**
         * Routed by the view's current stroke type, not by the tool's class: under STROKE_PEN the
         * tool goes to the pen lists, under any other type to the second lists. Null is ignored.
         */
        public void push(ISketchPadTool sketchPadTool)
        {
            if(sketchPadTool != null )
            {	
            	if(m_strokeType==STROKE_PEN){
            		m_undoStack.add(sketchPadTool);
            		Constants.m_undoStack.add(sketchPadTool);
            	}else{
            		m_undoStack2.add(sketchPadTool);
            		Constants.m_undoStack2.add(sketchPadTool);
            	}
            }    
        }
        
        /**
        * 此方法会改变canvas的内容
        */
        public void draw()
        {
            // Pen strokes are replayed before the others, so eraser paths and marks land on top.
            // Each stroke is drawn with the pan offset applied, then the offset is reversed,
            // leaving the canvas matrix as it was.
            try {
		    	m_sketchPad.createStrokeBitmap();
		        Canvas canvas = m_sketchPad.m_canvas;
		        m_sketchPad.createStrokeBitmap();
		        	for(ISketchPadTool sketchPadTool : m_undoStack)
		            {
		        		canvas.translate(move_x, move_y);
		                sketchPadTool.draw(canvas,draw_type);
		                canvas.translate(-move_x, -move_y);
		            }
		        	for(ISketchPadTool sketchPadTool : m_undoStack2)
		            {	
		        		canvas.translate(move_x, move_y);
		                sketchPadTool.draw(canvas,draw_type);
		                canvas.translate(-move_x, -move_y);
		            }
		        m_sketchPad.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        /**
         * Replays both lists without any pan offset onto the caller's canvas.
         */
        public void draw_pan(Canvas canvas)
        {	
        	try {
        		for(ISketchPadTool sketchPadTool : m_undoStack)
                {
                    sketchPadTool.draw(canvas,draw_type);
                }
            	for(ISketchPadTool sketchPadTool : m_undoStack2)
                {
                    sketchPadTool.draw(canvas,draw_type);
                }
                m_sketchPad.invalidate();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
        public void clearAll()
        {
            m_redoStack.clear();
            m_undoStack.clear();
            m_undoStack2.clear();
            m_removedStack.clear();
        }
        
        
        /**
         * Rotates every kept stroke by degree about the base size and redraws it. temp is 2 at
         * fangda 2 and 0 otherwise, since fangda 1.5 casts to 1.
         */
        public void drawSpin(int degree){
        	int temp=0;
        	switch ((int)fangda) {
        	case 1:
        		temp = 0;
        		break;
        	case 2:
        		temp = 2;
        		break;
        	}
        	
	        m_sketchPad.createStrokeBitmap();
	        Canvas canvas = m_sketchPad.m_canvas;
            for(ISketchPadTool sketchPadTool : m_undoStack)
            {	
            	
            	sketchPadTool.Spin(LCD_width,LCD_height,degree);
            	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
            }
            
            // For example, 5 anchors with 2 marks in the list gives 3, so the marks rewrite
            // entries 3 and 4 in order.
            int markIndex=anchorList.size();
            for(ISketchPadTool tool : m_undoStack2)
            {
            	if(tool instanceof CheckTest)
            		markIndex--;
            }
            for(int i=0;i<m_undoStack2.size();i++)
            {	
            	ISketchPadTool sketchPadTool = m_undoStack2.get(i);
            	sketchPadTool.Spin(LCD_width,LCD_height,degree);
            	// Marks in m_undoStack2 match the last entries of anchorList, after any preloaded
            	// ones. Each mark's anchor is replaced with its rotated start point.
            	if(sketchPadTool instanceof CheckTest){
            		Anchor anchor=new Anchor(((CheckTest)sketchPadTool).startX,((CheckTest)sketchPadTool).startY);
            		anchorList.set(markIndex++, anchor);
            	}
            	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
            }
        }
        
        /**
         * Pops from the pen list under STROKE_PEN and from the second list otherwise. The popped
         * tool moves to the redo list, and the stroke bitmap is rebuilt from all kept strokes.
         */
        public void undo()
        {	
            if(canUndo() && m_sketchPad != null)
            {
            	int temp=0;
            	switch ((int)fangda) {
				case 1:
					temp = 0;
					break;
				case 2:
					temp = 2;
					break;
				}
                
            	if(m_strokeType==STROKE_PEN){
            		
            		ISketchPadTool removedTool = m_undoStack.get(m_undoStack.size() - 1);
            		m_redoStack.add(removedTool);
            		// Removes the same object from the shared list, so historydo no longer replays
            		// it.
            		Constants.m_undoStack.remove(removedTool);
            		m_undoStack.remove(m_undoStack.size() - 1);       
            		
            		  m_sketchPad.createStrokeBitmap();
            		  Canvas canvas = m_sketchPad.m_canvas;
                      for(ISketchPadTool sketchPadTool : m_removedStack)
                      {
                      	sketchPadTool.draw(canvas,temp);
                      }
                      for(ISketchPadTool sketchPadTool : m_undoStack)
                      {
                      	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
                      }
                      for(ISketchPadTool sketchPadTool : m_undoStack2)
                      {
                      	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
                      }
            		
            		
            		
            	}else{
            		// Undoing a mark passes the last result's point, parsed as an integer, to the
            		// activity's setMinute, so that text must be a decimal integer or parseInt
            		// throws. The anchor and result are removed only when the last item is a mark.
            		if(m_undoStack2.get(m_undoStack2.size() - 1) instanceof CheckTest){
            		if(piYueList.size()>0){
            			if(piYueList.get(piYueList.size()-1).getPoint()!=null){
            				((ReceiveActivity)(getContext())).setMinute(Integer.parseInt(piYueList.get(piYueList.size()-1).getPoint()));
            			}
            		}
            		
            		// anchorList and piYueList must be non-empty here, since their last entries
            		// are removed unchecked along with the last mark.
            		anchorList.remove(anchorList.size()-1);
            		
            		Log.i("piyue", piYueList.size()+"");
            		piYueList.remove(piYueList.size()-1);
            		}
            		ISketchPadTool removedTool = m_undoStack2.get(m_undoStack2.size() - 1);
	        		m_redoStack.add(removedTool);
	        		m_undoStack2.remove(m_undoStack2.size() - 1);       
	        		
	        		  m_sketchPad.createStrokeBitmap();
	        		  Canvas canvas = m_sketchPad.m_canvas;
                      for(ISketchPadTool sketchPadTool : m_removedStack)
                      {
                      	sketchPadTool.draw(canvas,temp);
                      }
                      for(ISketchPadTool sketchPadTool : m_undoStack)
                      {
                      	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
                      }
                      for(ISketchPadTool sketchPadTool : m_undoStack2)
                      {
                      	sketchPadTool.drawOnDrag(canvas,temp,move_x,move_y);
                      	Log.i("piyue", "piyue");
                      }
            	}
            	
        	
                
                m_sketchPad.invalidate();
                        
            }
        }
        
        public void redo()
        {	
            // Restores the last undone pen or eraser stroke, then repaints the shared
            // Constants.m_undoStack.
            if(canRedo() && m_sketchPad != null)
            {
            	ISketchPadTool restoredTool = m_redoStack.get(m_redoStack.size() - 1);
            	// A mark's result is dropped on undo, so marks are not restored here.
            	if(restoredTool instanceof CheckTest)
            		return;
            	m_redoStack.remove(m_redoStack.size() - 1);
            	if(restoredTool instanceof SketchPadPen){
            		m_undoStack.add(restoredTool);
            		Constants.m_undoStack.add(restoredTool);
            	}else{
            		m_undoStack2.add(restoredTool);
            	}
            	//draw all ISketchPadTool
            	m_sketchPad.createStrokeBitmap();
            	Log.i("aaaaaaaaaaa","2222222222222222222222");
                Canvas canvas = m_sketchPad.m_canvas;
                for(ISketchPadTool sketchPadTool : Constants.m_undoStack)
                {
                    sketchPadTool.draw(canvas);
                }
                m_sketchPad.invalidate();
            }
        }
        
        /**
         * Rebuilds the stroke bitmap from the shared pen list only; the first draw calls this to
         * restore earlier strokes.
         */
        public void historydo()
        {	
            if(canHistorydo() && m_sketchPad != null)
            {
            	//draw all ISketchPadTool
            	m_sketchPad.createStrokeBitmap();
            	Log.i("aaaaaaaaaaa","333333333333333333333");
                Canvas canvas = m_sketchPad.m_canvas;
                for(ISketchPadTool sketchPadTool : Constants.m_undoStack)
                {
                    sketchPadTool.draw(canvas);
                }
                m_sketchPad.invalidate();
            }
        }
        
        /**
         * Depends on the current stroke type, so in pen mode undo never reaches eraser or mark
         * strokes, and in other modes it never reaches pen strokes.
         */
        public boolean canUndo()
        {
        	return m_strokeType==STROKE_PEN?(m_undoStack.size() > 0):(m_undoStack2.size()>0);
        }
        
        /**
         * Counts marks too, so while a mark sits on top of the redo list this stays true even
         * though redo does nothing.
         */
        public boolean canRedo()
        {
        	
            return m_redoStack.size() > 0;
        }
    }

	/**
	 * Unlike the two-argument constructor, this one neither loads anchors from the activity nor
	 * schedules the first-draw replay.
	 */
	public SketchPadView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		
		this.initialize();
	}
	
	/**
	 * The context must be a ReceiveActivity. It fills anchorList with existing marks before any
	 * are added here, so marks added later sit at the end of the list.
	 */
	public SketchPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		isfirst=true;
		((ReceiveActivity)this.context).convertPointList(anchorList);
		Log.i("howmanytimes",System.currentTimeMillis()+"");
		this.initialize();
	}
	
	/**
	 * Delegates with null attributes, so it has the same requirement on the context.
	 */
	public SketchPadView(Context context) {
		this(context, null);
	}
	
	/**
	 * fangda is 1, 1.5 or 2, as set by move_yy. draw_type holds the zoom mode number that is
	 * passed to the tools when drawing.
	 */
	private float fangda=1;
	private int draw_type=0;

	/**
	 * The list is kept by reference, so undo's removal of the last result also changes the
	 * caller's list.
	 */
	public void setDialogList(ArrayList<PiYueResult> dialogList) {
			piYueList=dialogList;
	}

	/**
	 * Requires the current tool to be a CheckTest. Records its result, stores its start point as a
	 * new anchor, pushes it to the second list (the stroke type is not pen while a mark tool is
	 * current), and replays all strokes.
	 */
	public void setIsWrong(int isWrong) {
		((CheckTest)m_curTool).setIsWrong(isWrong);
		Anchor anchor=new Anchor(((CheckTest)m_curTool).startX,((CheckTest)m_curTool).startY);
		anchorList.add(anchor);
		m_undoStack.push(m_curTool);
		m_undoStack.draw();
	}
	
	public void lineSpin(int degree){
		m_undoStack.drawSpin(degree);
	}

	/**
	 * Mode 1 sets fangda 1.5 and turns drawing off so touches pan; mode 2 sets fangda 2 and leaves
	 * drawing as it was; any other mode sets fangda 1 with drawing on. Pan limits follow: a 720 by
	 * 1280 base at 1.5 gives limits 360 and 640. Strokes are then replayed at the reset offset.
	 */
	public void move_yy(boolean isdown, int i) {
		is_big=isdown;

		move_y=0;
		move_x=0;
		draw_type=i;
		
        switch(i)
        {
            case 1:
            	fangda=1.5f;
            	this.setDrawStrokeEnable(false);
            	break;
            case 2:
            	fangda=2;
            	break;
            default:
            	fangda=1f;
            	this.setDrawStrokeEnable(true);
            	break;
        }
		
		my_canvasWidth=(int)(LCD_width*fangda);
		my_canvasHeight=(int)(LCD_height*fangda);
		
		move_end_x=my_canvasWidth-LCD_width;
		move_end_y=my_canvasHeight-LCD_height;
		if(m_undoStack != null)
	    {
			m_undoStack.draw();
	    }
        invalidate(); 

		
		
	}
	
	/**
	 * Converts a base size to a screen size by multiplying by fangda, only when zoomed, and
	 * truncating; for example, 1280 at 1.5 gives 1920.
	 */
	public int scaleSzie(int size){

		if(is_big){
		Log.i("fangda", fangda+"");
		return (int)(size*fangda);
		}
		return size;
	}
	
	/**
	 * Inverse of scaleSzie: divides by fangda when zoomed, so 300 at fangda 2 gives 150. The int
	 * version truncates.
	 */
	public int getScaleSzie(int size){

		if(is_big){
			return (int)(size/fangda);
		}
		return size;
	}
	public float getScaleSzie(float size){

		if(is_big){
			return size/fangda;
		}
		return size;
	}
	
}
