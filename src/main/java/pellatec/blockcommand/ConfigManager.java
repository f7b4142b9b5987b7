/*
 * Stores blocked commands as BCommand lines in plugins/BlockCommand/config.yml and re-reads that
 * file on every call instead of caching it. Block appends a line, and UnBlock rewrites the file
 * without the matching lines. GetMatchingCommand parses the file through GetCommands and applies
 * either the tree rule or the exact-argument rule.
 */
package pellatec.blockcommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginLogger;

public class ConfigManager
{
	/**
	 * Returns the first entry in file order whose name equals the typed name, ignoring case. A
	 * tree entry matches when the typed arguments begin with its stored ones. For example, a tree
	 * entry give with args [diamond] matches "give diamond 64", but "give" alone fails because
	 * copyOfRange pads the missing slot with null. A non-tree entry needs exactly the same
	 * arguments in order, and argument case counts.
	 */
	public BCommand GetMatchingCommand(String name, String[] args)//searches in commands//returns null if not contains
	{
		BCommand[] ar;
		ar=GetCommands();
		if(ar==null) return null;
		for(BCommand bc:ar)
		{
			if(name.equalsIgnoreCase(bc.name))
			{
				if(bc.isTree)
				{
					if(Arrays.deepEquals(Arrays.copyOfRange(args, 0, bc.args.length),bc.args)) return bc;
				}
				else
				{
					if(Arrays.deepEquals(args, bc.args)) return bc;
				}
			}
		}
		return null;
	}
	
	public BCommand[] GetCommands()//get all blocked commands//returns null if configuration file is missed
	{		
		Path currentPath=java.nio.file.Paths.get("plugins/BlockCommand/config.yml");
		BufferedReader br;
		
		try
		{
			br=new BufferedReader(new FileReader(currentPath.toAbsolutePath().toString()));
			String buffer;
			List<BCommand> list=new ArrayList<BCommand>();
			while((buffer = br.readLine()) != null)
			{
				// Lines with fewer than three fields, such as blank ones, are skipped because
				// Deserialize reads indexes 0 to 2.
				if(buffer.split("\\|").length<3) continue;
				list.add(BCommand.Deserialize(buffer));
			}
			br.close();
			return list.toArray(new BCommand[list.size()]);
		}
		catch (IOException ex)
		{
			PluginLogger.getLogger("BlockCommand").info("CONFIGURATION FILES IS MISSED - Reload or restart your server for create new configuration files!");
			return null;
		}
	}
	
	public boolean Block(BCommand cmd)//block command//returns false if cannot block command
	{
		return Block(cmd.isTree, cmd.isServer, cmd.name, cmd.args);
	}
	
	public boolean Block(boolean tree, boolean isServer, String name, String[] args)//block command//returns false if cannot block command
	{
		Path currentPath=java.nio.file.Paths.get("plugins/BlockCommand/config.yml");
		try
		{
			// Opens in append mode and checks for no existing identical line, so the same entry
			// can be stored more than once.
			BufferedWriter bw=new BufferedWriter(new FileWriter(currentPath.toAbsolutePath().toString(), true));
			bw.write(new BCommand(name, isServer, tree, args).Serialize()+'\n');
			bw.close();
		}
		catch (java.io.FileNotFoundException e)
		{
			Bukkit.getLogger().info("CONFIGURATION FILES IS MISSED - Reload or restart your server to create new configuration files!");
			return false;
		}
		catch (IOException e){e.printStackTrace(); return false;}
		return true;
	}
	
	public boolean UnBlock(BCommand cmd)//unblock command//returns false if cannot unblock command
	{
		return UnBlock(cmd.isTree, cmd.isServer, cmd.name, cmd.args);
	}
	
	public boolean UnBlock(boolean tree, boolean isServer, String name, String[] args)//unblock command//returns false if cannot unblock command
	{
		BufferedReader br;
		BufferedWriter bw;
		Path currentPath=java.nio.file.Paths.get("plugins/BlockCommand/config.yml");
		
		StringBuffer res=new StringBuffer();
		try
		{
			br=new BufferedReader(new FileReader(currentPath.toAbsolutePath().toString()));
			String currentCmd=new BCommand(name, isServer, tree, args).Serialize();
			String buff="";
			while((buff=br.readLine())!=null)
			{
				// Compares whole serialized lines, so every identical copy is dropped, and the
				// call returns true even when no line matched.
				if(!currentCmd.equals(buff)) res.append(buff+'\n');
			}
			// The remaining content was buffered first because this FileWriter truncates the same
			// file the reader was reading.
			bw=new BufferedWriter(new FileWriter(currentPath.toAbsolutePath().toString()));
			bw.write(res.toString());
			br.close(); bw.close();
			return true;
		}
		catch (IOException e)
		{
			Bukkit.getLogger().info("CONFIGURATION FILES IS MISSED - Reload or restart your server for create new configuration files!");
			return false;
		}
	}
}
