/*
 * Parses a URL-encoded form body such as "a=1&b=2" into two index-aligned lists of names and
 * values. getValue searches these lists, and toString prints one name=value pair per line.
 */
package app.http;

import app.text.StringUtils;

import java.util.Vector;
import java.util.regex.Pattern;

public class FormParams
{

/**
 * Names and values share indexes. Duplicate names are kept, and getValue returns the first match.
 */
public final Vector<String> names;
public final Vector<String> values;

public FormParams( String formParamsString)
	{
	names = new Vector<String>();
	values = new Vector<String>();
	String pairs[] = formParamsString.split(Pattern.quote("&"));
	for(String pair : pairs)
		{
		addPair(pair);
		}
	}

public void addPair(String pair)
	{
	// Splits on every "=", so "a=b=c" keeps only "b". A pair with no "=", such as "flag", stores a
	// null value.
	String nv[] = pair.split(Pattern.quote("="));
	names.add(nv[0]);
	values.add(nv.length > 1 ? nv[1] : null);
	}

public String getValue(String name)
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
