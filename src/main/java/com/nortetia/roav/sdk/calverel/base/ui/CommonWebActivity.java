/*
 * Screen that shows the URL from its launch intent in a WebView under a header titled from the
 * "COMMON_HEADER" extra. The static start methods check the URL and context, then fill the intent.
 * onCreate loads the page only when the network checks pass and otherwise shows the error text. A
 * WebViewClient shows the loading overlay until the page finishes or fails, and keeps link
 * navigation inside the same WebView. When the screen is opened through the six-argument start,
 * going back reports result code 11 with the launch extras copied back.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.camera.storage.FormatUtils;
import app.camera.storage.WifiUtils;

import com.dortevex.base.infra.log.Logger;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.nortetia.roav.sdk.calverel.R;
import com.nortetia.roav.sdk.calverel.R2;
import com.nortetia.roav.vpnservice.NetworkMonitor;

import app.util.LocationUtils;
import presenter.BasePresenter2;

/**
 * @Desc WebView Activity
 */
public class CommonWebActivity extends BaseRoavHeaderActivity {

    @BindView(R2.id.web_view)
    WebView webView;
    @BindView(R2.id.bar_circle)
    ProgressWheel barCircle;
    @BindView(R2.id.layout_loading)
    FrameLayout layoutLoading;
    @BindView(R2.id.tv_error)
    TextView tvError;

    public static final String TAG = CommonWebActivity.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.web_activity;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    private void setHeaderTitle(String title) {
        setTitle(title);
    }

    /**
     * Returns without starting anything when the URL is empty or the context is null.
     */
    public static void start(String url, String title, Context context) {
        if (FormatUtils.isEmptyString(url)) {
            return;
        }

        if (context == null) {
            return;
        }

        Logger.debug(TAG, "jump to web:" + url);
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("COMMON_HEADER", title);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, because the result-returning launch casts it; a non-zero
     * STARTDATE or a non-empty campaignName is what makes onBackPressed return a result under this
     * requestCode.
     */
    public static void start(String url, String title, Context context, int requestCode, long startdate, String campaignName) {
        if (FormatUtils.isEmptyString(url)) {
            return;
        }

        if (context == null) {
            return;
        }

        Logger.debug(TAG, "jump to web:" + url);
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("COMMON_HEADER", title);
        intent.putExtra("STARTDATE", startdate);
        intent.putExtra("campaignName", campaignName);
        ((Activity) context).startActivityForResult(intent,requestCode);
    }

    /**
     * Each view is null-checked, so the call does nothing for a view that is not bound.
     */
    public void hideLoading() {

        Logger.debug(TAG, "hide loading");

        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.GONE);
        }
        if (barCircle != null) {
            barCircle.setVisibility(View.GONE);
        }
    }

    public void showLoading() {
        Logger.debug(TAG, "show loading");

        if (layoutLoading != null) {
            layoutLoading.setVisibility(View.VISIBLE);
        }
        if (barCircle != null) {
            barCircle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // False when opened through start: STARTDATE is 0 and campaignName is null, so no
        // result is set.
        if (getIntent().getLongExtra("STARTDATE", 0) != 0 || !TextUtils.isEmpty(getIntent().getStringExtra("campaignName"))) {
            // The result carries STARTDATE, the header title and campaignName from the launching
            // intent back to the caller.
            Intent intent = new Intent();
            intent.putExtra("STARTDATE", getIntent().getLongExtra("STARTDATE", 0));
            intent.putExtra("COMMON_HEADER", getIntent().getStringExtra("COMMON_HEADER"));
            intent.putExtra("campaignName", getIntent().getStringExtra("campaignName"));
            setResult(11, intent);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // The title is set before the URL check, so a missing URL still leaves a titled page with
        // nothing loaded.
        setHeaderTitle(getIntent().getStringExtra("COMMON_HEADER"));
        if (FormatUtils.isEmptyString(url)) {
            return;
        }
        // The page loads only when a network is available and, if Wi-Fi is connected, mobile data
        // is too; example: Wi-Fi on with no mobile data fails the test and shows the error text.
        if (LocationUtils.isNetworkAvailable(this) && (!WifiUtils.isWifiConnected() || NetworkMonitor.getInstance().isMobileNetAvailable())) {
            showLoading();
            Logger.debug(TAG, "get url :" + url);
            WebSettings webSettings = webView.getSettings();
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setDisplayZoomControls(false);
            // JavaScript is enabled while file access, and access from file URLs, stays disabled.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(false);//不支持文件访问
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setBuiltInZoomControls(true); //缩放比例
            webSettings.setSupportZoom(true);//支持缩放比例

            webView.loadUrl(url);
            webView.setWebViewClient(new WebViewClient() {


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    hideLoading();
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This overload is reported for sub-resources too, so only a failed main-frame
                    // request hides the page.
                    if (view != null && tvError != null && request != null && request.isForMainFrame()) {
                        view.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    }
                    // Loading is hidden on any error, including sub-resource errors that leave the
                    // page visible.
                    hideLoading();
                }

                // Every link is loaded in this WebView, and returning true tells it the app
                // handled the navigation, so no external browser opens.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });

        } else {
            Logger.debug(TAG, "no netwetwork");
            // Offline or failing the network test, the WebView is hidden and the error text is
            // shown instead; no WebViewClient is set in this case.
            webView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
    }
}
