/*
 * Loads the species list from a JSON raw resource with Gson the first time getSpecies is called
 * and caches it in the species field. Name lookup and index search then reuse that cached list,
 * and each Species resolves its own name from a Context the caller passes in.
 */
package de.i42.drwalter.app.activity.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.i42.drwalter.R;
import de.i42.drwalter.core.model.Species;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class RegistrationViewModel extends AndroidViewModel {

    /**
     * Null until the list is loaded or set, and getSpecies treats null as not yet loaded.
     */
    List<Species> species;
    Context context;

    public RegistrationViewModel(Application application) {
        super(application);
        context = application;
    }

    public List<Species> getSpecies() {
        // Only a null field triggers parsing, so an empty list returned after a failed load is
        // cached and never retried.
        if (species == null) {
            setSpecies(RegistrationViewModel.loadSpeciesRawResource(context,  R.raw.species));
        }
        return species;
    }

    public void setSpecies(List<Species> species) {
        this.species = species;
    }

    public List<String> getSpeciesNames(Context context) {
        return convertSpecies(context, getSpecies());
    }

    private List<String> convertSpecies(Context context, List<Species> species) {
        List<String> speciesNames = new ArrayList<>();
        for (Species element : species) {
            speciesNames.add(element.getName(context));
        }
        return speciesNames;
    }

    /**
     * Linear search that returns the position of the first entry with this id, or -1 when none
     * matches. It reads the field directly, so getSpecies must already have loaded the list.
     */
    public int getSpeciesIndexById(long id) {
        for(int i = 0; i < this.species.size(); i++) {
            if(this.species.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static List<Species> loadSpeciesRawResource(Context context, int rawResourceId) {
        InputStream is = context.getResources().openRawResource(rawResourceId);
        try {
            // Reads the whole stream as text and turns it into an ArrayList of Species. The
            // anonymous TypeToken keeps the generic element type, which a plain class literal
            // would lose.
            return new Gson().fromJson(IOUtils.toString(is), new TypeToken<ArrayList<Species>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after both success and failure, so the resource stream is closed either way.
            IOUtils.closeQuietly(is);
        }
        // Reached only after an IOException, so callers get an empty list rather than null.
        return new ArrayList<>();
    }
}
