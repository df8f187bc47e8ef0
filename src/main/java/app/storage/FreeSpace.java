/*
 * Computes the usable bytes on the volume that holds a StorageFile and caches the result in a
 * static field that getFreeSpace reads back. Both methods are synchronized on the class, so a
 * reader never sees a half-finished computation. A path that no longer exists is walked up through
 * getParentPath until an existing entry is found. File-backed entries use File.getUsableSpace, and
 * documents use fstatvfs on a descriptor opened through the content resolver.
 */
package app.storage;

import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.system.Os;
import android.system.StructStatVfs;

import java.io.File;

public class FreeSpace
{
	public static long freeSpace;

	public static synchronized void computeFreeSpace(StorageFile file)
	{
		if (file == null)
		{
			freeSpace = 0;
			return;
		}

		long free = 0;

		// If the directory does not exists any more walk up the parent hierarchy
		// to find a directory that does exist.

		while (! file.exists())
		{
			String path = file.getParentPath();

			if (path != null)
				file = new StorageFile(file.context, path, true);
			else
				file = null;

			if (file == null)
			{
				freeSpace = 0;
				return;
			}
		}

		// Get free space for the existing directory.

		if (file.isFileBacked())
		{
			if (file.path == null)
			{
				freeSpace = 0;
				return;
			}

			free = new File(file.path).getUsableSpace();
		}
		else if (! file.isDocument())
			return;
		else
		{
			try
			{
				Uri uri = null;

				if (file.file != null)
					uri = Uri.fromFile(file.file);
				else if (file.document != null)
					uri = file.document.getUri();

				if (uri == null)
				{
					freeSpace = 0;
					return;
				}

				try (ParcelFileDescriptor pfd = file.context.getContentResolver().openFileDescriptor(uri, "r"))
				{
					StructStatVfs stat = Os.fstatvfs(pfd.getFileDescriptor());
					// Available blocks times block size, e.g. 1000 blocks of 4096 bytes give
					// 4096000 bytes.
					free = stat.f_bavail * stat.f_bsize;
				}
			}
			catch (Exception e)
			{
				// A failed open or stat leaves free at zero, and that zero is then stored.
				e.printStackTrace(System.err);
			}
		}

		freeSpace = free;
	}

	public static synchronized long getFreeSpace()
	{
		return freeSpace;
	}
}
