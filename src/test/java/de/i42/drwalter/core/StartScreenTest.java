/*
 * Loads the start screens from their raw resource and checks that the first opens the home screen
 * through setHomeFragment without a back button, and that every entry's title resolves to
 * non-empty text.
 */
package de.i42.drwalter.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import de.i42.drwalter.core.model.StartScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void startScreensLoadHomeFirstAndEveryTitleResolves() {
        Context context = RuntimeEnvironment.getApplication();
        List<StartScreen> startScreens = StartScreen.loadStartScreenRawResource(context);

        assertEquals("setHomeFragment", startScreens.get(0).getMethod());
        assertFalse(startScreens.get(0).hasBackButtonEnabled());
        for (StartScreen startScreen : startScreens) {
            assertFalse(startScreen.getTitle(context).isEmpty());
        }
    }
}
