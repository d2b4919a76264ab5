package com.alvalor.jxhd.fragment;

import android.support.v4.app.Fragment;

/**
 * Content pane of TestActivity.
 */
public class Setfragment extends Fragment {
}
