// Stand-in: FML @EventBusSubscriber, written from the mod's calls (not the real API).
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The loader registers the static @SubscribeEvent methods of the class on the named bus. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";

    Bus bus() default Bus.GAME;

    enum Bus {
        /** The game bus: NeoForge.EVENT_BUS. */
        GAME,
        /** The mod's own bus (registration, setup, mod-bus events). */
        MOD
    }
}
