/*
 * Backs a spinner of pets: ArrayAdapter holds each pet's name as a string, while the parallel pets
 * list supplies names, ids and tags for the rows by position. getItemId and getView index into
 * pets with positions counted from ArrayAdapter's string list, so the overridden addAll and clear
 * change both lists together.
 */
package de.i42.drwalter.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import de.i42.drwalter.R;
import de.i42.drwalter.core.model.Pet;
import de.i42.drwalter.core.view.AppTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PetBreedSpinnerAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

    /**
     * Kept for getSystemService when getView inflates rows itself.
     */
    Context context;
    /**
     * Same order and length as ArrayAdapter's name list; position n in one is position n in the
     * other.
     */
    List<Pet> pets;

    public PetBreedSpinnerAdapter(Context context, List<Pet> objects) {
        // getView is overridden here; ArrayAdapter inflates the resource for the drop-down rows.
        super(context, R.layout.registration_spinner_item, convertPetNames(objects));
        this.context = context;
        this.pets = objects;
    }

    /**
     * Maps pets to their names in order, e.g. pets named "Rex" and "Mia" become ["Rex", "Mia"].
     */
    private static List<String> convertPetNames(List<Pet> pets) {
        List<String> petNames = new ArrayList<>();
        for (Pet pet : pets) {
            petNames.add(pet.getName());
        }
        return petNames;
    }

    @Override
    public long getItemId(int position) {
        // Gives the pet's own id instead of the position, so spinner selection callbacks receive
        // that id.
        return pets.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so layout parameters from the item layout's root
            // element are not applied.
            convertView = inflater.inflate(R.layout.registration_spinner_item, null);
        }

        AppTextView text1 = convertView.findViewById(R.id.text1);
        text1.setText(pets.get(position).getName());

        // The row's tag holds the pet id for code that only has the view.
        convertView.setTag(pets.get(position).getId());
        return convertView;
    }
    
    /**
     * Appends the pets and their names, so the two lists stay aligned; clear empties both.
     */
    public void addAll(List<Pet> pets) {
        // Copies the list first so adding does not change the list given to the constructor or an
        // earlier call.
        this.pets = new ArrayList<>(this.pets);
        this.pets.addAll(pets);
        // The cast makes this call resolve to ArrayAdapter's addAll for strings instead of this
        // method.
        addAll((Collection<String>) convertPetNames(pets));
    }

    @Override
    public void clear() {
        // Replaced before super.clear so neither list keeps entries the other has lost.
        this.pets = new ArrayList<>();
        super.clear();
    }
	
}
