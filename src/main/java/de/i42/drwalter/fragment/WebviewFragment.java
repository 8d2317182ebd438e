/*
 * Shows a single web page whose title and address come from create() and are restored from the
 * arguments in onCreate. onCreateView sets up the WebView and loads the page, and links keep
 * opening inside it. The back navigation methods report whether the WebView has history and step
 * back one page, so the host moves back through the page history before leaving the fragment.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class WebviewFragment extends BaseFragment {
    private WebView webView;
    private String title = "";
    /**
     * Default page used when the fragment is made without create(). create() keeps the title and
     * this value in the arguments, so a re-created fragment gets them back.
     */
    private String urlString = "https://google.com";

    /**
     * The title and address go into the arguments bundle as well as the fields, so a fragment that
     * the system re-creates gets both back.
     */
    public static WebviewFragment create(String title, String urlString) {
        WebviewFragment instance = new WebviewFragment();
        instance.title = title;
        instance.urlString = urlString;
        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("url", urlString);
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            urlString = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fragment_webview, container, false);
        webView = ll.findViewById(R.id.web_view);
        setupWebView();
        webView.loadUrl(urlString);
        return ll;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    /**
     * webView is assigned in onCreateView, so both back navigation methods may only be called
     * after the view exists.
     */
    @Override
    public boolean shouldHandleBackNavigation() {
        return webView.canGoBack();
    }

    @Override
    public void handleBackNavigation() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }

    private void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load every link itself, so navigation stays in
                // this fragment and builds the history used for back navigation.
                return false;
            }
        });
    }
}
