/*
 * Room row for the brick table: text with an optional address and coordinates, filed under a
 * topic, section and subsection id.
 */
package de.i42.drwalter.countryinfo.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "brick")
public class Brick {

	@PrimaryKey
	public int id;
	public String text;
	public String address;
	/**
	 * Stays 0.0, as does longitude, when the imported JSON has no coordinates.
	 */
	public double latitude;
	public double longitude;
	@ColumnInfo(name = "topic_id")
	public int topicId;
	@ColumnInfo(name = "section_id")
	public int sectinoId;
	@ColumnInfo(name = "subsection_id")
	public int subSectionId;


}
