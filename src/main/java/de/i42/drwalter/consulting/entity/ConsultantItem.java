/*
 * Describes one consultant row: its id, texts, action-button label, optional icon and icon
 * padding.
 */
package de.i42.drwalter.consulting.entity;

import android.graphics.drawable.Drawable;

public interface ConsultantItem {
    int getId();

    String getTitle();

    String getSubtitle();

    String getButtonTitle();

    Drawable getButtonDrawable();

    float getButtonDrawablePadding();
}
