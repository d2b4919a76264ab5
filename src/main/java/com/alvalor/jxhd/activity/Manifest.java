/*
 * Holds the Baidu location service permission name as a constant.
 */
package com.alvalor.jxhd.activity;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
