// Stand-in: Minecraft's language table, reading every assets/*/lang/en_us.json on the class path (not the real API).
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class Language {
    private static Language instance;
    private final Map<String, String> table = new HashMap<>();

    /**
     * Reads only the en_us files of these namespaces from the class path, and later keys overwrite
     * earlier ones, while the game loads the chosen language through resource packs.
     */
    private Language() {
        for (String ns : new String[]{"zreinforcedtools", "minecraft", "zandercore"}) {
            try {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (InputStreamReader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                        o.entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read language file for " + ns, e);
            }
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** A missing vanilla or core-library name is made from its id ("item.minecraft.iron_ingot" gives "Iron Ingot"). */
    public String getOrDefault(String key) {
        String value = table.get(key);
        if (value != null) return value;
        // For a missing key the game would return the key itself.
        String[] parts = key.split("\\.");
        if (parts.length != 3 || !(parts[0].equals("item") || parts[0].equals("block")) || parts[1].equals("zreinforcedtools")) return key;
        StringBuilder name = new StringBuilder();
        for (String word : parts[2].split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }

    public boolean has(String key) { return table.containsKey(key); }
}
