// Stand-in for CraftBukkit/NMS v1_13_R2: only what the plug-in reaches.
package net.minecraft.server.v1_13_R2;

public class PacketPlayOutPlayerListHeaderFooter implements Packet<Object> {

	public IChatBaseComponent header;
	public IChatBaseComponent footer;
}
