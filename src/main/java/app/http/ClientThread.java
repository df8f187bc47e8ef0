package app.http;

import java.net.Socket;

public class ClientThread extends Thread
{

public final HttpServer server;
public final Socket socket;

public ClientThread(HttpServer server, Socket socket)
	{
	super();
	this.server = server;
	this.socket = socket;
	}

public void run()
	{
	// the handler serves the whole request in its constructor
	new RequestHandler(server, socket);
	}

}
