/*
 * Queries countries as a list, by iso code or by id, and refills the country table from a JSON
 * array. reimport deletes all rows and then imports, and CountryDao_Impl runs both inside one
 * transaction.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import de.i42.drwalter.countryinfo.model.Country;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class CountryDao implements BaseDao<Country> {

	/**
	 * Returns every row, sorted by name.
	 */
	@Query("SELECT * FROM country order by name")
	public abstract List<Country> findAll();

    /**
     * Observable result that is recomputed when the country table changes.
     */
    @Query("SELECT * FROM country WHERE iso = :iso")
    public abstract LiveData<Country> findByIso(String iso);

    @Query("SELECT * FROM country WHERE id = :id")
    public abstract Country findById(int id);

    @Query("DELETE FROM country")
	public abstract void deleteAll();

	public void reimport(JSONArray jsonArray) {
		deleteAll();
		importFromJSON(jsonArray);
	}

	public void importFromJSON(JSONArray jsonArray) {
		List<Country> countries = new ArrayList<>();
		// Each element needs id, name and iso; an element lacking any of them is logged and
		// skipped.
		for (int i = 0, l = jsonArray.length(); i < l ; i++) {
			try {
				JSONObject data = (JSONObject)jsonArray.get(i);
				Country c = new Country();
				c.id = data.getInt("id");
				c.name = data.getString("name");
				c.iso = data.getString("iso");
				countries.add(c);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// REPLACE lets a repeated id overwrite the earlier entry.
		insert(countries);
	}
}
