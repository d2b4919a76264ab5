package com.alvalor.jxhd.Adapter;

import android.widget.BaseAdapter;

/**
 * Base of the adapters of the class lists.
 */
public abstract class MyClassBaseAdapter extends BaseAdapter {
}
