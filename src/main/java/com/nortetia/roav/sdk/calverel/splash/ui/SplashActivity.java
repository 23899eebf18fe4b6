/*
 * Runs the onboarding pager: SplashPagerAdapter builds one GuideFragment per entry of the splash
 * content array and passes text, title, button label and image through a Bundle. Each page's
 * button calls onNextClicked, which advances the pager or, on the last page, calls goToNextScreen.
 * That writes STORAGE_VERSION_CODE, then opens CamHomeActivity when Wi-Fi is connected. Otherwise
 * it starts DeviceListActivity for result with request code 101, whose return in onActivityResult
 * also leads to CamHomeActivity. onCreate also installs a transformer that offsets page images
 * while swiping.
 */
package com.nortetia.roav.sdk.calverel.splash.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import app.camera.storage.WifiUtils;
import app.keyvalue.KeyValueFacade;
import app.statistics.Statistics;

import com.dortevex.base.infra.log.Logger;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.sdk.calverel.base.ui.CamBaseActivity;
import com.nortetia.roav.sdk.calverel.home.ui.CamHomeActivity;
import com.nortetia.roav.sdk.calverel.wifi.ui.ConnectStatus;
import com.nortetia.roav.sdk.calverel.wifi.ui.DeviceListActivity;


import presenter.BasePresenter2;

import splash.SplashListener;

public class SplashActivity extends CamBaseActivity implements SplashListener {

    @BindView(R2.id.view_pager)
    ViewPager viewPager;

    /**
     * Bundle keys shared with GuideFragment, which reads them back in its onCreate.
     */
    public static final String SPLASH_CONTENT = "SPLASH_CONTENT";
    public static final String SPLASH_CONTENT_TITLES = "SPLASH_CONTENT_TITLES";

    public static final String SPLASH_BTN_TEXT = "SPLASH_BTN_TEXT";
    public static final String SPLASH_IMG_URL = "SPLASH_IMG_URL";

    private class SplashPagerAdapter extends FragmentPagerAdapter {
        String[] contents;
        String[] titles;
        /**
         * Indexed by the same position as contents and titles; getItem reads all three, so titles
         * and imageIds each need at least contents.length entries, or getItem throws
         * ArrayIndexOutOfBoundsException at the extra positions.
         */
        int[] imageIds;

        public SplashPagerAdapter(FragmentManager fm) {
            super(fm);
            contents = getResources().getStringArray(R.array.arr_splash_content);
            titles = getResources().getStringArray(R.array.arr_splash_content_titles);
            imageIds = new int[] {
                    R.drawable.splash_playback, R.drawable.splash_setting
            };
        }

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from the contents array, not from titles.
            return contents[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is built on each call; FragmentPagerAdapter calls getItem only when
            // it holds no fragment for that position yet.
            Fragment fragment = new GuideFragment();
            Bundle args = new Bundle();
            args.putString(SPLASH_CONTENT, contents[position]);
            args.putString(SPLASH_CONTENT_TITLES, titles[position]);
            // The last page offers to connect a device instead of moving on
            args.putString(SPLASH_BTN_TEXT, position == getCount() - 1 ?
                    getResources().getString(R.string.connect_a_device) : getResources().getString(R.string.next_step));
            // An int drawable id is stored under the IMG_URL key; GuideFragment reads it back with
            // getInt.
            args.putInt(SPLASH_IMG_URL, imageIds[position]);
            fragment.setArguments(args);
            return fragment;
        }
    }

    @Override
    public void onNextClicked() {
        if (viewPager == null) {
            Logger.log(tag, "viewpager must not be null");
            return;
        }
        // Holds the current page index; with 2 pages, index 0 moves the pager to 1, while index 1
        // equals getCount() - 1 and leaves the splash.
        int nextItemIndex = viewPager.getCurrentItem();

        if (nextItemIndex == viewPager.getAdapter().getCount() - 1)  {
            goToNextScreen();
        } else {
            viewPager.setCurrentItem(nextItemIndex + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 101 from goToNextScreen is handled, and resultCode is not checked, so
        // any return from DeviceListActivity opens CamHomeActivity.
        switch (requestCode) {
            case 101: {
                startActivity(new Intent(this, CamHomeActivity.class));
                finish();
                // Called right after startActivity and finish to replace the default transition
                // with a fade.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
        }
    }

    void goToNextScreen() {
        // Written before either branch runs; LicenceActivity compares this key with -1 to choose
        // between login and home.
        KeyValueFacade.put("STORAGE_VERSION_CODE", 1);
        if (WifiUtils.isConnected())  {
            startActivity(new Intent(this, CamHomeActivity.class));
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Intent intent = new Intent(this, DeviceListActivity.class);
            intent.putExtra("connect_status", ConnectStatus.ConnectNotif.toString());
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Statistics.reportScreen(getClass().getSimpleName());

        SplashPagerAdapter adapter = new SplashPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side alive, so with two pages both stay created while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Parallax: shift the image by half of the page offset
                View imageView = page.findViewById(R.id.image);
                // position runs between -1 and 1 while a page is partly on screen; at 0.5 with a
                // 400 px wide image the shift is -100 px. Pages fully off screen are left
                // unchanged.
                if (imageView != null && position > -1.f && position < 1.f) {
                    imageView.setTranslationX(-(position * imageView.getWidth() / 2.0F));
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_splash_index;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

}
