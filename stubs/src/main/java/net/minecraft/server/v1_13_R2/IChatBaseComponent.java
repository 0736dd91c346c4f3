// Stand-in for CraftBukkit/NMS v1_13_R2: only what the plug-in reaches.
package net.minecraft.server.v1_13_R2;

import com.google.gson.JsonParser;

public interface IChatBaseComponent {

	String getText();

	class ChatSerializer {

		public static IChatBaseComponent a(String json) {
			// Keeps only the top-level text of a JSON object and throws on other JSON. Minecraft's
			// serializer builds the full styled component.
			String text = JsonParser.parseString(json).getAsJsonObject().get("text").getAsString();
			return () -> text;
		}
	}
}
