/*
 * Receives touch-down, touch-up and destroy events from a SketchPadViewFinish; the touch events
 * also carry the MotionEvent.
 */
package com.example.mypanel;

import android.view.MotionEvent;

public interface ISketchPadCallBack2 {
	public void onTouchDown(SketchPadViewFinish spv, MotionEvent event);
	public void onTouchUp(SketchPadViewFinish spv, MotionEvent event);
	public void onDestroy(SketchPadViewFinish spv);

}
