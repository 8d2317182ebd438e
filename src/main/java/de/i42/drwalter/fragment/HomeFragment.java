/*
 * Shows a fixed web site inside a WebView under a logo header, with JavaScript and DOM storage on.
 * It answers HTTP authentication challenges only for the host of that site and cancels all others,
 * and it turns on cookies before the page loads.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.constraintlayout.widget.ConstraintLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class HomeFragment extends BaseFragment {

    /**
     * Page that is loaded and also the reference whose host decides which auth challenges get
     * answered.
     */
    private static final String URL = "https://petsite.example";

    private WebView webView;
    private ConstraintLayout rootView;

    public static HomeFragment create() {
        return new HomeFragment();
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.home_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new ImageHeaderDecorator(R.drawable.ic_petcomundo_logo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ConstraintLayout) inflater.inflate(R.layout.fragment_home, container, false);

        webView = rootView.findViewById(R.id.web_view);

        setupWebView();

        // This client handles HTTP basic or digest challenges that come up while the page or its
        // resources load.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpAuthRequest(WebView view,
                                                  HttpAuthHandler handler, String host, String realm) {
                // The home page's own account, given to the home page's host only.
                if (Uri.parse(URL).getHost().equals(host)) {
                    handler.proceed("demo", "PASSWORD_PLACEHOLDER");
                } else {
                    // Any other host's challenge is refused, so the account is never sent outside
                    // the home page's host.
                    handler.cancel();
                }
            }
        });

        // From API 21 on, third-party cookies are allowed per WebView; older versions only offer
        // the global cookie switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        } else {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        webView.loadUrl(URL);

        return rootView;
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        // DOM storage and JavaScript are enabled so the site's scripts and local storage work
        // inside the view.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return true;
            }
        });
    }
}
