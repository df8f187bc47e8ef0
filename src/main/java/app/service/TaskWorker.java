/*
 * Runs queued tasks one after another on its own thread, polling every 2 ms when idle. It leaves
 * its loop when it finds the queue empty after the service has stopped.
 */
package app.service;

public class TaskWorker extends Thread
{

public final TaskService service;
public Runnable current;

public TaskWorker(TaskService service)
	{
	super();

	this.service = service;
	}

public void run()
	{
	while(true)
		{
		Runnable task = TaskService.nextTask();
		// Set to null while the worker is idle.
		current = task;
		if(task != null)
			{
			task.run();
			continue;
			}

		if(service.stopped)
			{
			break;
			}
		try
			{
			Thread.sleep(2);
			}
		catch(Exception ignore)
			{
			ignore.printStackTrace(System.err);
			}
		}
	}

}
