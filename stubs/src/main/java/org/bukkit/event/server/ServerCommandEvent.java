// Stand-in for the Bukkit API: fired when the console types a command, before it runs.
package org.bukkit.event.server;

public class ServerCommandEvent
{
	private String command;

	public ServerCommandEvent(String command)
	{
		this.command = command;
	}

	public String getCommand()
	{
		return command;
	}

	public void setCommand(String command)
	{
		this.command = command;
	}
}
