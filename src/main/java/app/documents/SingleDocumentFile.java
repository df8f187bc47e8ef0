/*
 * Wraps one document Uri that is not browsed as a tree. Each query method calls DocumentUtils or
 * DocumentsContract with the stored context and uri, so every call is a fresh provider query and
 * nothing is cached. createDirectory, createFile and listFiles all throw
 * UnsupportedOperationException, so the inherited findFile throws as well.
 */
package app.documents;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

public class SingleDocumentFile extends DocumentEntry{
    public Uri uri;
    public Context context;

    public SingleDocumentFile(DocumentEntry parent, Context context, Uri uri){
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean isDirectory(){
        return Document.MIME_TYPE_DIR.equals(DocumentUtils.getMimeType(context, uri));
    }

    @Override
    public String getName(){
        return DocumentUtils.queryString(context, uri, Document.COLUMN_DISPLAY_NAME, null);
    }

    @Override
    public Uri getUri(){
        return uri;
    }

    @Override
    public boolean canRead(){
        return DocumentUtils.canReadDocument(context, uri);
    }

    @Override
    public boolean isFile(){
        return DocumentUtils.isRegularFile(context, uri);
    }

    @Override
    public boolean exists(){
        return DocumentUtils.documentExists(context, uri);
    }

    @Override
    public boolean delete(){
        // Any provider exception becomes false instead of propagating.
        try{
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        }
        catch(Exception e){
            return false;
        }
    }

    @Override
    public long lastModified(){
        // Both queryLong-backed getters report 0 when the provider has no value or the query
        // fails.
        return DocumentUtils.queryLong(context, uri, Document.COLUMN_LAST_MODIFIED, 0);
    }

    @Override
    public long length(){
        return DocumentUtils.queryLong(context, uri, Document.COLUMN_SIZE, 0);
    }

    @Override
    public DocumentEntry createDirectory(String name){
        throw new UnsupportedOperationException();
    }

    @Override
    public DocumentEntry createFile(String mimeType, String name){
        throw new UnsupportedOperationException();
    }

    @Override
    public DocumentEntry[] listFiles(){
        throw new UnsupportedOperationException();
    }
}
