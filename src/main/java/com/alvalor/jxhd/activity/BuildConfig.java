package com.alvalor.jxhd.activity;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
