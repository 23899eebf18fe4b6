/*
 * Activity base that hands its header (title, loading indicator, left icon, back button and
 * visibility) to an ActionBarHelper built with this activity, and ties header visibility to the
 * window's fullscreen flag. The helper is created with the object and gets onCreate only after the
 * superclass has run, so header calls belong from onCreate onward.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import presenter.BasePresenter2;

public abstract class BaseRoavHeaderActivity<X extends BasePresenter2> extends CamBaseActivity<X> {

    private ActionBarHelper header = new ActionBarHelper(this);

    public void hideHeaderLoading() {
        header.hideLoading();
    }

    public void showHeaderLoading() {
        header.showLoading();
    }

    /**
     * Adding FLAG_FULLSCREEN hides the status bar, and hiding the header as well gives the content
     * the whole window; exitFullscreen undoes both steps.
     */
    public void enterFullscreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideHeader();
    }

    public void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        showHeader();
    }

    public void hideHeader() {
        header.hideHeader();
    }

    public void setHeaderLeftIcon(int res) {
        header.setLeftIcon(res);
    }

    public void showHeader() {
        header.showHeader();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        header.onCreate(savedInstanceState);
    }

    public void enableHeaderBack() {
        header.setHomeEnabled(true);
    }

    public void disableHeaderBack() {
        header.setHomeEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper takes the Up button; other items go to super.
        return header.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Both setTitle overloads route to the helper and never call super, so the title appears only
     * where the helper puts it.
     */
    @Override
    public void setTitle(CharSequence title) {
        header.setTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        header.setTitle(titleId);
    }
}
