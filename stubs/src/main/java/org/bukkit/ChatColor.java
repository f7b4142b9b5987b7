// Stand-in for the Bukkit API: the chat colours that BlockCommand uses.
package org.bukkit;

public enum ChatColor
{
	AQUA('b'), GREEN('a'), YELLOW('e'), RED('c'), GOLD('6'), WHITE('f');

	private final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}
}
