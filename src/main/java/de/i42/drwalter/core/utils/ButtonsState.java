package de.i42.drwalter.core.utils;

/**
 * Which swipe buttons of a list row are shown.
 */
public enum ButtonsState {
    /**
     * No swipe button of the row is shown.
     */
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
