/*
 * Robolectric tests for PopupActivity and PopupBackActivity, each started by an Intent that names
 * a fragment class in EXTRA_FRAGMENT_NAME and may ask for a hidden close button through
 * EXTRA_HIDE_BUTTON. They check that the named fragment is placed in the fragment container with
 * its title in the popup header. They also check that recreation leaves a single fragment, and
 * that the back variant hides the button and finishes on close.
 */
package de.i42.drwalter.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import de.i42.drwalter.R;
import de.i42.drwalter.core.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopupActivityTest {

    /**
     * Minimal fragment for the popups to show, titled "Shown"; it is public and static so that it
     * can be created from the class name passed in the extra.
     */
    public static class ShownFragment extends BaseFragment {
        @Override
        public String getTitle(Context context) {
            return "Shown";
        }

        @Override
        public HeaderDecorator getHeader(Context context) {
            return new TextHeaderDecorator("Shown");
        }
    }

    /**
     * Builds the Intent for the given popup class with this fragment's name and the hide flag,
     * then runs the activity through create, start and resume with setup().
     */
    private PopupActivity start(Class<? extends PopupActivity> type, boolean hideButton) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra(PopupActivity.EXTRA_FRAGMENT_NAME, ShownFragment.class.getName())
                .putExtra(PopupActivity.EXTRA_HIDE_BUTTON, hideButton);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void showsTheFragmentNamedInItsExtraWithItsTitle() {
        PopupActivity activity = start(PopupActivity.class, false);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ShownFragment);
        assertEquals("Shown", ((TextView) activity.findViewById(R.id.popup_title)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.popup_close_button).getVisibility());
    }

    @Test
    public void aRecreatedPopupShowsItsFragmentOnceWithItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class)
                .putExtra(PopupActivity.EXTRA_FRAGMENT_NAME, ShownFragment.class.getName());
        // recreate() destroys and rebuilds the activity, so a fragment added again on the second
        // create would sit next to the restored one and make the count below 2.
        PopupActivity activity = Robolectric.buildActivity(PopupActivity.class, intent).setup().recreate().get();

        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Shown", ((TextView) activity.findViewById(R.id.popup_title)).getText().toString());
    }

    @Test
    public void backVariantHidesTheButtonOnRequestAndCloses() {
        PopupActivity activity = start(PopupBackActivity.class, true);

        assertEquals(View.GONE, activity.findViewById(R.id.popup_close_button).getVisibility());
        // onCloseButtonClick is called with a null view and must finish the activity.
        activity.onCloseButtonClick(null);
        assertTrue(activity.isFinishing());
    }
}
