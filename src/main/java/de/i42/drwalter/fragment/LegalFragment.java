/*
 * Shows the legal page in a plain WebView with JavaScript turned off, loading the address from the
 * legal_content string resource, under the logo header.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class LegalFragment extends BaseFragment {

    /**
     * Only delegates to the superclass; no state is set up here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_plain_web_view, container, false);

        WebView webview = view.findViewById(R.id.plain_web_view);
        // Unlike the imprint screen, scripts stay off, so this page is shown as static content.
        webview.getSettings().setJavaScriptEnabled(false);
        webview.loadUrl(getString(R.string.legal_content));
        return view;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.more_popup_legal);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new BaseFragment.ImageHeaderDecorator(R.drawable.ic_petcomundo_logo);
    }
}
