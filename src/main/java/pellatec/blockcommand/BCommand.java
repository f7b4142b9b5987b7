/*
 * Holds one blocked-command entry and converts it to and from a line of pipe-separated fields:
 * name, tree flag, server flag, then the arguments.
 */
package pellatec.blockcommand;

import java.util.Arrays;

public class BCommand
{
	String name;
	boolean isServer;//if is server command
	boolean isTree;
	String[] args;
	
	public BCommand(String name, boolean isServer, boolean isTree, String[] args)
	{
		super();
		this.name = name;
		this.isServer = isServer;
		this.isTree = isTree;
		this.args = args;
	}
	
	public static BCommand Deserialize(String cmd)
	{
		String ar[]=cmd.split("\\|");
		// Fields 1 and 2 go to the constructor crosswise to match that order; at least three
		// fields are required, and any fields after them become args.
		return new BCommand(ar[0], Boolean.parseBoolean(ar[2]), Boolean.parseBoolean(ar[1]), Arrays.copyOfRange(ar, 3, ar.length));
	}
	
	public String Serialize()
	{
		String res = name+'|'+Boolean.toString(isTree)+'|'+Boolean.toString(isServer);
		for(int i=0; i<args.length; i++)
		{
			res+='|'+args[i];
		}
		return res;
	}
	
	public boolean equals(BCommand bc2)
	{
		if(this.name.equals(bc2.name) && this.isServer==bc2.isServer && this.isTree==bc2.isTree && Arrays.deepEquals(this.args, bc2.args)) return true;
		else return false;
	}
}
