/*
 * Reads bricks by their topic, section and subsection ids and loads them from a JSON array.
 * reimport clears the table and then calls importFromJSON, which parses each element into a Brick
 * and inserts the collected list in one batch. BrickDao_Impl wraps reimport in a transaction, so
 * the clear and the insert commit together.
 */
package de.i42.drwalter.countryinfo.model.dao;

import androidx.room.Dao;
import androidx.room.Query;

import de.i42.drwalter.countryinfo.model.Brick;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Dao
public abstract class BrickDao implements BaseDao<Brick> {

	@Query("SELECT DISTINCT brick.id, brick.text, brick.address, brick.latitude, brick.longitude, brick.topic_id, brick.section_id, brick.subsection_id " +
			"FROM brick " +
			"WHERE brick.topic_id = :topicId AND brick.section_id = :sectionId AND brick.subsection_id = :subsectinoId ")
	public abstract List<Brick> findByTopicIdSectionIdSubsectinoId(int topicId, int sectionId, int subsectinoId);

	@Query("DELETE FROM brick")
	public abstract void deleteAll();

	public void reimport(JSONArray jsonArray) {
		deleteAll();
		importFromJSON(jsonArray);
	}

	public void importFromJSON(JSONArray jsonArray) {
		List<Brick> bricks = new ArrayList<>();
	    // An element missing a required key throws JSONException; it is logged and skipped, and
	    // the remaining elements still import.
	    for (int i = 0, l = jsonArray.length(); i < l ; i++) {
	        try {
	            JSONObject data = (JSONObject)jsonArray.get(i);
	            Brick brick = new Brick();
	            brick.id = data.getInt("id");
	            brick.text = data.getString("text");
	            if (data.has("address")) {
	                brick.address = data.getString("address");
                }
	            if (data.has("lat")) {
	            	brick.latitude = data.getDouble("lat");
				}
                if (data.has("lng")) {
                    brick.longitude = data.getDouble("lng");
                }
	            brick.topicId = data.getInt("topic_id");
	            brick.sectinoId = data.getInt("section_id");
	            // The JSON key is sub_section_id, while the column is subsection_id.
	            brick.subSectionId = data.getInt("sub_section_id");
	            bricks.add(brick);
	        } catch (JSONException e) {
	            e.printStackTrace();
            }
        }
	    // Because insert uses REPLACE, a repeated id keeps only the last element with it; an empty
	    // array inserts nothing.
	    insert(bricks);
    }
}
