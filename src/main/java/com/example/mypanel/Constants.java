/*
 * Global mutable state shared across the panel: an action list, two undo stacks of sketch-pad
 * tools, a string list that starts null and a shared bitmap.
 */
package com.example.mypanel;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Constants {

	
	public static ArrayList<Action> actionList = new ArrayList<Action>();

	public static ArrayList<String> LIST = null;
	public static Bitmap bitmap;
	public static ArrayList<ISketchPadTool> m_undoStack = new ArrayList<ISketchPadTool>();
	public static ArrayList<ISketchPadTool> m_undoStack2 = new ArrayList<ISketchPadTool>();
	public static final int FLAG_HOMEKEY_DISPATCHED = 0x80000000;

}
