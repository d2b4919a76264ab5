package com.alvalor.jxhd.Adapter;

import android.content.Context;

/**
 * Rows of the class drop-down: the drop-down list of MySpinerAdapter, with class names.
 */
public class ClassSpinerAdapter extends MySpinerAdapter {

	public ClassSpinerAdapter(Context context) {
		super(context);
	}
}
