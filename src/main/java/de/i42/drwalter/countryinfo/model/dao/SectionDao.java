/*
 * Maps the section table: it finds one section by id, lists the sections that a topic's bricks
 * reference, and rebuilds the whole table from a JSON array. reimport first empties the table with
 * deleteAll and then hands the array to importFromJSON, and the transaction keeps both steps
 * together. Readers therefore see either the old rows or the complete new set.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import de.i42.drwalter.countryinfo.model.Section;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class SectionDao implements BaseDao<Section> {

	@Query("SELECT * FROM section WHERE id = :id")
	public abstract Section findById(int id);

	/**
	 * Sections of a topic are those its bricks point to.
	 */
	@Query("SELECT DISTINCT section.id, section.name, section.sort " +
			"FROM section INNER JOIN brick ON brick.section_id = section.id " +
			"WHERE brick.topic_id = :topicId ORDER BY section.sort")
	public abstract List<Section> findByTopicId(int topicId);

	@Query("DELETE FROM section")
	public abstract void deleteAll();

	@Transaction
	public void reimport(JSONArray jsonArray) {
		// Clearing first means sections absent from the new array are gone afterwards. If
		// importing throws, the enclosing transaction rolls the delete back as well.
		deleteAll();
		importFromJSON(jsonArray);
	}

	public void importFromJSON(JSONArray jsonArray) {
		List<Section> sections = new ArrayList<>();
		for (int i = 0, l = jsonArray.length(); i < l ; i++) {
			try {
				// An element that lacks id, name or sort, or holds a value that cannot be read as
				// that type, throws JSONException. It is printed and skipped, so the batch holds
				// only the readable entries.
				JSONObject data = (JSONObject)jsonArray.get(i);
				Section s = new Section();
				s.id = data.getInt("id");
				s.name = data.getString("name");
				s.sort = data.getInt("sort");
				sections.add(s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// One batch insert for all parsed sections. An empty or wholly unreadable array inserts
		// nothing, which leaves the table empty after reimport.
		insert(sections);
	}
}
