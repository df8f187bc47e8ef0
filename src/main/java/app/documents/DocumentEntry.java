/*
 * Abstract file-like node over a document Uri, mirroring java.io.File operations, with a parent
 * link fixed at construction. Subclasses supply every query; findFile is the one concrete lookup
 * and depends on listFiles.
 */
package app.documents;

import android.net.Uri;

public abstract class DocumentEntry{
    public final DocumentEntry parent;

    public DocumentEntry(DocumentEntry parent){
        this.parent = parent;
    }

    public abstract boolean isDirectory();

    public abstract String getName();

    public abstract Uri getUri();

    /**
     * Linear scan by exact, case-sensitive display name that returns the first match or null; a
     * child whose name is null never matches.
     */
    public DocumentEntry findFile(String displayName){
        for(DocumentEntry doc : listFiles()){
            if(displayName.equals(doc.getName())){
                return doc;
            }
        }

        return null;
    }

    public abstract boolean canRead();

    public abstract boolean isFile();
    public abstract long length();
    public abstract boolean exists();
    public abstract long lastModified();

    //File.mkdir equivalent
    public abstract DocumentEntry createDirectory(String name);

    //File.createNewFile equivalent
    public abstract DocumentEntry createFile(String mimeType, String name);

    public abstract DocumentEntry[] listFiles();

    public abstract boolean delete();
}
