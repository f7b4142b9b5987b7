// Stand-in for a Bukkit server, not a real one: it does the host's part for the plug-ins in
// plugins/ and no more. It loads each jar through its plugin.yml and enables it, reads console
// lines from standard input, fires the command events to the registered listeners and dispatches
// the commands that the plug-ins declare.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager
{
	private final PrintStream out;
	private final CommandSender console;
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<SimpleEntry<Listener, Method>> handlers = new ArrayList<SimpleEntry<Listener, Method>>();
	private final Map<String, StandInPlayer> players = new HashMap<String, StandInPlayer>();

	public StandInServer(final PrintStream out)
	{
		this.out = out;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) root.removeHandler(handler);
		root.addHandler(new Handler()
		{
			public void publish(LogRecord record)
			{
				out.println("[" + record.getLoggerName() + "] " + record.getMessage());
			}

			public void flush()
			{
			}

			public void close()
			{
			}
		});
		console = new CommandSender()
		{
			public void sendMessage(String message)
			{
				out.println(message);
			}

			public boolean hasPermission(String name)
			{
				return true;
			}
		};
	}

	/** Run in a server folder: enables each jar in plugins/, then takes console lines until stop. */
	public static void main(String[] args) throws Exception
	{
		StandInServer server = new StandInServer(System.out);
		File[] files = new File("plugins").listFiles();
		if (files != null) for (File file : files) if (file.getName().endsWith(".jar")) server.load(file);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && server.handle(line))
		{
		}
		if (line == null) server.handle("stop");
	}

	/** Loads the plug-in in a jar (or a folder of classes) through its plugin.yml and enables it. */
	public void load(File file) throws Exception
	{
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		InputStream in = loader.findResource("plugin.yml").openStream();
		try
		{
			description = new Yaml().load(in);
		}
		finally
		{
			in.close();
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		@SuppressWarnings("unchecked")
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.get("commands");
		if (declared != null) for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet())
		{
			commands.put(entry.getKey().toLowerCase(), new PluginCommand(entry.getKey(), (String) entry.getValue().get("usage"), plugin));
		}
		plugin.init(this, (String) description.get("name"));
		plugins.add(plugin);
		plugin.onEnable();
	}

	/**
	 * Takes one console line: "stop", "op NAME", "@NAME /command args" for a player's chat, or a
	 * console command. Returns false once the server has stopped.
	 */
	public boolean handle(String line) throws Exception
	{
		if (line.equals("stop"))
		{
			for (JavaPlugin plugin : plugins) plugin.onDisable();
			return false;
		}
		if (line.startsWith("op "))
		{
			player(line.substring(3).trim()).op = true;
		}
		else if (line.startsWith("@"))
		{
			int space = line.indexOf(' ');
			StandInPlayer player = player(line.substring(1, space));
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(line.substring(space + 1));
			fire(event);
			// This dispatches whatever message the listeners left; the event here has no cancel
			// flag, whereas Bukkit skips the command when a listener cancels it.
			dispatch(player, event.getMessage().substring(1));
		}
		else if (!line.trim().isEmpty())
		{
			ServerCommandEvent event = new ServerCommandEvent(line);
			fire(event);
			dispatch(console, event.getCommand());
		}
		return true;
	}

	public PluginManager getPluginManager()
	{
		return this;
	}

	public void registerEvents(Listener listener, Plugin plugin)
	{
		// Only public methods are picked up here, while Bukkit also registers a listener's
		// non-public declared @EventHandler methods.
		for (Method method : listener.getClass().getMethods())
		{
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				handlers.add(new SimpleEntry<Listener, Method>(listener, method));
			}
		}
	}

	private void fire(Object event) throws Exception
	{
		// Handlers run in registration order, with no priorities as Bukkit has.
		for (SimpleEntry<Listener, Method> handler : handlers)
		{
			if (handler.getValue().getParameterTypes()[0].isInstance(event)) handler.getValue().invoke(handler.getKey(), event);
		}
	}

	private void dispatch(CommandSender sender, String commandLine)
	{
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null)
		{
			sender.sendMessage("Unknown command: " + words[0]);
		}
		else if (!command.plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
		{
			sender.sendMessage(command.usage.replace("<command>", words[0]));
		}
	}

	private StandInPlayer player(String name)
	{
		if (!players.containsKey(name)) players.put(name, new StandInPlayer(name));
		return players.get(name);
	}

	private static class PluginCommand extends Command
	{
		final String usage;
		final JavaPlugin plugin;

		PluginCommand(String name, String usage, JavaPlugin plugin)
		{
			super(name);
			this.usage = usage;
			this.plugin = plugin;
		}
	}

	private class StandInPlayer implements Player
	{
		final String name;
		boolean op;

		StandInPlayer(String name)
		{
			this.name = name;
		}

		public void sendMessage(String message)
		{
			out.println(name + ": " + message);
		}

		public boolean hasPermission(String permission)
		{
			return op;
		}
	}
}
