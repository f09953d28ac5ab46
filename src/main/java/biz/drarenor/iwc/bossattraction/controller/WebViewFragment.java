/*
 * Shows one web page inside a fragment. newInstance stores the URL in the arguments bundle, and
 * onCreateView reads it back under the same key, configures a WebView and starts loading it. A
 * loading view covers the page from before the load until the client reports that the page has
 * finished. A certificate error never lets the load go on: the user is told, and either dialog
 * button cancels it.
 */
package biz.drarenor.iwc.bossattraction.controller;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import biz.drarenor.iwc.bossattraction.BaseFragment;
import biz.drarenor.iwc.bossattraction.R;

public class WebViewFragment extends BaseFragment {

    /**
     * Both this method and onCreateView use the key "INTENT_STRING_URL". A fragment created
     * without this factory has no arguments bundle, so the getString call in onCreateView would
     * have nothing to read from.
     */
    public static WebViewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_STRING_URL", url);

        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View fragmentView = inflater.inflate(R.layout.webview_fragment, null);
        Bundle bundle = getArguments();
        String url = bundle.getString("INTENT_STRING_URL");

        WebView webView = (WebView) fragmentView.findViewById(R.id.webViewFragment_webview);
        // The loading view goes up before the client is attached, so it stays until onPageFinished
        // hides it for the first finished page.
        showLoadingView(fragmentView);
        webView.setWebViewClient(new WebViewClient() {
            // Inform the user about an invalid certificate and do not continue loading
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The handler is held by the button listeners until the user taps one. Both
                // buttons call cancel, so the button labels differ but the outcome does not.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoadingView(fragmentView);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop (API 21) on, so older devices keep the
        // WebView's default mixed-content behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Loading starts only after the client, the chrome client and the settings are in place,
        // so the first page already runs with them.
        webView.loadUrl(url);

        return fragmentView;
    }
}
