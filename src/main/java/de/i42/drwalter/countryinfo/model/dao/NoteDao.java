/*
 * Reads notes and rebuilds the note table from a JSON array: reimport clears all rows, then
 * importFromJSON maps each element to a Note and inserts the list in one call.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;

import de.i42.drwalter.countryinfo.model.Note;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class NoteDao implements BaseDao<Note> {

    @Query("SELECT * FROM note")
    public abstract List<Note> findAll();

    @Query("SELECT * FROM note WHERE id = :id")
    public abstract LiveData<Note> findById(int id);

    @Query("DELETE FROM note")
    public abstract void deleteAll();

	public void reimport(JSONArray jsonArray) {
		deleteAll();
		importFromJSON(jsonArray);
	}

    public void importFromJSON(JSONArray jsonArray) {
		List<Note> notes = new ArrayList<>();
		// Every key is required: an element missing any of them, for example radius, throws
		// JSONException, is logged and dropped, and the loop continues.
		for (int i = 0, l = jsonArray.length(); i < l ; i++) {
			try {
				JSONObject data = (JSONObject)jsonArray.get(i);
				Note n = new Note();
				n.id = data.getInt("id");
				n.categoryId = data.getInt("categoryId");
				n.typeId = data.getInt("typeId");
				// getString turns a JSON null into the text "null", which Note.toHtml then skips.
				n.headline = data.getString("headline");
				n.shortText = data.getString("shortText");
				n.text = data.getString("text");
				// Multiplied by 1000 because Date takes milliseconds, so the JSON values are read
				// as seconds: a start of 86400 becomes 86,400,000 ms, one day after the epoch.
				n.start = new Date(data.getLong("start") * 1000);
				n.end = new Date(data.getLong("end") * 1000);
				n.latitude = data.getDouble("lat");
				n.longitude = data.getDouble("lng");
				n.source = data.getString("source");
				n.location = data.getString("location");
				n.radius = data.getInt("radius");
				notes.add(n);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If several elements share an id, only the last one with it is kept.
		insert(notes);
	}

}
