/*
 * Room row for the country table, whose equality and hash depend only on the id.
 */
package de.i42.drwalter.countryinfo.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "country")
public class Country {

	@PrimaryKey
	public int id;
	public String name;
	public String iso;

	@Override
	public boolean equals(Object obj) {
		// Null and non-Country arguments are unequal, and name and iso play no part in the
		// comparison.
		if (!(obj instanceof Country)) {
			return false;
		}
		return this.id == ((Country)obj).id;
	}

	@Override
	public int hashCode() {
		return id;
	}

}
