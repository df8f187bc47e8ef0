/*
 * Binds a reusable listening socket on the server's port, sets state to 2, then accepts
 * connections while state stays 2, giving each socket its own ClientThread. If binding fails it
 * calls stop() and returns.
 */
package app.http;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class ServerThread extends Thread
{

public final HttpServer server;

public ServerThread(HttpServer server)
	{
	super();
	this.server = server;
	}

public void run()
	{
	try
		{
		server.serverSocket = new ServerSocket();
		server.serverSocket.setReuseAddress(true);
		server.serverSocket.bind(new InetSocketAddress(server.port));
		// The 100 ms timeout bounds how long the loop takes to notice a stop().
		server.serverSocket.setSoTimeout(100);
		}
	catch(Exception e)
		{
		e.printStackTrace(System.err);
		server.stop();
		return;
		}
	server.state = 2;
	while(server.state == 2)
		{
		try
			{
			Socket socket = server.serverSocket.accept();
			new ClientThread(server, socket).start();
			}
		catch(Exception e)
			{
			// the accept timeout only lets the loop check the state again
			if(!(e instanceof SocketTimeoutException))
				{
				e.printStackTrace(System.err);
				}
			}
		}
	// Closes the socket even when the loop ended only because state changed.
	server.stop();
	}

}
