package com.valvavia.yilewan.h5game.android.qqlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * QQ sign-in: opens QQ's authorisation page for the "app_id" extra, and when the page is sent to
 * QQLogin's redirect URI, returns the token found there as "auth_token" and finishes.
 */
public class QQAuthActivity extends Activity {
    private final QQLogin qqLogin = new QQLogin();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(qqLogin.getRedirect_uri())) {
                    return false;
                }
                Intent result = new Intent();
                result.putExtra("auth_token", qqLogin.getToken(url));
                setResult(RESULT_OK, result);
                finish();
                return true;
            }
        });
        setContentView(webView);
        webView.loadUrl(qqLogin.getAuthUrl(getIntent().getStringExtra("app_id")));
    }
}
