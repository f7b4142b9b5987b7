// Stand-in for the Bukkit API: fired when the console types a command, before it runs.
package org.bukkit.event.server;

import org.bukkit.command.CommandSender;

public class ServerCommandEvent
{
	private final CommandSender sender;
	private String command;

	public ServerCommandEvent(CommandSender sender, String command)
	{
		this.sender = sender;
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
