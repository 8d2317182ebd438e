/*
 * Shows the terms of use by loading the address held in the terms_of_use_content string resource
 * into a WebView with JavaScript on. The header shows a logo image instead of the text title.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class TermOfUseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_plain_web_view, container, false);

        WebView webView;
        webView = mainView.findViewById(R.id.plain_web_view);
        WebSettings webViewSettings = webView.getSettings();
        // JavaScript is switched on before loadUrl, so scripts on the loaded page can run.
        webViewSettings.setJavaScriptEnabled(true);
        String url = getString(R.string.terms_of_use_content);
        webView.loadUrl(url);

        return mainView;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.more_popup_term_of_use);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new ImageHeaderDecorator(R.drawable.ic_petcomundo_logo);
    }
}
