package app.http;

import java.net.Socket;

public class RequestHandler extends HttpConnection
{

public final HttpServer server;

public RequestHandler(HttpServer server, Socket socket)
	{
	// set before the superclass constructor, which reads it while serving the request
	this.server = server;
	super(socket);
	}

}
