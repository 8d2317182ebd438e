package de.i42.drwalter.core.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.i42.drwalter.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

/**
 * Model class for start page representation to load base data for start pages.
 * Start page title is written as resource name for i18n
 */
public class StartScreen {
    /**
     * Gson fills these fields by name, so they must match the keys in the raw JSON resource.
     */
    String method;
    String title;
    boolean backButtonEnabled;

    public String getMethod() {
        return method;
    }

    public String getTitle(Context context) {
        // An unknown title name yields resource id 0, and getString then throws.
        return context.getString(context.getResources().getIdentifier(title, "string", context.getPackageName()));
    }

    public boolean hasBackButtonEnabled() {
        return backButtonEnabled;
    }

    /**
     * Helper methods to read start page base data from /res/raw resource
     *
     * @param context
     * @return List<StartScreen> with base data for start pages
     */
    public static List<StartScreen> loadStartScreenRawResource(Context context) {
        InputStream stream =context.getResources().openRawResource(R.raw.start_screens);
        try {
            // Decodes the stream with the platform default charset.
            String jsonString = IOUtils.toString(stream);
            Gson gson = new Gson();
            // The TypeToken keeps the generic element type, which erasure would otherwise lose.
            // Malformed JSON throws an unchecked exception that is not caught here.
            List<StartScreen> startScreens = gson.fromJson(jsonString, new TypeToken<ArrayList<StartScreen>>(){}.getType());

            return startScreens;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(stream);
        }
        // Reached only after an IOException, so callers get an empty list instead of null.
        return new ArrayList<StartScreen>();
    }
}
