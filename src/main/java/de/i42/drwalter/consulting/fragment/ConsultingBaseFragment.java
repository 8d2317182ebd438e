/*
 * Gives each consulting fragment the consultant title string and a text header built from
 * getTitle, so a subclass that overrides getTitle changes both.
 */
package de.i42.drwalter.consulting.fragment;

import android.content.Context;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

public class ConsultingBaseFragment extends BaseFragment {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.consultant_title);
    }

    @Override
    public HeaderDecorator getHeader(Context context) {
        return new TextHeaderDecorator(getTitle(context));
    }
}
