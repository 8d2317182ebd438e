/*
 * Room row for the note table that can also render its text fields as a small HTML fragment.
 */
package de.i42.drwalter.countryinfo.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "note")
public class Note {

	@PrimaryKey
	public int id;
	public int categoryId;
	public int typeId;
	public String headline;
	public String shortText;
	public String text;
	public Date start;
	public Date end;
	public double latitude;
	public double longitude;
	public String source;
	public String location;
	public int radius;

	/**
	 * Adds the headline as an h1, then short text, text and source as paragraphs, in that order;
	 * absent fields add nothing, so a note with none of them yields an empty string.
	 */
	public String toHtml() {
		StringBuilder stringBuilder = new StringBuilder();

		appendText(stringBuilder, headline, "<h1>%s</h1>\n");
		appendText(stringBuilder, shortText, "<p>%s</p>\n");
		appendText(stringBuilder, text, "<p>%s</p>\n");
		appendText(stringBuilder, source, "<p>%s</p>\n");

		return stringBuilder.toString();
	}

	private void appendText(StringBuilder stringBuilder, String value, String pattern) {
		// Skips both a null field and the literal text "null"; other values are inserted as they
		// are, without HTML escaping.
		if (value != null && !value.equals("null")) {
			stringBuilder.append(String.format(pattern, value));
		}
	}
}
