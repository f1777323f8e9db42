// Stand-in for FML's mod loading: reads META-INF/neoforge.mods.toml, constructs the @Mod classes for the
// dist, registers the @EventBusSubscriber classes on the mod bus or the game bus, fills the registries,
// builds the creative tabs, loads the advancements, hooks the mixins and, on the client, posts the
// client registration events. main prints what was loaded.
package net.neoforged.fml;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.loading.MixinHooks;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static ModContainer loaded;
    private static Dist loadedDist;
    private static final List<String> HOOKED_MIXINS = new ArrayList<>();

    /** Loads the mod on the classpath once per JVM, as the given dist. */
    public static synchronized ModContainer load(Dist dist) throws Exception {
        if (loaded != null) {
            if (loadedDist != dist) throw new IllegalStateException("Already loaded as " + loadedDist);
            return loaded;
        }
        URL tomlUrl = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (tomlUrl == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        Map<String, List<String>> toml = readToml(tomlUrl);
        String modId = toml.get("modId").get(0);
        IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId, modBus);

        Path root = rootOf(tomlUrl);
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace('/', '.').replace('\\', '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }
        // Common entry classes first, then the dist-only ones.
        classes.sort(Comparator.comparing(c -> c.isAnnotationPresent(Mod.class) ? -c.getAnnotation(Mod.class).dist().length : 0));
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(dist)) construct(type, container, dist);
        }
        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                subscribe(type, modBus);
            }
        }

        // Only these four registries get a RegisterEvent here, in this order; NeoForge fires one
        // for every registry.
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.BLOCK));
        modBus.post(new RegisterEvent(BuiltInRegistries.ENTITY_TYPE));
        modBus.post(new RegisterEvent(BuiltInRegistries.TRIGGER_TYPES));
        buildCreativeTabs(modBus);
        // Advancements are read once here, straight from the mod's files, where Minecraft loads
        // them with the data packs on a server resource reload.
        loadAdvancements(root, modId);
        // Each quoted `config` value in the toml names a mixin config; Mixin itself weaves the
        // target bytecode at class load, which this stub replaces with head hooks.
        for (String config : toml.getOrDefault("config", List.of())) HOOKED_MIXINS.addAll(MixinHooks.load(config));
        if (dist == Dist.CLIENT) {
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
        }
        loadedDist = dist;
        return loaded = container;
    }

    /** Rebuilds the Combat and Ingredients tabs through BuildCreativeModeTabContentsEvent, as opening the inventory does. */
    public static void buildCreativeTabs(IEventBus modBus) {
        CreativeModeTabs.TABS.forEach((key, tab) -> {
            List<ItemStack> entries = tab.vanillaStacks();
            modBus.post(new BuildCreativeModeTabContentsEvent(key, entries));
            tab.getDisplayItems().clear();
            tab.getDisplayItems().addAll(entries);
        });
    }

    /** Keeps the plain `key = "value"` and `key = ["a", "b"]` lines; enough for neoforge.mods.toml. */
    private static Map<String, List<String>> readToml(URL url) throws IOException {
        Map<String, List<String>> values = new HashMap<>();
        try (InputStream in = url.openStream()) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                int eq = line.indexOf('=');
                if (line.trim().startsWith("#") || eq < 0) continue;
                String value = line.substring(eq + 1).trim();
                if (!value.startsWith("\"")) continue;
                values.computeIfAbsent(line.substring(0, eq).trim(), k -> new ArrayList<>())
                        .add(value.substring(1, value.indexOf('"', 1)));
            }
        }
        return values;
    }

    private static Path rootOf(URL tomlUrl) throws Exception {
        URI uri = tomlUrl.toURI();
        if (uri.getScheme().equals("jar")) {
            FileSystem jar = FileSystems.newFileSystem(uri, Map.of());
            return jar.getPath("/");
        }
        return Path.of(uri).getParent().getParent();
    }

    private static void construct(Class<?> type, ModContainer container, Dist dist) throws Exception {
        Constructor<?> constructor = type.getConstructors()[0];
        Object[] args = Arrays.stream(constructor.getParameterTypes()).map(p ->
                p == IEventBus.class ? container.getEventBus() : p == ModContainer.class ? container : p == Dist.class ? dist : null).toArray();
        constructor.newInstance(args);
    }

    /** Each static @SubscribeEvent method goes on the mod bus when its event is an IModBusEvent, else on the game bus. */
    @SuppressWarnings("unchecked")
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || !Modifier.isStatic(method.getModifiers())) continue;
            Class<Event> eventType = (Class<Event>) method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            method.setAccessible(true);
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method + " failed", e.getCause() != null ? e.getCause() : e);
                }
            };
            bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), eventType, listener);
        }
    }

    private static void loadAdvancements(Path root, String modId) throws Exception {
        Path dir = root.resolve("data/" + modId + "/advancement");
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.list(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                String name = file.getFileName().toString();
                ServerAdvancementManager.load(Identifier.fromNamespaceAndPath(modId, name.substring(0, name.length() - 5)),
                        JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
    }

    /** The README's start: `client` as the first argument loads as the client. */
    public static void main(String[] args) throws Exception {
        Dist dist = args.length > 0 && args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        ModContainer mod = load(dist);
        String ns = mod.getModId();
        System.out.println("Loaded " + ns + " as " + dist);
        List<Item> items = BuiltInRegistries.ITEM.entries().entrySet().stream()
                .filter(e -> e.getKey().getNamespace().equals(ns)).map(Map.Entry::getValue).toList();
        System.out.println("Items: " + items.size());
        System.out.println("Entity types: " + BuiltInRegistries.ENTITY_TYPE.entries().keySet().stream().filter(id -> id.getNamespace().equals(ns)).toList());
        System.out.println("Triggers: " + BuiltInRegistries.TRIGGER_TYPES.entries().keySet().stream().filter(id -> id.getNamespace().equals(ns)).toList());
        System.out.println("Advancements: " + ServerAdvancementManager.ADVANCEMENTS.size() + " " + ServerAdvancementManager.ADVANCEMENTS.keySet());
        mod.getConfigs().forEach(config -> {
            System.out.println("Config " + config.type() + ":");
            for (ModConfigSpec.ConfigValue<?> value : config.spec().getValues()) System.out.println("  " + value.getPath() + " = " + value.get());
        });
        CreativeModeTabs.TABS.forEach((key, tab) -> System.out.println("Tab " + key.identifier() + ": "
                + tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList()));
        System.out.println("Mixin hooks: " + HOOKED_MIXINS);
        if (dist == Dist.CLIENT) {
            System.out.println("Config screen: " + mod.getCustomExtension(IConfigScreenFactory.class)
                    .map(f -> f.createScreen(mod, null).getClass().getSimpleName()).orElse("none"));
            System.out.println("Items with client extensions: " + items.stream().filter(i -> IClientItemExtensions.of(i) != IClientItemExtensions.DEFAULT).count());
            System.out.println("Entity renderers: " + EntityRenderers.PROVIDERS.keySet().stream().map(BuiltInRegistries.ENTITY_TYPE::getKey).toList());
        }
    }
}
