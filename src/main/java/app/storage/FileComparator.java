/*
 * Orders StorageFile entries with directories before non-directories, then by their lower-case
 * names within each group.
 */
package app.storage;

import java.util.Comparator;

public class FileComparator implements Comparator<StorageFile>
{
	@Override
	public int compare(StorageFile f1, StorageFile f2)
	{
		if (f1.isDirectory && (! f2.isDirectory))
			return -1;
		else if ((! f1.isDirectory) && f2.isDirectory)
			return 1;
		else
			return f1.lowerCaseName.compareTo(f2.lowerCaseName);
	}
}
