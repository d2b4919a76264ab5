/*
 * Describes one picture by a guid, a small-image address, a remark and a large-image address, all
 * plain strings filled by the constructor.
 */
package com.alvalor.jxhd.bean;

public class PersonPicture {
	
	private String guid; //指针用于获取更详细的大图
	
	private String showimg;//小图地址
	
	private String remark;
	
	private String largeImg;//大图地址

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getShowimg() {
		return showimg;
	}

	public void setShowimg(String showimg) {
		this.showimg = showimg;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLargeImg() {
		return largeImg;
	}

	public void setLargeImg(String largeImg) {
		this.largeImg = largeImg;
	}
	
	/**
	 * The order is guid, showimg, remark, largeImg; passing the two addresses swapped compiles but
	 * shows the wrong image size.
	 */
	public PersonPicture(String guid,String showimg,String remark,String largeImg){
		this.guid = guid;
		this.showimg = showimg;
		this.remark = remark;
		this.largeImg = largeImg;
	}
}
