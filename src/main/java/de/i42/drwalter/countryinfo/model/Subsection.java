/*
 * Room row for the subsection table: an id, a name and a sort value.
 */
package de.i42.drwalter.countryinfo.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "subsection")
public class Subsection {

	@PrimaryKey
	public int id;
	public String name;
	public int sort;

}
