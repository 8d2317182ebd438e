/*
 * Maps the topic table: it reads all topics in sort order and rebuilds the table from a JSON
 * array. The rebuild deletes every row and then inserts the parsed entries within one transaction.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Transaction;

import de.i42.drwalter.countryinfo.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class TopicDao implements BaseDao<Topic> {

	@Query("SELECT * FROM topic ORDER BY sort")
	public abstract List<Topic> findAll();

	@Query("DELETE FROM topic")
	public abstract void deleteAll();

	@Transaction
	public void reimport(JSONArray jsonArray) {
		deleteAll();
		importFromJSON(jsonArray);
	}

	public void importFromJSON(JSONArray jsonArray) {
		List<Topic> topics = new ArrayList<>();
		for (int i = 0, l = jsonArray.length(); i < l ; i++) {
			try {
				// Entries that lack id, name or sort, or whose values cannot be read as those
				// types, are skipped after their stack trace is printed.
				JSONObject data = (JSONObject)jsonArray.get(i);
				Topic t = new Topic();
				t.id = data.getInt("id");
				t.name = data.getString("name");
				t.sort = data.getInt("sort");
				topics.add(t);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		insert(topics);
	}
}
