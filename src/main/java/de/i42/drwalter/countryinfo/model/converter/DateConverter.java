/*
 * Room type converters that map a Date to and from epoch milliseconds stored as a Long, and pass
 * null through unchanged in both directions.
 */
package de.i42.drwalter.countryinfo.model.converter;

import androidx.room.TypeConverter;

import java.util.Date;

public class DateConverter {

	@TypeConverter
	public static Date fromTimestamp(Long value) {
		return value == null ? null : new Date(value);
	}

	@TypeConverter
	public static Long dateToTimestamp(Date date) {
		return date == null ? null : date.getTime();
	}
}
