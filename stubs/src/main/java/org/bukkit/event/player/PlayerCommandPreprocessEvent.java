// Stand-in for the Bukkit API: fired when a player types a command, before it runs.
package org.bukkit.event.player;

public class PlayerCommandPreprocessEvent
{
	private String message;

	public PlayerCommandPreprocessEvent(String message)
	{
		this.message = message;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
