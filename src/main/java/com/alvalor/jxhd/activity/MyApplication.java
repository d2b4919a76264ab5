/*
 * Holds process-wide login and profile state in static fields, seeded by the static initializer to
 * empty strings, an empty class list, notifications off and appNum 1. Because of that, reads never
 * see null, except for the cookie store. getCookieInstanse creates the cookie store lazily,
 * getCookie may return null, and setCookie replaces it outright.
 */
package com.alvalor.jxhd.activity;

import android.app.Application;

import com.alvalor.jxhd.bean.MyInfor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;

public class MyApplication extends Application{

	public static String LoginUserName;
	public static String LoginPassword;
	public static String TeacherName;
	public static String SchName;
	public static String classid;
	public static String Schid;
	public static String Username;
	public static String headimg;
	public static String remark;
	public static String rant;
	public static String local_headimg;
	public static List<MyInfor> classList;
	public static CookieStore cookies;  //自动登陆获取session
	public static boolean notice;	//是否接收通知
	public static String appCode;
	
	public static int appNum;
	
	static{
		LoginUserName="";
		LoginPassword="";
		TeacherName="";
		SchName="";
		classid="";
		Schid="";
		Username="";
		headimg="";
		remark="";
		rant="";
		local_headimg="";
		classList=new ArrayList<MyInfor>();
		notice=false;
		appCode="";
		appNum=1;
	}
	
	/**
	 * Creates the shared static store on the first call and returns that same store afterwards,
	 * whereas getCookie returns null until some store exists.
	 */
	public CookieStore getCookieInstanse(){
		if(cookies == null){
			cookies = new BasicCookieStore();
		}
		return cookies;
	}
	
	public CookieStore getCookie(){
		return cookies;
	}
	
	public void setCookie(CookieStore cks){
		cookies = cks;
	}
}
