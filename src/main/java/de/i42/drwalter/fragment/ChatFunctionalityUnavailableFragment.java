package de.i42.drwalter.fragment;

import android.content.Context;

import de.i42.drwalter.R;

/**
 * Dieses Fragment wird eingeblendet, sofern die Funktionalität für den
 * digitalen Berater nicht verfügbar ist.
 */
public class ChatFunctionalityUnavailableFragment extends FunctionalityUnavailableFragment {

    /**
     * Uses the chat title so the header matches the regular chat screen.
     */
    @Override
    public HeaderDecorator getHeader(Context context) {

        return new TextHeaderDecorator(context.getString(R.string.consultant_title));
    }
}
