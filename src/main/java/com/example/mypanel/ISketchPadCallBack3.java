/*
 * Receives touch-down, touch-up and destroy events from a SketchPadViewSC; the touch events also
 * carry the MotionEvent.
 */
package com.example.mypanel;

import android.view.MotionEvent;

public interface ISketchPadCallBack3 {
	public void onTouchDown(SketchPadViewSC spv, MotionEvent event);
	public void onTouchUp(SketchPadViewSC spv, MotionEvent event);
	public void onDestroy(SketchPadViewSC spv);
}
