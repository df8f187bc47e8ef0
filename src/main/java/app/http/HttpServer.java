/*
 * Holds the port, the server socket that ServerThread opens, and a volatile state flag that stop()
 * resets to end the accept loop.
 */
package app.http;

import java.net.ServerSocket;

public abstract class HttpServer
{

public final int port;
public ServerSocket serverSocket;
// 0: stopped, 2: accepting connections
public volatile int state;

public HttpServer(int port)
	{
	this.port = port;
	state = 0;
	}

public final void stop()
	{
	if(serverSocket != null)
		{
		try {serverSocket.close();}
		catch(Exception e)
			{
			e.printStackTrace(System.err);
			}
		serverSocket = null;
		}
	state = 0;
	}

}
