// Stand-in: the mod loader's part of the host: starts the mod as NeoForge does (not the real loader).
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Loader {
    private static final String MOD_PACKAGE = "com.cynolor.tools";
    static final IEventBus MOD_BUS = BusBuilder.builder().build();
    static Object modInstance;

    private Loader() {
    }

    /** Constructs the @Mod class, registers every subscriber on its bus, then posts registration. */
    static void load() throws Exception {
        // Vanilla content exists before any mod.
        Class.forName(Blocks.class.getName());
        Class.forName(Items.class.getName());
        com.zander.zandercore.registry.ModItems.ITEMS.register(MOD_BUS);
        com.zander.zandercore.registry.ModCreativeTabs.TABS.register(MOD_BUS);

        List<Class<?>> classes = modClasses();
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = new ModContainer();
            for (Constructor<?> ctor : c.getConstructors()) {
                Class<?>[] types = ctor.getParameterTypes();
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Any constructor parameter other than IEventBus or ModContainer gets null
                    // here, whereas NeoForge's loader rejects unsupported parameter types.
                    args[i] = types[i] == IEventBus.class ? MOD_BUS : types[i] == ModContainer.class ? container : null;
                }
                modInstance = ctor.newInstance(args);
                break;
            }
        }
        if (modInstance == null) throw new IllegalStateException("No @Mod class in " + MOD_PACKAGE);
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub == null) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : NeoForge.EVENT_BUS).register(c);
        }
        for (Registry<?> registry : BuiltInRegistries.all()) {
            MOD_BUS.post(new RegisterEvent(registry.key(), registry));
        }
    }

    static <T extends Event> T postMod(T event) { return MOD_BUS.post(event); }

    /** Every class of the mod's package on the class path (a folder or a jar). */
    private static List<Class<?>> modClasses() throws IOException, URISyntaxException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        String path = MOD_PACKAGE.replace('.', '/');
        Enumeration<URL> roots = Loader.class.getClassLoader().getResources(path);
        for (URL url : Collections.list(roots)) {
            if (url.getProtocol().equals("jar")) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        if (e.getName().startsWith(path) && e.getName().endsWith(".class")) names.add(e.getName());
                    }
                }
            } else {
                File root = new File(url.toURI());
                collect(root, path, names);
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.contains("$")) continue;
            out.add(Class.forName(n.replace('/', '.').replace(".class", ""), false, Loader.class.getClassLoader()));
        }
        return out;
    }

    private static void collect(File dir, String prefix, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) collect(f, prefix + "/" + f.getName(), out);
            else if (f.getName().endsWith(".class")) out.add(prefix + "/" + f.getName());
        }
    }
}
