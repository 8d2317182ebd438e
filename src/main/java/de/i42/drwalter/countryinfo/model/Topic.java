/*
 * Room row for the topic table with id, name and sort value.
 */
package de.i42.drwalter.countryinfo.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "topic")
public class Topic {

	@PrimaryKey
	public int id;
	public String name;
	public int sort;

}
