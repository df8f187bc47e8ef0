/*
 * Serves the shared folder over HTTP on config.port, writing whole responses straight to an
 * HttpConnection: HTML pages, a 404 page, file streams with a MIME type taken from the extension,
 * zipped folders and 303 redirects. handleUpload reads a multipart request body through a
 * RingBuffer, using DocumentUtils.pipeUntil to copy or skip bytes up to each delimiter. It stores
 * uploaded files, creates folders or rewrites a file named by an earlier field, then redirects
 * back to the folder. Checked exceptions from these bodies are rethrown unchecked through
 * sneakyThrow.
 */
package app.assets;

import android.webkit.MimeTypeMap;

import app.documents.DocumentUtils;
import app.http.HttpConnection;
import app.http.HttpHeaders;
import app.http.HttpServer;
import app.res.StringUtils;
import app.storage.StorageFile;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.ZipOutputStream;

public class FileServerHandler extends HttpServer 
{
    /**
     * Root that every upload path is resolved against.
     */
    public final StorageFile store;
    public final Settings config;

    public FileServerHandler(StorageFile store, Settings config)
    {
        super(config.port);
        this.store = store;
        this.config = config;
    }

    /**
     * Content-Length is the UTF-8 byte count, not the character count, so "é" counts as 2; the
     * platform-charset fallback only satisfies the checked exception, since UTF-8 is always
     * available.
     */
    public void sendHtml(HttpConnection s, String html)
    {
        byte[] data;
        
        try
        {
            data = html.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            data = html.getBytes();
        }
        
        String headers = DocumentUtils.buildHttpHeaders(data.length, "text/html; charset=UTF-8", null);
        s.writeString(headers);
        s.write(data, 0, data.length);
    }

    public void sendNotFound(HttpConnection s, String html)
    {
        byte[] data = html.getBytes(StandardCharsets.UTF_8);
        // Headers are written by hand here to give the 404 status and close the connection after
        // the body.
        String headers = "HTTP/1.1 404 Not Found\r\n"
            + "Cache-Control: no-cache, private\r\n"
            + "Content-Length: " + data.length + "\r\n"
            + "Content-Type: text/html; charset=UTF-8\r\n"
            + "Connection: close\r\n"
            + "\r\n";
        s.writeString(headers);
        s.write(data, 0, data.length);
    }

    /**
     * The type comes from the text after the last dot, lower-cased, e.g. "Notes.TXT" looks up
     * "txt" in MimeTypeMap, and text/ types get a UTF-8 charset. Names with no dot, a trailing dot
     * or an unknown extension get application/octet-stream.
     */
    public void sendFile(HttpConnection s, String fileName, InputStream stream, long length)
    {
        String extension = null;
        String mimeType = "application/octet-stream";
        
        if (fileName != null)
        {
            int lastDot = fileName.lastIndexOf('.');
            if (lastDot != -1)
            {
                extension = fileName.substring(lastDot + 1);
                if (extension.length() == 0)
                    extension = null;
            }
        }

        if (extension != null)
        {
            extension = extension.toLowerCase(Locale.US);
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType == null)
                mimeType = "application/octet-stream";
        }

        if (mimeType.startsWith("text/"))
            mimeType += "; charset=UTF-8";
        
        String headers = DocumentUtils.buildHttpHeaders(length, mimeType, null);
        s.writeString(headers);

