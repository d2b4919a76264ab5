package com.alvalor.jxhd.fragment;

import android.support.v4.app.Fragment;

/**
 * The empty menu pane of the detail screens: it shows nothing, since opening the menu closes the
 * screen.
 */
public class EmptyMenufragment extends Fragment {
}
