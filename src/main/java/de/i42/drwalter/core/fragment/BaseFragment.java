package de.i42.drwalter.core.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import de.i42.drwalter.core.view.AppTextView;

import java.util.Locale;

/**
 * Abstract Base Fragment to take by any Fragment grouped by category. Default methods for Title and Header configuration
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Getter to retrieve the title to be displayed
     */
    public abstract String getTitle(Context context);

    /**
     * Getter to retrieve the header decorator to be used.
     * {@link HeaderDecorator} is currently implemented in two variants: {@link ImageHeaderDecorator} and {@link TextHeaderDecorator}
     */
    public abstract HeaderDecorator getHeader(Context context);

    /**
     * Indicates if the Fragment handles back navigation internally or default.
     * Back navigation is done by {@link BaseFragment#handleBackNavigation()}
     *
     * @return boolean
     */
    public boolean shouldHandleBackNavigation() {
        // Default is false, so back navigation is handled outside the fragment. Subclasses that
        // return true must override handleBackNavigation as well, because the base version does
        // nothing.
        return false;
    }

    /**
     * Default methods for internal back navigation by implementing fragments
     */
    public void handleBackNavigation() {

    }

    /**
     * {@link HeaderDecorator} to decorate header either with
     * {@link BaseFragment.ImageHeaderDecorator} or {@link BaseFragment.TextHeaderDecorator}
     */
    public abstract class HeaderDecorator {
        /**
         * Implementations show one of the two header views and hide the other. These are inner
         * (non-static) classes, so each instance holds its enclosing fragment and needs a fragment
         * instance to be created.
         */
        public abstract void decorate(AppTextView headerText, ImageView headerImage);
    }

    /**
     * Header decorator which renders the header text value decorated as upper case
     */
    public class TextHeaderDecorator extends HeaderDecorator {

        private String text;

        /**
         * Ctor
         */
        public TextHeaderDecorator(String text) {
            this.text = text;
        }

        /**
         * @param headerText view to display the header text
         * @param headerImage not used
         */
        @Override
        public void decorate(AppTextView headerText, ImageView headerImage) {
            // Upper-casing uses the device locale, so the result varies by language (Turkish maps
            // "i" to a dotted capital). A null text throws here.
            headerText.setText(this.text.toUpperCase(Locale.getDefault()));
            headerText.setVisibility(View.VISIBLE);
            // INVISIBLE instead of GONE keeps the image's layout space, so the header does not
            // shift between the text and image variants.
            headerImage.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Header decorator which renders the header as image
     */
    public class ImageHeaderDecorator extends HeaderDecorator {

        public int resourceId;

        /**
         * Ctor
         */
        public ImageHeaderDecorator(int resourceId) {
            this.resourceId = resourceId;
        }

        /**
         * @param headerText not used
         * @param headerImage view to display the header image
         */
        @Override
        public void decorate(AppTextView headerText, ImageView headerImage) {
            headerImage.setImageResource(this.resourceId);
            // INVISIBLE keeps the text view's space, matching the text variant's layout.
            headerText.setVisibility(View.INVISIBLE);
            headerImage.setVisibility(View.VISIBLE);
        }

    }

}
