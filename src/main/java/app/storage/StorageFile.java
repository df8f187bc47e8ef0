package app.storage;

import app.documents.DocumentEntry;
import app.documents.SingleDocumentFile;
import app.documents.TreeDocumentFile;
import app.text.StringUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

import lombok.SneakyThrows;

public class StorageFile
{
	public static String externalStorageRoot;
	public static String treeUriPrefix;

	/**
	 * Before R the root comes from Environment with a trailing slash ensured, and treeUriPrefix
	 * stays null; R and later use a fixed primary path and set the tree prefix that getVolumeUri
	 * builds on.
	 */
	static
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
		{
			externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

			if (! externalStorageRoot.endsWith("/"))
				externalStorageRoot += "/";
		}
		else
		{
			externalStorageRoot = "/storage/emulated/0/";
			treeUriPrefix = "content://com.android.externalstorage.documents/tree/";
		}
	}

	public final Context context;
	/**
	 * Chooses TreeDocumentFile or SingleDocumentFile for content URIs, and is passed on to
	 * document children.
	 */
	public final boolean treeMode;

	public String path;
	public String name;
	public String lowerCaseName;
	public boolean isFile;
	public boolean isDirectory;
	public File file;
	public DocumentEntry document;

	/**
	 * Set by listFiles on document children and returned by getParentPath when the document has no
	 * parent entry.
	 */
	public String parentPath;

	public StorageFile(Context context, String path, boolean treeMode)
	{
		this.context = context;
		this.treeMode = treeMode;

		// A null or empty path leaves path, name and both backends unset, and listFiles drops
		// entries with a null path.
		if (path == null || path.length() == 0)
			return;

		if (path.startsWith("content://"))
		{
			Uri uri = Uri.parse(path);

			if (treeMode)
			{
				// A bare tree URI resolves to the tree root document, while a tree URI that also
				// names a document keeps that document's id.
				String treeId = DocumentsContract.getTreeDocumentId(uri);
				String documentId = treeId;

				if (DocumentsContract.isDocumentUri(context, uri))
					documentId = DocumentsContract.getDocumentId(uri);

				uri = DocumentsContract.buildDocumentUriUsingTree(uri, documentId);
				document = new TreeDocumentFile(null, context, uri);
			}
			else
				document = new SingleDocumentFile(null, context, uri);

			if (document != null)
				this.path = document.getUri().toString();
		}
		else
		{
			file = new File(path);

			// Directories get a trailing "/" so they compare equal to externalStorageRoot and
			// "/storage/".
			if (file.isDirectory())
				this.path = file.getAbsolutePath() + "/";
			else if (file.isFile())
				this.path = file.getAbsolutePath();
			else if (! file.canRead())
			{
				String absolutePath = file.getAbsolutePath();

				// substring(9) skips the nine characters of "/storage/"; an unreadable entry
				// directly below it, e.g. "/storage/XYZ", still becomes the directory path
				// "/storage/XYZ/".
				if (absolutePath.startsWith("/storage/") && (! absolutePath.substring(9).contains("/")))
					this.path = absolutePath + "/";
			}
		}

		if (file != null)
		{
			// The storage root is named from its path, e.g. "/storage/emulated/0/" becomes
			// "emulated/0" once "/storage/" and the trailing slash are removed.
			if (externalStorageRoot.equals(this.path))
			{
				this.name = this.path;
				this.name = name.replace("/storage/", "");
				this.name = name.substring(0, name.length() - 1);
			}
			else
				this.name = file.getName();

			this.lowerCaseName = name.toLowerCase(Locale.US);
			this.isFile = file.isFile();
			this.isDirectory = file.isDirectory();
			String absolutePath = file.getAbsolutePath();

			// Top-level entries under "/storage/" count as directories even when File reports
			// neither a file nor a directory.
			if (absolutePath.startsWith("/storage/") && (! absolutePath.substring(9).contains("/")))
				this.isDirectory = true;
		}
		else if ((document != null) && document.exists())
		{
			this.name = document.getName();

			// A document without a name leaves lowerCaseName null.
			if (name != null)
				this.lowerCaseName = name.toLowerCase(Locale.US);

			this.isFile = document.isFile();
			this.isDirectory = document.isDirectory();
		}
	}

	public boolean delete()
	{
		if (file != null)
			return file.delete();
		else if (document != null)
		{
			// Documents are checked for children first, so only files and empty directories are
			// deleted.
			if (isDirectory && (listNames().length > 0))
				return false;

			return document.delete();
		}

		return false;
	}

	/**
	 * Leading and trailing "/" are ignored, and an empty name returns base. Returns null if base
	 * is unreadable or an element is never matched.
	 */
	public static StorageFile findDescendant(StorageFile base, String name)
	{
		if (! base.canRead())
			return null;

		if (name.startsWith("/"))
			name = name.substring(1);

		if (name.endsWith("/"))
			name = name.substring(0, name.length() - 1);

		if (name.length() == 0)
			return base;

		// Each element is looked up among the children of the current base, and a match moves base
		// down one level, e.g. "a/b" finds a below base and then b below a. If no child matches an
		// element, base is still parent and the search ends with null.
		String[] elements = name.split("/");

		for (int i = 0; i < elements.length; i++)
		{
			StorageFile parent = base;

			for (StorageFile file : base.listFiles())
			{
				if ((file.name != null) && file.name.equals(elements[i]))
				{
					if (i == (elements.length - 1))
						return file;
					else
						base = file;
				}
			}

			if (base == parent)
				return null;
		}

		return null;
	}

	public String getParentPath()
	{
		// The primary external storage root and the document roots of the
		// external volumes get the virtual folder "/storage/" as parent.

		if (externalStorageRoot.equals(path) && path.startsWith("/storage/emulated/"))
			return "/storage/";
		else if (isDocument() && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q))
		{
			// On Q and later, the document roots of the volumes, as built by getVolumeUri, are
			// treated as children of "/storage/".
			for (String volume : MediaStore.getExternalVolumeNames(context).toArray(new String[0]))
			{
				if (getVolumeUri(volume).equals(path))
					return "/storage/";
			}
		}

		String parent = null;

		if (file != null)
		{
			// "/storage/" and "/" are roots, so they have no parent.
			if ("/storage/".equals(path))
				return null;
			else if ("/".equals(path))
				return null;
			else
				parent = file.getParent() + "/";
		}
		else if (document != null)
		{
			DocumentEntry parentDocument = document.parent;

			if (parentDocument == null)
				parent = parentPath;
			else
				parent = parentDocument.getUri().toString();
		}

		return parent;
	}

	public String getFilePath()
	{
		String result = null;

		if (file != null)
			result = file.getAbsolutePath();
		else if (document != null)
		{
			String path = this.path;

			// A readable path is derived from the document id after "/document/", e.g.
			// "primary%3AMusic%2Fa.mp3" becomes "primary/Music%2Fa.mp3" and then decodes to
			// "primary/Music/a.mp3".
			int loc = path.indexOf("/document/");

			if (loc != -1)
				path = path.substring(loc + 10);

			// Document ids like "msd%3A238" or "msf%3A159" contain no path.

			if (path.startsWith("raw%3A"))
				path = path.substring(6);
			else if (path.startsWith("msd%3A") || path.startsWith("msf%3A"))
				return name;

			path = path.replace("%3A", "/");
			result = Uri.decode(path);

			// Directories get a trailing "/", matching the file-backed path form.
			if (isDirectory && (! result.endsWith("/")))
				result = StringUtils.concatStrings(result, "/");
		}

		return result;
	}

	public String[] listNames()
	{
		String[] result = null;

		if (file != null)
			result = file.list();
		else if (document != null)
		{
			// Queries only the display-name column of the child documents, giving one row per
			// child.
			Uri docTreeUri = document.getUri();
			String id = DocumentsContract.getDocumentId(docTreeUri);
			docTreeUri = DocumentsContract.buildChildDocumentsUriUsingTree(docTreeUri, id);

			ContentResolver cr = context.getContentResolver();
			String[] projection = { DocumentsContract.Document.COLUMN_DISPLAY_NAME };
			Cursor c = cr.query(docTreeUri, projection, null, null, null);

			if (c != null)
			{
				result = new String[c.getCount()];

				for (int i = 0; i < result.length; i++)
				{
					// A cursor starts before its first row, so it is moved before each read.
					c.moveToNext();
					result[i] = c.getString(0);
				}

				c.close();
			}
		}

		// A failed listing or query yields an empty array instead of null.
		if (result == null)
			result = new String[0];

		return result;
	}

	public StorageFile[] listFiles()
	{
		StorageFile[] result = null;

		if (file != null)
		{
			File[] files = null;

			// On R and later, listing "/storage/" is replaced by the MediaStore external volumes,
			// with "external_primary" mapped to the primary root.
			if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && "/storage/".equals(path))
			{
				String[] volumes = MediaStore.getExternalVolumeNames(context).toArray(new String[0]);
				result = new StorageFile[volumes.length];

				for (int i = 0; i < volumes.length; i++)
				{
					// Other volume names are upper-cased into a path, e.g. "1234-abcd" gives
					// "/storage/1234-ABCD/".
					String id = volumes[i].toUpperCase();
					String base = "/storage/";

					if (volumes[i].equals("external_primary"))
						base = "/storage/emulated/0/";
					else
						base = StringUtils.startBuilder(base).append(id).append("/").toString();

					// Try file access to the volume first.

					result[i] = new StorageFile(context, base, false);

					// Only get documents of this volume if there is no file access.

					if (! result[i].canRead())
					{
						StorageFile fileVolume = result[i];
						String volume = volumes[i];

						// Use the document tree of the volume, keeping the name and type.

						result[i] = new StorageFile(context, getVolumeUri(volume), treeMode);
						// The document root's own name and type are replaced by those of the file
						// entry, so the volume shows up the same whichever backend is used.
						result[i].name = fileVolume.name;
						result[i].lowerCaseName = fileVolume.lowerCaseName;
						result[i].isDirectory = fileVolume.isDirectory;
					}
				}
			}
			else
			{
				files = file.listFiles();

				if (files == null)
					files = new File[0];

				result = new StorageFile[files.length];

				for (int i = 0; i < result.length; i++)
					result[i] = new StorageFile(context, files[i].getAbsolutePath(), false);
			}

			// Remove weeds.

			int goodLength = result.length;

			// Entries with a null path and "/storage/self/" are dropped, and goodLength counts the
			// survivors. "/storage/emulated/" is replaced by the storage root opened in tree mode.
			for (int i = 0; i < result.length; i++)
			{
				if ((result[i].path == null) || result[i].path.equals("/storage/self/"))
				{
					result[i] = null;
					goodLength--;
				}
				else if (result[i].path.equals("/storage/emulated/"))
					result[i] = new StorageFile(result[i].context, externalStorageRoot, true);
			}

			// Compact.

			if (goodLength != result.length)
			{
				StorageFile[] compacted = new StorageFile[goodLength];
				int dest = 0;

				for (int i = 0; i < result.length; i++)
				{
					if (result[i] != null)
						compacted[dest++] = result[i];
				}

				result = compacted;
			}
		}
		else if (document != null)
		{
			DocumentEntry[] docs = document.listFiles();
			result = new StorageFile[docs.length];

			for (int i = 0; i < result.length; i++)
			{
				result[i] = new StorageFile(context, docs[i].getUri().toString(), treeMode);
				// Children record this path so getParentPath can return it when their document has
				// no parent entry.
				result[i].parentPath = path;
			}
		}

		if (result == null)
			result = new StorageFile[0];

		return result;
	}

	/**
	 * Builds the document URI of a volume's root, where "%3A" is an encoded colon, e.g. "sdcard"
	 * gives treeUriPrefix + "SDCARD%3A/document/SDCARD%3A".
	 */
	public static String getVolumeUri(String volume)
	{
		String id = volume.toUpperCase();

		return treeUriPrefix + id + "%3A/document/" + id + "%3A";
	}

	@SuppressWarnings("resource")
	public StorageFile createChild(String name)
	{
		if (name == null)
			return null;

		if (name.startsWith("/"))
			name = name.substring(1);

		StorageFile result = null;

		if (file != null)
		{
			if (name.endsWith("/"))
			{
				name = name.substring(0, name.length() - 1);

				File newDirectory = new File(file, name);

				if (! newDirectory.mkdirs())
					return null;

				result = new StorageFile(context, newDirectory.getAbsolutePath(), false);
			}
			else
			{
				if (! file.exists())
					if (! file.mkdirs())
						return null;

				File newFile = new File(file, name);

				boolean created = false;

				try
				{
					created = newFile.createNewFile();
				}
				catch (IOException e)
				{
					return null;
				}

				if (! created)
					return null;

				result = new StorageFile(context, newFile.getAbsolutePath(), false);
			}
		}
		else if (document != null)
		{
			DocumentEntry doc = document;

			while (true)
			{
				int loc = name.indexOf('/');

				if (loc == -1)
					break;

				String childName = name.substring(0, loc);
				DocumentEntry childDocument = doc.findFile(childName);

				if (childDocument == null)
				{
					childDocument = doc.createDirectory(childName);

					if (childDocument == null)
						return null;
				}
				else if (! childDocument.isDirectory())
					return null;

				doc = childDocument;
				name = name.substring(loc + 1);
			}

			if (name.length() == 0)
				result = new StorageFile(context, doc.getUri().toString(), treeMode);
			else
			{
				if (doc.findFile(name) != null)
					return null;

				doc = doc.createFile("*/*", name);

				if (doc == null)
					return null;

				result = new StorageFile(context, doc.getUri().toString(), treeMode);
			}
		}

		return result;
	}

	public boolean canRead()
	{
		if (file != null)
			return file.canRead();
		else if (document != null)
			return document.canRead();

		return false;
	}

	public boolean exists()
	{
		if (file != null)
			return file.exists();
		else if (document != null)
			return document.exists();

		return false;
	}

	public long getLength()
	{
		if (file != null)
			return file.length();
		else if (document != null)
			return document.length();

		// Neither backend being set reads as an empty file.
		return 0;
	}

	@SneakyThrows
	public FileInputStream openInputStream()
	{
		if (file != null)
			return new FileInputStream(file);
		else if (document != null)
		{
			ContentResolver cr = context.getContentResolver();
			return (FileInputStream)cr.openInputStream(document.getUri());
		}

		return null;
	}

	@SuppressWarnings("resource")
	public FileOutputStream openOutputStream() throws IOException
	{
		FileOutputStream result = null;

		if (file != null)
		{
			result = new FileOutputStream(file);
			// Truncating to zero makes sure a shorter write leaves no tail of the old content, for
			// documents as well as files.
			result.getChannel().truncate(0);
		}
		else if (document != null)
		{
			ContentResolver cr = context.getContentResolver();
			result = (FileOutputStream)cr.openOutputStream(document.getUri());

			if (result == null)
				return null;

			result.getChannel().truncate(0);
		}

		return result;
	}

	public boolean isDocument()
	{
		return (document != null);
	}

	public boolean isFileBacked()
	{
		return (file != null);
	}
}
