package de.vw.exam.client.utilities.util.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats dates the way the EXAM client shows them.
 */
public final class DateTimeTools {

	/**
	 * Not instantiable. The pattern zero-pads every field and uses the 24-hour clock, so
	 * four-digit years give 19 characters.
	 */
	private DateTimeTools() {
	}

	/**
	 * @param date a date
	 * @return the date as "dd.MM.yyyy HH:mm:ss" in the local time zone
	 */
	public static String getFormattedDateTime(Date date) {
		// A new format per call, because SimpleDateFormat is not thread-safe.
		return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(date);
	}
}
