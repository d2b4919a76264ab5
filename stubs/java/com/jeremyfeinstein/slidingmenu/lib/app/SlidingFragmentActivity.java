// Stand-in for SlidingMenu's SlidingFragmentActivity, ActionBarSherlock flavour (not served by
// any registry): a SherlockFragmentActivity whose window content is a SlidingMenu. The view given
// to setContentView goes into the content part, the behind view into the menu part, so
// findViewById finds ids of both.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSlidingMenu();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // An activity that set no content view still gets its menu on screen.
        if (getSlidingMenu().getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }

    public SlidingMenu getSlidingMenu() {
        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(this);
        }
        return slidingMenu;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, getSlidingMenu().getContentFrame(), false));
    }

    @Override
    public void setContentView(View view) {
        getSlidingMenu().setContent(view);
        attachSlidingMenu();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
        setContentView(view);
    }

    public void setBehindContentView(int layoutResID) {
        getSlidingMenu().setMenu(getLayoutInflater().inflate(layoutResID, getSlidingMenu().getMenuFrame(), false));
    }

    public void toggle() {
        getSlidingMenu().toggle();
    }

    private void attachSlidingMenu() {
        if (slidingMenu.getParent() == null) {
            super.setContentView(slidingMenu);
        }
    }
}
