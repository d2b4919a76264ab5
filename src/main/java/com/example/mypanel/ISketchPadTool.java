package com.example.mypanel;

import android.graphics.Canvas;

/**
 * Drawing tool contract. The draw overloads take an optional page number, and drawOnDrag also takes an
 * x/y offset.
 */
public interface ISketchPadTool {
	public abstract void touchDown(float x, float y);

	public abstract void touchMove(float x, float y);

	public abstract void touchUp(float x, float y);
	
	public abstract void draw(Canvas canvas);
	public abstract void draw(Canvas canvas, int pageNum);
	public abstract boolean hasDraw();
	public abstract void drawOnDrag(Canvas canvas, int pageNum, int offx, int offy);
	
	public abstract void cleanAll();
	public abstract void Spin(int bg_w, int bg_h, int pageNum);
}