        // A null stream sends headers only. The try-with-resources closes the stream, and if
        // copying fails after the headers announced length bytes, the connection is closed, since
        // the response can no longer match its Content-Length.
        if (stream != null)
        {
            try (stream)
            {
                DocumentUtils.copyStream(stream, s.output, length);
            }
            catch (Exception e)
            {
                e.printStackTrace(System.err);
                s.close();
            }
        }
    }

    /**
     * Sends a 303 to the host the client named, with the path URL-encoded; without a Host header
     * nothing at all is written.
     */
    public final void redirect(HttpConnection s, String destinationUrl, HttpHeaders headers)
    {
        String host = headers.getValue("Host");
        if (host == null)
            return;
        destinationUrl = "http://" + host + DocumentUtils.urlEncode(destinationUrl);
        String response = "HTTP/1.1 303 See Other\r\n"
            + "Cache-Control: no-cache, private\r\n"
            + "Content-Length: 0\r\n"
            + "Location: " + destinationUrl + "\r\n"
            + "Connection: close\r\n"
            + "\r\n";
        s.writeString(response);
    }

    public void sendZip(HttpConnection s, StorageFile file, String zipName)
    {
        try
        {
            // The archive size is not known in advance, so -1 is passed as the length. Closing the
            // ZipOutputStream writes the archive's central directory and also closes s.output.
            String zipHeaders = DocumentUtils.buildHttpHeaders(-1L, "application/x-binary", "attachment; filename=\"" + zipName + "\"");
            s.writeString(zipHeaders);

            ZipOutputStream zout = new ZipOutputStream(s.output);
            DocumentUtils.addToZip(zout, file, null);
            zout.close();
        }
        catch (Throwable t)
        {
            throw sneakyThrow(t);
        }
    }

	public final void handleUpload(HttpConnection s, String folderPath, HttpHeaders headers, String boundary)
	{
		try
		{
			// The body is parsed as bytes: part headers end at a blank line, and file content ends
			// at CR LF, two dashes and the boundary.
			byte[] boundarySet = boundary.getBytes("UTF-8");
			byte[] headersBoundary = new byte[] {'\r','\n','\r','\n'};
			byte[] reusableBuffer = new byte[2];			
			InputStream input = s.input;
			RingBuffer buffer = new RingBuffer(32 * 1024);
			byte[] byteBuffer = new byte[32 * 1024];
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			StorageFile editedFile = null;

			// skip first portion
			DocumentUtils.pipeUntil(input, null, buffer, byteBuffer, boundarySet);
			// Everything up to the first boundary is discarded; as with every pipeUntil call here,
			// the delimiter's length is then consumed from the buffer.
			buffer.consume(boundarySet.length);

			// e.g. "/docs/edit.php" is cut by 8 to "/docs/", keeping the trailing slash so names
			// can be appended directly.
			if (folderPath.endsWith("/edit.php")) 
			{ 
				folderPath = folderPath.substring(0, folderPath.length() - 8); 
			}

			while (true)
			{
				// make sure the two bytes following the boundary are buffered
				if (buffer.available() < 2)
				{
					// Reads only the missing bytes, appends them and checks again; the stream
					// ending before both bytes arrive aborts the upload with an exception.
					int rl = input.read(byteBuffer, 0, 2 - buffer.available());
					if (rl == -1) throw new Exception("is EOF");
					buffer.write(byteBuffer, 0, rl);
					continue;
				}
				else
				{
					// read copies without removing, so consume(2) is what moves past the two
					// bytes.
					buffer.read(reusableBuffer, 0, 2);
					buffer.consume(2);
				}

				// final boundary
				if (reusableBuffer[0] == '-' && reusableBuffer[1] == '-') { break; }
				// Anything other than CR LF after a boundary ends the handler without writing a
				// redirect.
				if (reusableBuffer[0] != '\r' || reusableBuffer[1] != '\n') { return; }

				// read headers of part
				baos.reset();
				DocumentUtils.pipeUntil(input, baos, buffer, byteBuffer, headersBoundary);
				buffer.consume(headersBoundary.length);
				String partHeadersStr = baos.toString("UTF-8");
				// The match runs to the end of the header line, so it includes the closing quote,
				// which is stripped next along with backslash escapes; e.g. filename="a\"b.txt"
				// gives a"b.txt.
				String fileName = StringUtils.substringBetween(partHeadersStr, "filename=\"", "\r\n");

				// file
				if (fileName != null)
				{
					fileName = fileName.substring(0, fileName.length() - 1).replace("\\\"", "\"");

					// Including CR LF and the dashes in the delimiter keeps the line break before
					// the boundary out of the written file.
					byte[] nextBoundarySet = new byte[4 + boundarySet.length];
					nextBoundarySet[0] = '\r';
					nextBoundarySet[1] = '\n';
					nextBoundarySet[2] = '-';
					nextBoundarySet[3] = '-';
					
					System.arraycopy(boundarySet, 0, nextBoundarySet, 4, boundarySet.length);

					// skip 0 length file name and names pointing above the folder
					if (fileName.length() == 0 || hasParentSegment(fileName))
					{
						DocumentUtils.pipeUntil(input, null, buffer, byteBuffer, nextBoundarySet);
						buffer.consume(nextBoundarySet.length);
						continue;
					}

					// check for file with this name and rewrite it
					StorageFile target = StorageFile.findDescendant(store, folderPath + fileName);
					
					// An existing file at the path is overwritten, otherwise createChild makes it;
					// if neither yields a file, or it cannot be opened, the part is skipped and
					// the handler returns without a redirect.
					if (target == null) target = store.createChild(folderPath + fileName);
					
					if (target != null)
					{
						FileOutputStream fos;
						
						try { fos = target.openOutputStream(); }
						catch (IOException e)
						{
							e.printStackTrace(System.err);

							// skip portion, file not opened
							DocumentUtils.pipeUntil(input, null, buffer, byteBuffer, nextBoundarySet);
							buffer.consume(nextBoundarySet.length);
							return;
						}
						
						try (fos)
						{
							DocumentUtils.pipeUntil(input, fos, buffer, byteBuffer, nextBoundarySet);
							buffer.consume(nextBoundarySet.length);
						}
						catch (Exception e)
						{
							// A write that fails midway would leave a partial file, so it is
							// deleted and the loop goes on to the next part.
							target.delete();
							e.printStackTrace(System.err);
						}
					}
					else
					{
						// skip portion, file not created
						DocumentUtils.pipeUntil(input, null, buffer, byteBuffer, nextBoundarySet);
						buffer.consume(nextBoundarySet.length);
						return;
					}
				}
				else
				{
					// form data
					String formName = StringUtils.substringBetween(partHeadersStr, "name=\"", "\"");

					// skip parts without a field name
					if (formName == null)
					{
						// A part with neither filename nor name is skipped up to the next
						// boundary.
						DocumentUtils.pipeUntil(input, null, buffer, byteBuffer, boundarySet);
						buffer.consume(boundarySet.length);
						continue;
					}

					baos.reset();
					// read from stream until next boundary encountered
					DocumentUtils.pipeUntil(input, baos, buffer, byteBuffer, boundarySet);
					buffer.consume(boundarySet.length);

					// The captured value ends with the CR LF and two dashes that precede the
					// boundary, so the last four bytes are dropped; four bytes or fewer means an
					// empty value and the part is ignored.
					byte[] valueBytes = baos.toByteArray();
				
					// skip empty parts
					if (valueBytes.length <= 4) continue;

					String value = new String(valueBytes, 0, valueBytes.length - 4, "UTF-8");
					
					// Values with a leading or trailing slash are ignored, as are folder and file
					// names with a .. segment, so names stay relative to folderPath.
					if (value.startsWith("/") || value.endsWith("/")) { continue; }

					if ((formName.equals("folderName") || formName.equals("fileName")) && hasParentSegment(value)) { continue; }
					
					// folderName makes a subfolder; fileName picks or creates the file a later
					// updatedContent part writes, so it must come first in the body, or editedFile
					// is null and nothing is written. updatedContent also ends parsing with a
					// redirect, leaving later parts unread.
					if (formName.equals("folderName"))
					{
						store.createChild(folderPath + value + "/");
					}
					else if (formName.equals("fileName"))
					{
						String path = app.text.StringUtils.concatStrings(folderPath, value);
						editedFile = StorageFile.findDescendant(store, path);
						if (editedFile == null) editedFile = store.createChild(folderPath + value);
					}
					else if (formName.equals("updatedContent"))
					{
						valueBytes = value.getBytes("UTF-8");
						
						FileOutputStream fos = editedFile != null ? editedFile.openOutputStream() : null;
						
						if (fos != null)
						{
							try (fos)
							{
								fos.write(valueBytes);
								fos.flush();
							}
						}
						
						redirect(s, folderPath, headers);
							 
						return;
					}
				}
			}

			redirect(s, folderPath, headers);
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	// true if any path segment of the name refers to a parent directory
	private static boolean hasParentSegment(String name)
	{
		// Splits on forward and back slashes, so "a/../b" and "..\x" are caught, while "..b" and
		// "a..b" are not, as only a whole segment of two dots counts.
		for (String segment : name.split("[/\\\\]"))
		{
			if (segment.equals("..")) return true;
		}
		return false;
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// The cast to a type variable is unchecked and erased, so the original throwable is thrown
		// unchanged; the RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}
}
