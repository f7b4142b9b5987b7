// Stand-in for the Bukkit API: a plug-in's logger, handing its records to the root logger.
package org.bukkit.plugin;

import java.util.logging.Logger;

public class PluginLogger extends Logger
{
	public PluginLogger(String name)
	{
		super(name, null);
		setParent(Logger.getLogger(""));
	}
}
