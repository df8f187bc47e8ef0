/*
 * Serves one HTTP request over a socket, entirely inside the constructor. It reads the request
 * line and headers with readUntil, strips the query and URL-decodes the path. GET returns the
 * favicon, a file, a folder listing or an error page, while POST handles uploads, deletions (with
 * an optional confirmation popup) and zip downloads. Responses go through the FileServerHandler
 * reached via the RequestHandler subclass's server field, which must be set before this
 * constructor runs. Every path ends in close(), which nulls the socket and stream fields.
 */
package app.http;

import app.assets.AssetStore;
import app.assets.DirectoryListing;
import app.assets.FileServerHandler;
import app.res.base.AppContext;
import app.storage.StorageFile;
import app.text.StringUtils;
import app.documents.DocumentUtils;

import com.callelin.folderserver.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.Vector;
import java.util.regex.Pattern;


public abstract class HttpConnection
{

public Socket socket;
public InputStream input;
public OutputStream output;

public HttpConnection(Socket socket)
	{
	this.socket = socket;

	try
		{
		input = socket.getInputStream();
		output = socket.getOutputStream();
		}
	catch(Exception e)
		{
		close();
		e.printStackTrace();
		return;
		}

	// The constructor assumes every instance is a RequestHandler whose server is a
	// FileServerHandler; any other subclass or server type makes these casts throw
	// ClassCastException.
	RequestHandler handler = (RequestHandler)this;
	FileServerHandler server = (FileServerHandler)handler.server;

	// Caps each readUntil call at 2000 characters, once for the request line and once for the
	// whole header block.
	int MAX_CHARS_READ_REQUEST = 2000;
	String request = readUntil("\r\n", MAX_CHARS_READ_REQUEST).replace("\r\n", "");
	// While the line is shorter than 4 characters, up to three more lines are read, which skips
	// blank lines such as a stray CRLF; a line like "GET / HTTP/1.1" ends the loop at once.
	for(int ii = 0; ii < 3; ii++)
		{
		if(request.length() < 4)
			{
			request = readUntil("\r\n", MAX_CHARS_READ_REQUEST).replace("\r\n", "");
			}
		else
			{
			break;
			}
		}
	// An empty line here means readUntil timed out or the stream ended before anything arrived.
	if(request.length() == 0)
		{
		close();
		System.gc();
		return;
		}

	// Headers are read up to the blank line. A header block longer than 2000 characters is cut at
	// that length, and the rest stays in the stream.
	String headers = readUntil("\r\n\r\n", MAX_CHARS_READ_REQUEST).replace("\r\n\r\n", "");


	String requestSplit[] = request.split(Pattern.quote(" "));
	// Needs at least a method and a path, so a request line of just "GET" closes the connection
	// without a response.
	if(requestSplit.length < 2)
		{
		close();
		return;
		}
	String requestMethod = requestSplit[0];
	String requestPath = requestSplit[1];
	Vector<String> queryNames = null;
	Vector<String> queryValues = null;
	int qp = requestPath.indexOf("?");

	if(qp != -1)
		{
		queryNames = new Vector<String>();
		queryValues = new Vector<String>();
		// Only the text between the first and second "?" becomes the query, so "/a?x=1?y" yields
		// "x=1". Each pair is decoded before it is split on "=", so an encoded "%3D" inside a
		// value also splits it.
		String[] pathAndQuery = requestPath.split(Pattern.quote("?"));
		requestPath = pathAndQuery[0];
		String[] nva = pathAndQuery.length > 1 ? pathAndQuery[1].split(Pattern.quote("&")) : new String[0];
		for(String nv : nva)
			{
			try
				{
				String nvd = URLDecoder.decode(nv, "UTF-8");
				String[] nvs = nvd.split(Pattern.quote("="));
				queryNames.add(nvs[0]);
				String value = null;
				if(nvs.length > 1) {value = nvs[1];}
				queryValues.add(value);
				}
			catch(Exception e)
				{
				e.printStackTrace(System.err);
				}
			}
		}
	try
		{
		// The path is decoded after the query is cut off, so an encoded "%3F" in a file name stays
		// part of the path. On a bad escape the raw path is kept.
		requestPath = URLDecoder.decode(requestPath, "UTF-8");
		}
	catch(Exception e)
		{
		e.printStackTrace(System.err);
		}


	HttpHeaders requestHeaders = new HttpHeaders(headers);
	if("GET".equals(requestMethod))
		{
		if(requestPath.equals("/favicon.ico"))
			{
			byte bytes[] = AssetStore.getAssetBytes("favicon.ico");
			// A missing favicon asset is answered with an empty body rather than a not-found page.
			if(bytes == null) {bytes = new byte[0];}
			String httpHeaders = DocumentUtils.buildHttpHeaders(bytes.length, "application/x-binary", null);
			writeString(httpHeaders);
			write(bytes, 0, bytes.length);
			}
		else if(server.store == null)
			{
			server.sendHtml(handler, DocumentUtils.noFolderSelectedError());
			}
		else
			{
			// Paths with a ".." segment skip the lookup and get the not-found page, e.g.
			// "/a/../b".
			StorageFile requestFile = hasParentSegment(requestPath) ? null : StorageFile.findDescendant(server.store, requestPath);
			if(requestFile == null || !requestFile.exists())
				{
				server.sendNotFound(handler, DocumentUtils.fileNotFoundError(requestPath));
				}
			else if(!requestFile.canRead())
				{
				// Builds the 403 page from localized strings, with the path XML-escaped before it
				// goes into the HTML.
				String page = StringUtils.concatStrings(AppContext.getString(R.string.title_error), " 403. ");
				page = StringUtils.appendResourceString(R.string.file, StringUtils.startBuilder(page));
				page = page + " \"" + DocumentUtils.escapeXml(requestPath) + "\" ";
				page = StringUtils.appendResourceString(R.string.access_forbidden, StringUtils.startBuilder(page));

				server.sendHtml(handler, page);
				}
			else if(requestFile.isFile)
				{
				try
					{
					InputStream fin = requestFile.openInputStream();
					server.sendFile(handler, requestFile.name, fin, requestFile.getLength());
					}
				catch(Exception e)
					{
					e.printStackTrace(System.err);
					}
				}
			else
				{
				// Anything that exists, is readable and is not a plain file is rendered as a
				// folder listing with no popup.
				String page = DirectoryListing.renderListing(server.config, server.store, requestPath, null);
				server.sendHtml(handler, page);
				}
			}
		}
	else if("POST".equals(requestMethod))
		{
		// In read-only mode every POST is redirected without its body being read.
		if(server.config.readOnly)
			{
			server.redirect(handler, requestPath, requestHeaders);
			}
		else
			{
			String contentType = requestHeaders.getValue("Content-Type");
			if(contentType != null)
				{
				int boundaryIndex = contentType.indexOf("boundary=");
				if(boundaryIndex != -1)
					{
					try
						{
						// 9 is the length of "boundary=", so "multipart/form-data; boundary=XyZ"
						// gives "XyZ". The body stays in the stream for handleUpload to read.
						String boundary = contentType.substring(boundaryIndex + 9);
						server.handleUpload(handler, requestPath, requestHeaders, boundary);
						}
					catch(Exception e)
						{
						e.printStackTrace(System.err);
						}
					}
				else
					{
					String postData = null;
					try
						{
						// Without Content-Length, or with a non-numeric one that throws here,
						// postData stays null and the client is redirected.
						String contentLength = requestHeaders.getValue("Content-Length");
						if(contentLength != null)
							{
							int length = Integer.parseInt(contentLength);
							ByteArrayOutputStream bos = new ByteArrayOutputStream();
							DocumentUtils.copyStream(input, bos, length);
							postData = bos.toString("UTF-8");
							}
						}
					catch(Exception e)
						{
						e.printStackTrace(System.err);
						}
					if(postData != null)
						{
						FormParams http_params = new FormParams(postData);

						// The "delete" value is a file name relative to requestPath. It is decoded
						// here because FormParams leaves values encoded.
						String delete = DocumentUtils.urlDecode(http_params.getValue("delete"));
						String confirmed = http_params.getValue("confirmed");
						boolean b_confirmed = false;
						if("true".equals(confirmed))
							{
							b_confirmed = true;
							}

						if(delete != null)
							{
							String escapedDelete = DocumentUtils.escapeXml(delete);
							// Deletes at once when the form carries confirmed=true or the setting
							// does not ask. Otherwise the listing is rendered again with a
							// confirmation popup.
							if(b_confirmed || !server.config.askConfirmDelete)
								{
								// The name is joined with no separator: "/docs/" and "a.txt" give
								// "/docs/a.txt", while "/docs" would give "/docsa.txt".
								String appendedPath = StringUtils.concatStrings(requestPath, delete);
								StorageFile storageFile = hasParentSegment(appendedPath) ? null : StorageFile.findDescendant(server.store, appendedPath);
								boolean deleted = false;
								if(storageFile != null)
									{
									deleted = storageFile.delete();
									}

								// A successful delete redirects back to the folder. A failure
								// renders the folder again with an error popup, which adds a
								// not-empty note when the target is a directory.
								if(deleted)
									{
									server.redirect(handler, requestPath, requestHeaders);
									}
								else
									{

									String message = AppContext.getString(R.string.err_delete_failed);
									if(storageFile != null && storageFile.isDirectory)
										{
										message = message + " " + "(" + AppContext.getString(R.string.folder_is_not_empty) + ")";
										}
									String title = AppContext.getString(R.string.title_error);
									String btn_ok = AppContext.getString(R.string.btn_ok);

									String popup_html = AssetStore.getAssetText("popup_error.html");
									if(popup_html != null)
										{
										// Collapses runs of whitespace in the template to single
										// spaces, then fills the bracketed placeholders.
										popup_html = popup_html.replaceAll("[\\s]+", " ");
										popup_html = popup_html.replace("[error]", title);
										popup_html = popup_html.replace("[message]", message);
										popup_html = popup_html.replace("[ok]", btn_ok);
										}

									String page = DirectoryListing.renderListing(server.config, server.store, requestPath, popup_html);
									server.sendHtml(handler, page);
									}
								}
							else
								{
								String popup_html = null;
								String html_popup_asset_html = AssetStore.getAssetText("popup_ask_confirm_delete.html");
								// Without the template, the listing is shown again and nothing is
								// deleted.
								if(html_popup_asset_html == null)
									{
									String page = DirectoryListing.renderListing(server.config, server.store, requestPath, null);
									server.sendHtml(handler, page);
									}
								else
									{
									String string_do_you_want_to_delete_x = AppContext.getString(R.string.delete_x);
									// A trailing "?" is removed from the localized text before
									// "[x]" is replaced with the escaped file name.
									if(string_do_you_want_to_delete_x.endsWith("?"))
										{
										string_do_you_want_to_delete_x = string_do_you_want_to_delete_x.substring(0, string_do_you_want_to_delete_x.length() - 1);
										}
									String html_delete_x = string_do_you_want_to_delete_x.replace("[x]", escapedDelete);

									String html_are_you_sure = AppContext.getString(R.string.are_you_sure);
									String html_no = AppContext.getString(R.string.btn_no);
									String html_yes = AppContext.getString(R.string.btn_yes);

									popup_html = html_popup_asset_html;
									popup_html = popup_html.replaceAll("[\\s]+", " ");
									popup_html = popup_html.replace("[delete_x]", html_delete_x);
									popup_html = popup_html.replace("[are_you_sure]", html_are_you_sure);
									popup_html = popup_html.replace("[no]", html_no);
									popup_html = popup_html.replace("[yes]", html_yes);
									popup_html = popup_html.replace("[file_name_escaped]", escapedDelete);

									String page = DirectoryListing.renderListing(server.config, server.store, requestPath, popup_html);
									server.sendHtml(handler, page);
									}
								}
							}
						else
							{
							// With no delete field, a zip_download field names a child of the
							// requested folder to send as an archive. Any other POST body just
							// redirects.
							String zip_download = DocumentUtils.urlDecode(http_params.getValue("zip_download"));
							if(zip_download == null)
								{
								server.redirect(handler, requestPath, requestHeaders);
								}
							else
								{
								if(server.config.downloadAsZip)
									{
									StorageFile requestFolder = hasParentSegment(requestPath) ? null : StorageFile.findDescendant(server.store, requestPath);
									StorageFile download_file = null;
									// Both the folder path and the zip target name are refused
									// when they contain a ".." segment. The target is looked up
									// under the resolved folder.
									if(requestFolder != null && !hasParentSegment(zip_download))
										{
										download_file = StorageFile.findDescendant(requestFolder, zip_download);
										}
									if(download_file == null || download_file.name == null)
										{
										String page = DocumentUtils.notFoundError();
										server.sendNotFound(handler, page);
										}
									else
										{
										// Double quotes in the name become underscores before
										// ".zip" is added, e.g. 'my "x"' gives 'my _x_.zip'.
										String download_file_name = download_file.name.replace("\"", "_");
										try
											{
											server.sendZip(handler, download_file, download_file_name + ".zip");
											}
										catch(Exception e)
											{
											e.printStackTrace(System.err);
											server.redirect(handler, requestPath, requestHeaders);
											}
										}
									}
								else
									{
									server.redirect(handler, requestPath, requestHeaders);
									}
								}
							}
						}
					else
						{
						server.redirect(handler, requestPath, requestHeaders);
						}
					}
				}
			}
		}
	// Reached by every request that got this far. close() skips any stream already nulled by an
	// earlier failure.
	close();

	System.gc();
	}

/**
 * Returns true when any "/"-separated segment is exactly "..", as in "/a/../b". A name like "a..b"
 * passes, and null counts as false.
 */
private static boolean hasParentSegment(String path)
	{
	if(path == null)
		{
		return false;
		}
	for(String part : path.split("/"))
		{
		if(part.equals(".."))
			{
			return true;
			}
		}
	return false;
	}

/**
 * Reads one byte at a time while bytes are available, returning once the text ends with endOfData
 * or maxChars bytes have been read. With nothing available it sleeps 1 ms per poll. After 1000
 * empty polls in a row, about a second, it returns what it has so far, possibly "".
 */
public String readUntil(String endOfData, int maxChars)
	{
	String request = "";
	int MAX_WAIT_TIME_MILLISECONDS = 1000;

	int readCharCount = 0;
	int waitedTimes = 0;
	do
		{
		int inputAvailableSize = 0;
		try
			{
			inputAvailableSize = input.available();
			}
		catch(Exception e)
			{
			e.printStackTrace(System.err);
			close();
			inputAvailableSize = 0;
			}
		if(inputAvailableSize != 0)
			{
			StringBuilder b = StringUtils.startBuilder(request);
			// Any received byte resets the idle counter, so the one-second limit applies to gaps
			// between bytes, not to the whole read.
			waitedTimes = 0;
			// Each byte becomes one char, so multibyte UTF-8 is not decoded. On end of stream or a
			// read error, close() nulls input, and the next available() call fails into the
			// waiting branch until the timeout.
			char c = 0;
			try
				{
				int ci = input.read();
				if(ci != -1)
					{
					c = (char)ci;
					}
				else
					{
					Exception ex = new Exception("connection reset");
					ex.printStackTrace(System.err);
					close();
					}
				}
			catch(Exception e)
				{
				e.printStackTrace(System.err);
				close();
				}
			b.append(c);
			request = b.toString();
			if(request.endsWith(endOfData) || ++readCharCount == maxChars)
				{
				break;
				}
			}
		else
			{
			try
				{
				Thread.sleep(1);
				if(++waitedTimes == MAX_WAIT_TIME_MILLISECONDS)
					{
					break;
					}
				}
			catch(Exception ignore)
				{
				}
			}
		} while(true);
	return request;
	}

/**
 * Flushes after each write. A failure closes the connection, and later writes then fail on the
 * null stream and are only logged.
 */
public void write(byte[] b, int off, int len)
	{
	try
		{
		output.write(b, off, len);
		output.flush();
		}
	catch(Exception e)
		{
		e.printStackTrace(System.err);
		close();
		}
	}

/**
 * Closes input, output and socket in that order, ignoring errors and nulling each field, so
 * repeated calls do nothing.
 */
public void close()
	{
	if(input != null)
		{
		try {input.close();}
		catch(Exception ignore)
			{
			}
		input = null;
		}
	if(output != null)
		{
		try {output.close();}
		catch(Exception ignore)
			{
			}
		output = null;
		}
	if(socket != null)
		{
		try {socket.close();}
		catch(Exception ignore)
			{
			}
		socket = null;
		}
	}

public void writeString(String data)
	{
	try
		{
		byte[] bytes = data.getBytes("UTF-8");
		write(bytes, 0, bytes.length);
		}
	catch(UnsupportedEncodingException e)
		{
		e.printStackTrace();
		}
	}

}
