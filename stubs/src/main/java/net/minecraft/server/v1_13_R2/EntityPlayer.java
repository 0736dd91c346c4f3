// Stand-in for CraftBukkit/NMS v1_13_R2: only what the plug-in reaches.
package net.minecraft.server.v1_13_R2;

public class EntityPlayer {

	public PlayerConnection playerConnection;

	public EntityPlayer(PlayerConnection playerConnection) {
		this.playerConnection = playerConnection;
	}
}
