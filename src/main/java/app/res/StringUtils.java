/*
 * Formats byte counts as a one-decimal figure followed by a unit word, which is looked up by its
 * StringResources id through the shared decimalFormat; resetDecimalFormat replaces that formatter.
 * The other helpers look up values in parallel arrays and cut text between delimiters, and
 * substringBetweenWithDelimiters builds on substringBetween.
 */
package app.res;

import java.text.DecimalFormat;

public class StringUtils {

	public static DecimalFormat decimalFormat = new DecimalFormat("0.0");

	/**
	 * The thresholds are powers of 1024. For example, 1536 is at least 1024 but below 1048576, so
	 * it yields "1.5 " followed by the kilobytes text. Values below 1024, negatives included,
	 * print as whole bytes.
	 */
	public static String formatSize(long size) {
		if (size >= 1073741824L) {
			return app.text.StringUtils.appendResourceString(StringResources.unit_gigabytes,
					new StringBuilder().append(decimalFormat.format(size / 1.073741824E09)).append(" "));
		} else if (size >= 1048576L) {
			return app.text.StringUtils.appendResourceString(StringResources.unit_megabytes,
					new StringBuilder().append(decimalFormat.format(size / 1.048576E06)).append(" "));
		} else if (size >= 1024L) {
			return app.text.StringUtils.appendResourceString(StringResources.unit_kilobytes,
					new StringBuilder().append(decimalFormat.format(size / 1024.0)).append(" "));
		} else {
			return app.text.StringUtils.appendResourceString(StringResources.unit_bytes, new StringBuilder().append(size).append(" "));
		}
	}

	/**
	 * Treats src and dest as parallel arrays and returns the dest entry at the first index whose
	 * src equals key. Any null argument, unequal lengths or no match gives null.
	 */
	public static String mapValue(String key, String[] src, String[] dest) {
		if (key == null) {
			return null;
		}
		if (src == null) {
			return null;
		}
		if (dest == null) {
			return null;
		}
		if (src.length != dest.length) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			if (key.equals(src[i])) {
				return dest[i];
			}
		}
		return null;
	}

	public static void resetDecimalFormat() {
		decimalFormat = new DecimalFormat("0.0");
	}

	/**
	 * A null delimiter leaves that side unbounded. For example, ("a[b]c", "[", "]") skips past "["
	 * to "b]c" and returns "b". A delimiter that is not found yields null.
	 */
	public static String substringBetween(String text, String startDelim, String endDelim) {
		if (startDelim != null) {
			int startIndex = text.indexOf(startDelim);
			if (startIndex == -1) {
				return null;
			}
			text = text.substring(startIndex + startDelim.length());
		}
		if (endDelim == null) {
			return text;
		}
		int endIndex = text.indexOf(endDelim);
		if (endIndex == -1) {
			return null;
		}
		return text.substring(0, endIndex);
	}

	/**
	 * Wraps the substringBetween result in whichever delimiters are non-null, so the same example
	 * gives "[b]".
	 */
	public static String substringBetweenWithDelimiters(String text, String startDelim, String endDelim) {
		if (startDelim == null && endDelim == null) {
			return text;
		}
		String result = substringBetween(text, startDelim, endDelim);
		if (result == null) {
			return null;
		}
		if (startDelim != null) {
			result = app.text.StringUtils.concatStrings(startDelim, result);
		}
		if (endDelim != null) {
			result = app.text.StringUtils.concatStrings(result, endDelim);
		}
		return result;
	}

}
