package com.alvalor.jxhd.bean;

/**
 * A picture of a personal album in its older form: the PersonPicture entry with its creation
 * time instead of the large image.
 */
public class IPicture extends PersonPicture {

	private String createtime;

	public IPicture(String picid, String showimg, String remark, String createtime) {
		super(picid, showimg, remark, null);
		this.createtime = createtime;
	}

	public String getImgurl() {
		return getShowimg();
	}
}
