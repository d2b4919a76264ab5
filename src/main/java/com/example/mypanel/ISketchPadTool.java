package com.example.mypanel;

import android.graphics.Canvas;

/**
 * Drawing tool contract. The draw overloads take an optional alpha, and drawOnDrag also takes an
 * x/y offset.
 */
public interface ISketchPadTool {
	public abstract void touchDown(float x, float y);

	public abstract void touchMove(float x, float y);

	public abstract void touchUp(float x, float y);
	
	public abstract void draw(Canvas canvas);
	public abstract void draw(Canvas canvas, int alpha);
	public abstract boolean hasDraw();
	public abstract void drawOnDrag(Canvas canvas, int dx, int dy, int alpha);
	
	public abstract void cleanAll();
	public abstract void Spin(int degrees, int x, int y);
}
