package com.example.mypanel;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * An eraser stroke: a pen path of the given width that clears the foreground strokes to
 * transparent, so the background shows through again.
 */
public class SketchPadEraser extends SketchPadPen {

	public SketchPadEraser(int eraserSize, boolean isbig) {
		super(eraserSize, Color.TRANSPARENT, isbig);
		getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}
