/*
 * Records one stroke as integer points plus a color: setxy cuts each float toward zero, so 3.9
 * becomes 3, and appends the point to paintlist in call order.
 */
package com.example.mypanel;

import java.util.ArrayList;
import java.util.List;

public class MypaintList {

	
	
	//画笔集合
	 public List<XY> paintlist=new ArrayList<XY>();
	//画笔颜色
	 public int Color=0;
	 
	//画笔XY
	 class XY{
		int x=0;
		int y=0;
		
		
	}
	
	//设置画笔XY
	 public void setxy(float x,float y){
		 XY xy=new XY();
		 xy.x=(int)x;
		 xy.y=(int)y;
		 paintlist.add(xy);
	}
	 
	 //设置画笔颜色
	 public void setColor(int color){
		 this.Color=color;
		 
	 }
	 
	 
	
	
}
