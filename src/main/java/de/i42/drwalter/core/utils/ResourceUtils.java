package de.i42.drwalter.core.utils;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Helpers for resources that the Android resource types do not cover.
 */
public class ResourceUtils {

    /**
     * Reads an xml resource of the form
     * &lt;map&gt;&lt;entry key="label"&gt;value&lt;/entry&gt;...&lt;/map&gt; into a map that keeps
     * the entries in file order.
     */
    public static LinkedHashMap<String, String> getHashMapResource(Context context, int xmlResId) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            // Key of the entry being read; it is cleared after its text, so text outside entries
            // is not stored.
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "entry".equals(parser.getName())) {
                    // An entry without a key attribute gives null, so its text is skipped.
                    key = parser.getAttributeValue(null, "key");
                } else if (event == XmlPullParser.TEXT && key != null) {
                    // Only the first text of an entry is stored, and an entry with no text adds
                    // nothing. A repeated key keeps its first position but takes the later value.
                    map.put(key, parser.getText());
                    key = null;
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error, the entries read so far are returned.
            e.printStackTrace();
        } finally {
            // XmlResourceParser holds native resources until it is closed.
            parser.close();
        }
        return map;
    }
}
