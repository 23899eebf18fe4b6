/*
 * Web screen that adds file upload to CommonWebActivity: a file input in the page opens a system
 * chooser for any content type, and the picked URIs are handed back to the WebView. The pending
 * WebView callback is held in fileCallback from onShowFileChooser until the result arrives under
 * request code 1, then answered once and cleared. Request code 1 does not collide with the VPN
 * code 15 that the superclass's result handler reacts to.
 */
package com.nortetia.roav.sdk.calverel.base.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.camera.storage.FormatUtils;

import com.dortevex.base.infra.log.Logger;

@SuppressLint("SetJavaScriptEnabled")
public class LiveChatWebActivity extends CommonWebActivity {


    public static final String LIVE_CHAT_TAG = LiveChatWebActivity.class.getSimpleName();
    /**
     * Set when the chooser opens and cleared after its single answer; null means no upload is
     * waiting.
     */
    private ValueCallback<Uri[]> fileCallback;

    public static void start(String url, String title, Context context) {
        if (FormatUtils.isEmptyString(url)) {
            return;
        }

        if (context == null) {
            return;
        }

        Logger.debug(LIVE_CHAT_TAG, "jump to web:" + url);
        Intent intent = new Intent(context, LiveChatWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("COMMON_HEADER", title);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 1)
            return;
        if (fileCallback == null)
            return;

        Uri[] result = null;
        // A cancelled pick or a missing intent answers with null, so the page's upload ends rather
        // than waits.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();

            // Multiple picks arrive as ClipData, one URI per item; example: two items with no data
            // string give a two-element array.
            if (clipData != null) {
                result = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    result[i] = item.getUri();
                }
            }

            // A data string replaces the ClipData array, so a single pick gives a one-element
            // array.
            if (dataString != null)
                result = new Uri[]{Uri.parse(dataString)};
        }

        fileCallback.onReceiveValue(result);
        // Clearing the callback keeps a late or repeated result from answering it a second time.
        fileCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && fileCallback != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        }
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView.setWebChromeClient(new WebChromeClient() {
            // file upload callback (Android 5.0 (API level 21) -- current)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(LIVE_CHAT_TAG, "onShowFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)");

                // Returning true below means this activity takes on answering filePathCallback,
                // which happens in handleFileChooserResult.
                fileCallback = filePathCallback;

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 1);

                return true;
            }
        });
    }
}
