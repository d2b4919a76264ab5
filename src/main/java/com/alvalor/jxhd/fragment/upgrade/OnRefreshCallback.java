/*
 * Declares one no-argument callback method that implementers run when a refresh is to be
 * signalled.
 */
package com.alvalor.jxhd.fragment.upgrade;

public interface OnRefreshCallback {
    public void onRefreshCallback();
}
