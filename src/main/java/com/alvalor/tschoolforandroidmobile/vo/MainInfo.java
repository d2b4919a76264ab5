/*
 * Shares the home page's three lists across the app through one lazily created instance; the
 * private constructor forces every caller through getInstances.
 */
package com.alvalor.tschoolforandroidmobile.vo;

import java.util.List;

/** 主页数据(模块, 快捷模块, 横幅), 整个应用共用一份 */
public class MainInfo {
	private static MainInfo instances;

	private List<MainModleInfo> mainModleInfos;
	private List<QuickModelInfo> quickModelInfos;
	private List<Banner> banners;

	private MainInfo() {
	}

	/**
	 * Synchronized so concurrent first calls cannot build two instances; the list accessors
	 * themselves are not synchronized and return null until set.
	 */
	public static synchronized MainInfo getInstances() {
		if (instances == null) {
			instances = new MainInfo();
		}
		return instances;
	}

	public List<MainModleInfo> getMainModleInfos() {
		return mainModleInfos;
	}

	public void setMainModleInfos(List<MainModleInfo> mainModleInfos) {
		this.mainModleInfos = mainModleInfos;
	}

	public List<QuickModelInfo> getQuickModelInfos() {
		return quickModelInfos;
	}

	public void setQuickModelInfos(List<QuickModelInfo> quickModelInfos) {
		this.quickModelInfos = quickModelInfos;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
}
