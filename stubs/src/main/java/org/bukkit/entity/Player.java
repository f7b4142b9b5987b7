// Stand-in for the Bukkit API: a player, as far as this project sees one.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender
{
}
