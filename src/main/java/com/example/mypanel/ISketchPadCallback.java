/*
 * Receives touch-down, touch-up and destroy events from a SketchPadView; the touch events also
 * carry the MotionEvent.
 */
package com.example.mypanel;

import android.view.MotionEvent;

public interface ISketchPadCallback {
	public void onTouchDown(SketchPadView spv, MotionEvent event);
	public void onTouchUp(SketchPadView spv, MotionEvent event);
	public void onDestroy(SketchPadView spv);
}
