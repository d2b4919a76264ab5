/*
 * Reads the device-wide, mobile-network and per-UID byte counters from android.net.TrafficStats
 * and reports them in kilobytes. Each getter turns an UNSUPPORTED result into 0. getAll and
 * getMyAppAll join those getters into multi-line text, and getMyAppAll takes its labels from
 * string resources through the stored Context.
 */
package com.alvalor.jxhd.util;

import android.content.Context;
import android.net.TrafficStats;

import com.alvalor.jxhd.activity.R;

public class TrafficStatsUtil {
	/**
	 * Only getMyAppAll reads this field; it stays null after the no-argument constructor, so
	 * getMyAppAll needs the Context constructor.
	 */
	private Context context;
	public TrafficStatsUtil() {}

	public TrafficStatsUtil(Context context) {
	this.context = context;
	}
	
	/**
	 * 获取从开机到目前为止接收到的数据量
	 * @return
	 */
	public long getTotalRxBytes() {
	    // Returns 0 when the counter is unsupported, otherwise bytes divided by 1024 with integer
	    // truncation, e.g. 2047 bytes gives 1 KB; the counter is read twice, once for the check
	    // and once for the value.
	    return TrafficStats.getTotalRxBytes()==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getTotalRxBytes()/1024);//转为KB
	}
	/**
	 * 获取从开机到目前为止发送的数据量
	 * @return
	 */
	public long getTotalTxBytes() {
	     return TrafficStats.getTotalTxBytes()==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getTotalTxBytes()/1024);
	}
	/**
	 * 获取从开机到目前为止通过手机网络接收到的数据量
	 * @return
	 */
	public long getMobileRxBytes() {
	    return TrafficStats.getMobileRxBytes()==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getMobileRxBytes()/1024);
	}
	/**
	 * 获取从开机到目前为止通过手机网络发送的数据量
	 * @return
	 */
	public long getMobileTxBytes() {
	    return TrafficStats.getMobileTxBytes()==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getMobileTxBytes()/1024);
	}
	/**
	 * 获取某个UID已接收的数据量
	 * @param uid
	 * @return
	 */
	public long getUidRxBytes(int uid) {
	    // uid selects one application's counters; the same 0 and kilobyte rules apply as for the
	    // device totals.
	    return TrafficStats.getUidRxBytes(uid)==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getUidRxBytes(uid)/1024);
	}
	/**
	 * 获取某个UID已发送的数据量
	 * @param uid
	 * @return
	 */
	public long getUidTxBytes(int uid) {
	    return TrafficStats.getUidTxBytes(uid)==TrafficStats.UNSUPPORTED ?0:(TrafficStats.getUidTxBytes(uid)/1024);
	}
	
	/**
	 * Produces six lines, send before receive, for the totals, the mobile network and the given
	 * uid, each ending in "kb"; the last line has no trailing newline.
	 */
	public String getAll (int uid){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("总  全发:").append(getTotalTxBytes()).append("kb\n");
		stringBuilder.append("总  全收:").append(getTotalRxBytes()).append("kb\n");
		stringBuilder.append("总  走移动发:").append(getMobileTxBytes()).append("kb\n");
		stringBuilder.append("总  走移动收:").append(getMobileRxBytes()).append("kb\n");
		stringBuilder.append("uid 发:").append(getUidTxBytes(uid)).append("kb\n");
		stringBuilder.append("uid 收:").append(getUidRxBytes(uid)).append("kb");
		return stringBuilder.toString();
	}
	public String getMyAppAll (int uid){
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(context.getResources().getString(R.string.total_send_traffic)).append(getUidTxBytes(uid)).append("kb\n");
		stringBuilder.append(context.getResources().getString(R.string.total_receive_traffic)).append(getUidRxBytes(uid)).append("kb");
		return stringBuilder.toString();
	}
}
