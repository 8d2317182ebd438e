/*
 * Reads the raw JSON resource "consulting" into an array of ConsultantSectionResource with Gson
 * and wraps each entry in a DefaultConsultantSection that shares this repository's Context. The
 * sections resolve their titles and items from resource names only when asked.
 */
package de.i42.drwalter.consulting.model;

import android.content.Context;

import com.google.gson.Gson;

import de.i42.drwalter.R;
import de.i42.drwalter.consulting.entity.ConsultantSection;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class ConsultantRepository {
    private final Context context;

    public ConsultantRepository(Context context) {
        this.context = context;
    }

    /**
     * Every call opens and parses the raw resource again and builds new section objects; result
     * order matches the JSON array order.
     */
    public List<ConsultantSection> getSections() {
        ConsultantSectionResource[] consultantSectionResources = loadSectionResources();
        List<ConsultantSection> sections = new ArrayList<>();
        for (ConsultantSectionResource sectionResource : consultantSectionResources) {
            sections.add(new DefaultConsultantSection(sectionResource, context));
        }
        return sections;
    }

    private ConsultantSectionResource[] loadSectionResources() {
        InputStream inputStream = context.getResources().openRawResource(R.raw.consulting);
        try {
            String json = IOUtils.toString(inputStream);
            return new Gson().fromJson(json, ConsultantSectionResource[].class);
        } catch (IOException e) {
            // On a read failure the trace is printed and control falls through to the empty array
            // below, so getSections returns an empty list.
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the raw resource stream is closed either way.
            IOUtils.closeQuietly(inputStream);
        }
        return new ConsultantSectionResource[0];
    }
}
