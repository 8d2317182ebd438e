/*
 * Checks that each tile of the emergency home screen opens its own screen. setUp stores a finished
 * registration and start screen index 1, so each launch routes to AppActivity with
 * EmergencyHomeFragment in the container. Each round then clicks one tile, lets deliveries settle
 * and checks which fragment is on top.
 */
package de.i42.drwalter.app;

import static de.i42.drwalter.app.AppTestSupport.app;
import static de.i42.drwalter.app.AppTestSupport.launch;
import static de.i42.drwalter.app.AppTestSupport.registered;
import static de.i42.drwalter.app.AppTestSupport.settle;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import de.i42.drwalter.R;
import de.i42.drwalter.app.activity.AppActivity;
import de.i42.drwalter.core.utils.DefaultConfig;
import de.i42.drwalter.documents.fragment.MyDocumentsFragment;
import de.i42.drwalter.fragment.ConsultantFragment;
import de.i42.drwalter.fragment.CountryInfoFragment;
import de.i42.drwalter.fragment.EmergencyCallFragment;
import de.i42.drwalter.fragment.EmergencyHomeFragment;
import de.i42.drwalter.fragment.MyPositionFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmergencyHomeTest extends AppTestSupport {

    @Before
    public void setUp() {
        registered();
        // With index 1 the launch starts on EmergencyHomeFragment; MainScreenTest leaves the index
        // at its default and gets HomeFragment.
        DefaultConfig.getInstance(app()).setStartScreenIndex(1);
    }

    @Test
    public void tilesOpenTheirScreens() {
        // tiles and screens are parallel arrays: the tile at index i must open the screen at index
        // i, so both lists must change together.
        int[] tiles = {R.id.home_myposition, R.id.home_country_info, R.id.home_consultant, R.id.home_documents, R.id.button};
        Class<?>[] screens = {MyPositionFragment.class, CountryInfoFragment.class, ConsultantFragment.class,
                MyDocumentsFragment.class, EmergencyCallFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            // A fresh launch for each tile makes every click start from the home screen, not from
            // the screen the previous tile opened.
            AppActivity activity = launch();
            Fragment home = top(activity);
            assertTrue(home instanceof EmergencyHomeFragment);
            home.getView().findViewById(tiles[i]).performClick();
            settle();
            assertTrue(screens[i].getSimpleName(), screens[i].isInstance(top(activity)));
        }
    }

    private static Fragment top(AppActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
