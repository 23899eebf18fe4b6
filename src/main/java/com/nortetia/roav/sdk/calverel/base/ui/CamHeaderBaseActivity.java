/*
 * Activity base with a custom header bar of left, title and right text views, bound through
 * ButterKnife and wrapped by a HeaderViewHelper that is created after super.onCreate. A click on
 * the left view finishes the activity. Clicks on the title and right views do nothing here, so
 * subclasses override those handlers.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R2;
import presenter.BasePresenter2;

public abstract class CamHeaderBaseActivity<X extends BasePresenter2> extends CamBaseActivity<X> {
    @BindView(R2.id.tv_header_left)
    TextView tvHeaderLeft;
    @BindView(R2.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R2.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R2.id.header_bar)
    FrameLayout vHeaderContainer;

    /**
     * Null until onCreate has run, so getHeaderView returns null before then.
     */
    protected HeaderViewHelper headerView;

    public HeaderViewHelper getHeaderView() {
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerView = new HeaderViewHelper(this);
    }

    @OnClick(R2.id.tv_header_left)
    protected void onHeaderLeftClick() {
        Logger.debug(tag, "click left");
        finish();
    }

    @OnClick(R2.id.tv_header_right)
    protected void onHeaderRightClick() {

    }

    @OnClick(R2.id.tv_header_title)
    protected void onHeaderTitleClick() {

    }

}
