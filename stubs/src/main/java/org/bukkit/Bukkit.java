// Stand-in for the Bukkit API: the static access to the server's logger.
package org.bukkit;

import java.util.logging.Logger;

public final class Bukkit
{
	private Bukkit()
	{
	}

	public static Logger getLogger()
	{
		return Logger.getLogger("Server");
	}
}
