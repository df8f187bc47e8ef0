/*
 * Represents a document reached through a tree Uri, so it can be navigated and modified. Status
 * queries match SingleDocumentFile and go to the provider on every call. Children are listed and
 * created through DocumentsContract against this document's Uri, and each child is wrapped as a
 * new TreeDocumentFile with this object as parent, so the parent chain follows the path of
 * navigation. Failures surface as null, false, 0 or an empty array rather than exceptions.
 */
package app.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import java.util.ArrayList;

public class TreeDocumentFile extends DocumentEntry{
    public Uri uri;
    public Context context;

    public TreeDocumentFile(DocumentEntry parent, Context context, Uri uri){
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
        try{
            return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
        }
        catch(Exception e){
            return false;
        }
    }

    @Override
    public long lastModified(){
        return DocumentUtils.queryLong(context, uri, Document.COLUMN_LAST_MODIFIED, 0);
    }

    @Override
    public long length(){
        return DocumentUtils.queryLong(context, uri, Document.COLUMN_SIZE, 0);
    }

    @Override
    public DocumentEntry createDirectory(String name){
        // Creates a child with the directory MIME type. A provider exception or a null result
        // returns null, so callers must check the result.
        Uri result = null;
        try{
            result = DocumentsContract.createDocument(
                context.getContentResolver(),
                uri,
                DocumentsContract.Document.MIME_TYPE_DIR,
                name
            );
        }
        catch(Exception e){
        }

        return (result != null) ? new TreeDocumentFile(this, context, result) : null;
    }

    @Override
    public DocumentEntry createFile(String mimeType, String name){
        // Same flow as createDirectory, using the caller's MIME type.
        Uri result = null;
        try{
            result = DocumentsContract.createDocument(
                context.getContentResolver(),
                uri,
                mimeType,
                name
            );
        }
        catch(Exception e){
        }

        return (result != null) ? new TreeDocumentFile(this, context, result) : null;
    }

    /**
     * Same contract as DocumentUtils.closeQuietly: null is ignored, checked exceptions are
     * swallowed and runtime exceptions are rethrown.
     */
    public static void closeQuietly(AutoCloseable closeable){
        if(closeable != null){
            try{
                closeable.close();
            }
            catch(RuntimeException rethrown){
                throw rethrown;
            }
            catch(Exception ignored){
            }
        }
    }

    @Override
    public DocumentEntry[] listFiles(){
        final ContentResolver resolver = context.getContentResolver();
        // The children Uri is built from this entry's document id, so uri must carry one;
        // getDocumentId throws outside the try below when it does not.
        final Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri,
                DocumentsContract.getDocumentId(uri));
        final ArrayList<Uri> results = new ArrayList<Uri>();
        Cursor c = null;
        try{
            // Only document ids are fetched, and each one becomes a tree-based document Uri, so
            // the children stay under the same tree grant.
            c = resolver.query(childrenUri, new String[] {
                DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);
            while (c.moveToNext()){
                final String documentId = c.getString(0);
                final Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri,
                        documentId);
                results.add(documentUri);
            }
        }
        catch (Exception e){
            // A failed query, including a null cursor, is logged and keeps whatever ids were
            // gathered, so the result may be empty but is never null.
            Log.w("DocumentFile", "Failed query: " + e);
        }
        finally{
            closeQuietly(c);
        }
        Uri[] result = results.toArray(new Uri[results.size()]);

        DocumentEntry[] list = new DocumentEntry[result.length];
        for(int i = 0; i < result.length; i++){
            list[i] = new TreeDocumentFile(this, context, result[i]);
        }

        return list;
    }
}
