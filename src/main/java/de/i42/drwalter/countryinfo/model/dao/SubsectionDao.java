/*
 * Maps the subsection table: it lists the subsections that a topic's bricks reference within one
 * section, and rebuilds the table from a JSON array. reimport empties the table and then parses
 * each element into a Subsection with id, name and sort. The parsed entries go in as one batch, so
 * ids missing from the new array are gone afterwards.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import de.i42.drwalter.countryinfo.model.Subsection;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class SubsectionDao implements BaseDao<Subsection> {

	/**
	 * Subsections of a topic's section are those its bricks point to.
	 */
	@Query("SELECT DISTINCT subsection.id, subsection.name, subsection.sort " +
			"FROM subsection INNER JOIN brick ON brick.subsection_id = subsection.id " +
			"WHERE brick.topic_id = :topicId AND brick.section_id = :sectionId ORDER BY subsection.sort")
	public abstract List<Subsection> findByTopicIdAndSectionId(int topicId, int sectionId);

	@Query("DELETE FROM subsection")
	public abstract void deleteAll();

	@Transaction
	public void reimport(JSONArray jsonArray) {
		deleteAll();
		importFromJSON(jsonArray);
	}

	public void importFromJSON(JSONArray jsonArray) {
		List<Subsection> subsections = new ArrayList<>();
		for (int i = 0, l = jsonArray.length(); i < l ; i++) {
			try {
				// Elements that lack a key or hold an unreadable value throw JSONException. They
				// are printed and left out, and the remaining subsections are still inserted.
				JSONObject data = (JSONObject)jsonArray.get(i);
				Subsection s = new Subsection();
				s.id = data.getInt("id");
				s.name = data.getString("name");
				s.sort = data.getInt("sort");
				subsections.add(s);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An empty or wholly unreadable array inserts an empty list, which leaves the table empty
		// after reimport.
		insert(subsections);
	}
}
