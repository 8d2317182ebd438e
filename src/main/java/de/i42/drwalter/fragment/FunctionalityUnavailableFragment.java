/*
 * Placeholder screen for a feature that cannot be used, showing a fixed layout under a text header
 * that uses whatever title the caller set beforehand.
 */
package de.i42.drwalter.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class FunctionalityUnavailableFragment extends BaseFragment {

    String title;

    /**
     * Must be called before the header is built; otherwise getTitle returns null and the text
     * header gets a null title.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getTitle(Context context) {
        return title;
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_functionality_unavailable, container, false);
    }
}
