// Stand-in for simplephotochoose's PiYueResult (not served by any registry): the result of one
// mark on a homework page, as the marking screens fill and read it: right/wrong (1 or 2), the
// ability ("n^label"), the point, and the chosen knowledge items ("n^name").
package com.king.simplephotochoose.bean;

import java.util.ArrayList;

public class PiYueResult {

    private int isWrong;
    private String bility;
    private String point;
    private ArrayList<String> knowledge;

    public int getIsWrong() {
        return isWrong;
    }

    public void setIsWrong(int isWrong) {
        this.isWrong = isWrong;
    }

    public String getBility() {
        return bility;
    }

    public void setBility(String bility) {
        this.bility = bility;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public ArrayList<String> getKnowledge() {
        return knowledge;
    }

    public void setKnowledge(ArrayList<String> knowledge) {
        this.knowledge = knowledge;
    }
}
