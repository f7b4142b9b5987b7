/*
 * Checks each player and console command against ConfigManager's blocked entries and, on a match,
 * replaces the command text with a fixed name before it runs.
 */
package pellatec.blockcommand;

import java.util.Arrays;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;

public class Blocker implements Listener
{
	ConfigManager cm;
	
	public Blocker(ConfigManager cm)
	{
		this.cm=cm;
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent e)
	{
		// Drops the first character, the leading slash, then splits on whitespace, so "/give a 64"
		// gives ["give","a","64"].
		String[] splittedCmd=String.valueOf(e.getMessage().toCharArray(),1,e.getMessage().length()-1).trim().split("\\s+");
		BCommand bc=cm.GetMatchingCommand(splittedCmd[0], Arrays.copyOfRange(splittedCmd, 1, splittedCmd.length));
		if(bc!=null) e.setMessage("unknownCommand12345");
	}
	
	@EventHandler
	public void onServerCommand(ServerCommandEvent e)
	{
		String[] splittedCmd = e.getCommand().trim().split("\\s+");
		BCommand bc = cm.GetMatchingCommand(splittedCmd[0], Arrays.copyOfRange(splittedCmd, 1, splittedCmd.length));
		// Console commands are changed only for entries whose server flag is set; player commands
		// are changed whatever that flag is.
		if((bc!=null)&&(bc.isServer)) e.setCommand("unknownCommand12345");
	}
}
