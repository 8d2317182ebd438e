/*
 * Maps a state number to a color resource id, not a resolved color: 3 and 4 get their own colors,
 * and every other value falls back to the notice color.
 */
package de.i42.drwalter.countryinfo.util;

import de.i42.drwalter.R;

public class ColorHelper {
    public static int getColor(int state) {

        int color;

        switch (state) {
            case 3:
                color = R.color.colorCountryInfoInformation;
                break;
            case 4:
                color = R.color.colorCountryInfoWarning;
                break;
            default:
                color = R.color.colorCountryInfoNotice;
                break;
        }

        return color;
    }
}
