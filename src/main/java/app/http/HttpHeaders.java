/*
 * Splits a raw header block into index-aligned name and value lists, one entry per line. Lookup is
 * by exact, case-sensitive name, and toString prints name=value lines.
 */
package app.http;

import app.text.StringUtils;

import java.util.Vector;
import java.util.regex.Pattern;

public class HttpHeaders
{

public final Vector<String> names;
public final Vector<String> values;

public HttpHeaders(String headers)
	{
	names = new Vector<String>();
	values = new Vector<String>();
	// CRLF is normalized to LF first. Each line splits only at its first ": ", so "Host: a: b"
	// gives the value "a: b", and a line without ": " gets a null value.
	String[] pairs = headers.replaceAll(Pattern.quote("\r\n"), "\n").split(Pattern.quote("\n"));
	for(String pair : pairs)
		{
		String nv[] = pair.split(Pattern.quote(": "), 2);
		names.add(nv[0]);
		values.add(nv.length > 1 ? nv[1] : null);
		}
	}

/**
 * The first matching name wins, and matching is case-sensitive, so "content-type" does not find
 * "Content-Type".
 */
public final String getValue(String name)
	{
	int count = names.size();
	for(int q = 0; q < count; q++)
		{
		if(name.equals(names.elementAt(q)))
			{
			return values.elementAt(q);
			}
		}
	return null;
	}

public String toString()
	{
	int count = names.size();
	String s = "";
	for(int q = 0; q < count; q++)
		{
		if(s.length() != 0) {s = StringUtils.concatStrings(s, "\n");}
		StringBuilder b = StringUtils.startBuilder(s);
		b.append(names.elementAt(q)).append("=").append(values.elementAt(q));
		s = b.toString();
		}
	return s;
	}

}
