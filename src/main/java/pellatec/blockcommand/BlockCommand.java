/*
 * Creates the plugin folder and a line-based config file on enable, then registers a listener that
 * shares one ConfigManager. It handles three commands: /bc and /ubc check a true/false tree flag
 * and a command name, then pass the rest as arguments to ConfigManager.Block or UnBlock.
 * /blockedcmd reads the same file directly and prints it as a padded table. Players need
 * permission nodes, while the console path for /bc and /ubc skips those checks.
 */
package pellatec.blockcommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BlockCommand extends JavaPlugin
{
	/**
	 * Also handed to the Blocker listener; ConfigManager keeps no state and re-reads the file on
	 * each call.
	 */
	ConfigManager cm;
	public void onEnable()
	{
		cm=new ConfigManager();
		// Paths are relative to the server's working directory, and ConfigManager hard-codes the
		// same path, so both must change together.
		File fileBuffer=java.nio.file.Paths.get("plugins/BlockCommand/").toAbsolutePath().toFile();
		if(!fileBuffer.exists())
		{
			fileBuffer.mkdir();
			getLogger().info("BlockCommand directory created---");
		}
		
		fileBuffer=java.nio.file.Paths.get("plugins/BlockCommand/config.yml").toAbsolutePath().toFile();
		if(!fileBuffer.exists())
		{
			getLogger().info(fileBuffer.getAbsolutePath());
			// An empty file is enough: Block appends to it and GetCommands returns an empty array
			// for it.
			try{fileBuffer.createNewFile();}catch(IOException e){e.printStackTrace();}
			getLogger().info("Config.yml file created---");
		}
		getServer().getPluginManager().registerEvents(new Blocker(cm),this);
		getLogger().info("BlockCommand Enabled!");
	}
	
	public void onDisable()
	{
		getLogger().info("BlockCommand Disabled!");
	}
	
	/**
	 * Returns true for every handled bc, ubc or blockedcmd case, even after bad input and a usage
	 * message; it returns false only for another command name or when /blockedcmd cannot open the
	 * file.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label,String[] args)
	{
		if(sender instanceof Player)
	    {
			if(cmd.getName().equalsIgnoreCase("bc"))
			{
				if(sender.hasPermission("blockcommand.bc"))
				{
					// The tree flag and the command name are required. For example, "/bc true
					// give" has two args and stores give with no arguments, which with tree true
					// matches every use of give.
					if(args.length<2)
					{
						sender.sendMessage(ChatColor.AQUA+"/bc <tree> <command> <arg0> <arg1> ... <argN> - Blocks command <command> for all players");
						sender.sendMessage(ChatColor.GREEN+"/ubc <tree> <command> <arg0> <arg1> ... <argN> - Unblocks command <command>");
						sender.sendMessage(ChatColor.YELLOW+"/blockedcmd - Shows list of command (use as player, list in server command console isn't pretty)");	
						sender.sendMessage(ChatColor.RED+"<tree> can be \"false\" or \"true\"");
						return true;
					}
					else
					if(!(args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("false")))
					{
						sender.sendMessage(ChatColor.RED+"First parameter can be \"true\" or \"false\"!");
						return true;
					}
					else
					{

						// The second flag is always true, so entries made here also block console
						// use; Boolean.parseBoolean ignores case, like the equalsIgnoreCase check
						// above.
						if(cm.Block(Boolean.parseBoolean(args[0]),true, args[1], Arrays.copyOfRange(args, 2, args.length))) sender.sendMessage(ChatColor.GREEN+"Command blocked!");
						else sender.sendMessage(ChatColor.RED+"Cannot block command! Contact with admin or plugin author.");
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED+"You have insufficient permissions.");
					return true;
				}
			}
			else
			if(cmd.getName().equalsIgnoreCase("ubc"))
			{
				if(sender.hasPermission("blockcommand.ubc"))
				{
					if(args.length<2)
					{
						sender.sendMessage(ChatColor.AQUA+"/bc <tree> <command> <arg0> <arg1> ... <argN> - Blocks command <command> for all players");
						sender.sendMessage(ChatColor.GREEN+"/ubc <tree> <command> <arg0> <arg1> ... <argN> - Unblocks command <command>");
						sender.sendMessage(ChatColor.YELLOW+"/blockedcmd - Shows list of command (use as player, list in server command console isn't pretty)");	
						sender.sendMessage(ChatColor.RED+"<tree> can be \"false\" or \"true\"");
						return true;
					}
					else
					if(!(args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("false")))
					{
						sender.sendMessage(ChatColor.RED+"First parameter can be \"true\" or \"false\"!");
						return true;
					}
					else
					{
						// Removal matches the serialized line exactly, so the name and arguments
						// must have the same letter case as when they were blocked, and the tree
						// flag must match too.
						if(cm.UnBlock(Boolean.parseBoolean(args[0]),true, args[1], Arrays.copyOfRange(args, 2, args.length))) sender.sendMessage(ChatColor.GREEN+"Command unblocked!");
						else sender.sendMessage(ChatColor.RED+"Cannot unblock command! Contact with admin or plugin author.");						
						return true;
					}
				}
				else
				{
					sender.sendMessage(ChatColor.RED+"You have insufficient permissions.");
					return true;
				}
			}
		}
		else
		{
			// Console branch: same parsing as for players but with no permission check, and
			// results go to the server log rather than to the sender.
			if(cmd.getName().equalsIgnoreCase("bc"))
			{
						if(args.length<2)
						{
							sender.sendMessage(ChatColor.AQUA+"/bc <tree> <command> <arg0> <arg1> ... <argN> - Blocks command <command> for all players");
							sender.sendMessage(ChatColor.GREEN+"/ubc <tree> <command> <arg0> <arg1> ... <argN> - Unblocks command <command>");
							sender.sendMessage(ChatColor.YELLOW+"/blockedcmd - Shows list of command (use as player, list in server command console isn't pretty)");	
							sender.sendMessage(ChatColor.RED+"<tree> can be \"false\" or \"true\"");
							return true;
						}
						else
						if(!(args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("false")))
						{
							sender.sendMessage(ChatColor.RED+"First parameter can be \"true\" or \"false\"!");
							return true;
						}
						else
						{
							if(cm.Block(Boolean.parseBoolean(args[0]),true, args[1], Arrays.copyOfRange(args, 2, args.length))) getLogger().info(ChatColor.GREEN+"Command blocked!");
							else getLogger().info(ChatColor.RED+"Cannot block command! Contact with admin or plugin author.");
							return true;
						}
			}
			else
			if(cmd.getName().equalsIgnoreCase("ubc"))
			{
						if(args.length<2)
						{
							sender.sendMessage(ChatColor.AQUA+"/bc <tree> <command> <arg0> <arg1> ... <argN> - Blocks command <command> for all players");
							sender.sendMessage(ChatColor.GREEN+"/ubc <tree> <command> <arg0> <arg1> ... <argN> - Unblocks command <command>");
							sender.sendMessage(ChatColor.YELLOW+"/blockedcmd - Shows list of command (use as player, list in server command console isn't pretty)");	
							sender.sendMessage(ChatColor.RED+"<tree> can be \"false\" or \"true\"");
							return true;
						}
						else
						if(!(args[0].equalsIgnoreCase("true") || args[0].equalsIgnoreCase("false")))
						{
							sender.sendMessage(ChatColor.RED+"First parameter can be \"true\" or \"false\"!");
							return true;
						}
						else
						{
							if(cm.UnBlock(Boolean.parseBoolean(args[0]),true, args[1], Arrays.copyOfRange(args, 2, args.length))) getLogger().info(ChatColor.GREEN+"Command unblocked!");
							else getLogger().info(ChatColor.RED+"Cannot unblock command! Contact with admin or plugin author.");
							return true;
						}
			}
		}
		
		// Reached by players and the console whenever the command name is neither bc nor ubc.
		if(cmd.getName().equalsIgnoreCase("blockedcmd"))
	    {
			if(sender.hasPermission("blockcommand.bc"))
			{
			StringBuffer buff=new StringBuffer();
			String buffer;
			BufferedReader br;
			try
			{
				// Reads the file itself rather than through ConfigManager, so each raw line is
				// split and printed in file order.
				br=new BufferedReader(new FileReader(java.nio.file.Paths.get("plugins/BlockCommand/config.yml").toAbsolutePath().toString()));
			}
			catch (java.io.FileNotFoundException e)
			{
				getLogger().info("CONFIGURATION FILES IS MISSED - Reload or restart your server to create new configuration files!");
				return false;
			}
			
			
			String[] fields;
			sender.sendMessage(ChatColor.GREEN+"------------------["+ChatColor.GOLD+"BLOCKED COMMANDS"+ChatColor.GREEN+"]------------------");
			sender.sendMessage(ChatColor.AQUA+fixFontSize("NAME", 10)+fixFontSize("SERVER", 8)+fixFontSize("ARGS", 35));
			sender.sendMessage(ChatColor.WHITE+"-----------------------------------------------------");
			try
			{
				while((buffer = br.readLine()) != null)
				{
					fields=buffer.split("\\|");
					// Shows the name, the server flag at index 2 and the arguments from index 3
					// on, joined by commas; the tree flag at index 1 is not shown.
					sender.sendMessage(ChatColor.AQUA+fixFontSize(fields[0], 10)+fixFontSize(fields[2], 6)+fixFontSize(ArToString(Arrays.copyOfRange(fields, 3, fields.length)), 33));
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				// Closes the reader here because this return skips the close at the end.
				try{br.close();} catch (IOException e){e.printStackTrace();}
				return true;
			}
			if(sender instanceof Player) sender.sendMessage(buff.toString());
			else getLogger().info(buff.toString());
			try{br.close();} catch (IOException e){e.printStackTrace();}
			return true;
			}else
			{
				sender.sendMessage(ChatColor.RED+"You have insufficient permissions.");
				return true;
			}
	    }
		return false; 
	}
	
	/**
	 * Joins with commas and no spaces, so {"diamond","64"} becomes "diamond,64"; an empty array
	 * gives an empty string.
	 */
	private String ArToString(String[] ar)
	{
		if (ar.length == 0) return "";
		String res=ar[0];
		for (int i=1; i<ar.length; i++)
		{
			res+=","+ar[i];
		}
		return res;
	}
	
	/**
	 * Builds a padded chat column. The text is upper-cased, then one extra space is added for each
	 * 'I' or space in the input, and two spaces for each character short of size. For example,
	 * ("SERVER", 8) has 6 letters and is 2 short, so four spaces follow. Text longer than size
	 * gets no padding, because the count goes negative and the loop never runs.
	 */
	public static String fixFontSize(String s, int size)
	{
		String ret = s.toUpperCase();
	    if (s != null)
	    {
	      for (int i = 0; i < s.length(); i++)
	      {
	    	  if ((s.charAt(i) == 'I') || (s.charAt(i) == ' ')) ret = ret + " ";
	      }
	      int faltaEspacos = size - s.length();
	      faltaEspacos = faltaEspacos * 2;
	      for (int i = 0; i < faltaEspacos; i++)
	      {
	    	  ret = ret + " ";
	      }
	      return ret;
	    }
	    return ret;
	}
}
