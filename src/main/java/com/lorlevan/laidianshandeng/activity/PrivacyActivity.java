/*
 * Opens a screen that takes its title text and WebView page from two string extras written by
 * start(); the back arrow finishes it. initDatas and initAction are empty, so all work happens in
 * initViews.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;

/**
 * Shows a titled page (the bundled privacy policy or user agreement) in a WebView.
 */
public class PrivacyActivity extends BaseActivity {

    /**
     * Callers go through this method so that the extra keys match the ones initViews reads.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayouId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView headBack = findViewById(R.id.head_back);
        headBack.setOnClickListener(v -> finish());
        TextView title = findViewById(R.id.head_center_title);
        // A missing extra gives null, which shows an empty title.
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webview);
        // The URL is loaded exactly as given; nothing here changes the WebView's settings first,
        // so it runs with the defaults, such as JavaScript off.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initAction() {

    }
}
