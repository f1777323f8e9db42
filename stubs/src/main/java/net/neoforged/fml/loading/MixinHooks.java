// Stand-in for the Mixin weaver, which can't run here: reads a mixin config and, for each listed class's
// @Inject(method = ..., at = @At("HEAD")) handler, registers a head hook on the @Mixin target; the
// stand-in target method calls runHead first and returns the hook's value when it cancels.
package net.neoforged.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinHooks {
    private static final Map<String, List<Method>> HEAD_HOOKS = new HashMap<>();

    /** Runs the head hooks of target.method with the method's arguments and a fresh callback. */
    public static <R> CallbackInfoReturnable<R> runHead(Class<?> target, String method, Object... args) {
        // Every callback is made cancellable here, whatever the inject's cancellable flag says;
        // with Mixin, cancelling a non-cancellable callback throws.
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true);
        Object[] withCallback = Arrays.copyOf(args, args.length + 1);
        withCallback[args.length] = cir;
        for (Method hook : HEAD_HOOKS.getOrDefault(target.getName() + "#" + method, List.of())) {
            try {
                hook.invoke(null, withCallback);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Mixin hook " + hook + " failed", e);
            }
            if (cir.isCancelled()) break;
        }
        return cir;
    }

    /** Hooks every HEAD inject of the mixin classes a config lists; returns the hooked handlers. */
    public static List<String> load(String configResource) throws Exception {
        ClassLoader loader = MixinHooks.class.getClassLoader();
        JsonObject config;
        try (InputStream in = loader.getResourceAsStream(configResource)) {
            if (in == null) throw new IllegalStateException("Missing mixin config " + configResource);
            config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        List<String> hooked = new ArrayList<>();
        // Only the "mixins" array is read; Mixin also applies the "client" or "server" array for
        // the running side.
        for (JsonElement name : config.getAsJsonArray("mixins")) {
            String className = config.get("package").getAsString() + "." + name.getAsString();
            Class<?> mixin = Class.forName(className, false, loader);
            List<String> targets = new ArrayList<>();
            Map<String, String> injects = new HashMap<>();
            try (InputStream in = loader.getResourceAsStream(className.replace('.', '/') + ".class")) {
                new ClassReader(in).accept(new MixinReader(targets, injects), ClassReader.SKIP_CODE);
            }
            for (Method handler : mixin.getDeclaredMethods()) {
                String method = injects.get(handler.getName());
                if (method == null) continue;
                handler.setAccessible(true);
                for (String target : targets) {
                    HEAD_HOOKS.computeIfAbsent(target + "#" + method, k -> new ArrayList<>()).add(handler);
                    hooked.add(target + "#" + method + " <- " + className + "#" + handler.getName());
                }
            }
        }
        return hooked;
    }

    /** Reads @Mixin's targets and each handler's @Inject method name where its @At is HEAD (class-retained annotations). */
    private static final class MixinReader extends ClassVisitor {
        private final List<String> targets;
        private final Map<String, String> injects;

        MixinReader(List<String> targets, Map<String, String> injects) {
            super(Opcodes.ASM9);
            this.targets = targets;
            this.injects = injects;
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            if (!descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;")) return null;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitArray(String name) {
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visit(String n, Object value) {
                            // Only class literals are taken; string entries in @Mixin's targets
                            // are skipped, though Mixin accepts them.
                            if (value instanceof Type type) targets.add(type.getClassName());
                        }
                    };
                }
            };
        }

        @Override
        public MethodVisitor visitMethod(int access, String handler, String descriptor, String signature, String[] exceptions) {
            return new MethodVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                    if (!annotation.equals("Lorg/spongepowered/asm/mixin/injection/Inject;")) return null;
                    String[] method = new String[1];
                    boolean[] head = new boolean[1];
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitArray(String name) {
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override
                                public void visit(String n, Object value) {
                                    // The method string is kept verbatim as the hook key, and with
                                    // several names only the last survives; Mixin parses each as a
                                    // selector that may carry a descriptor, and injects into all
                                    // of them.
                                    if (name.equals("method")) method[0] = (String) value;
                                }

                                @Override
                                public AnnotationVisitor visitAnnotation(String n, String d) {
                                    return new AnnotationVisitor(Opcodes.ASM9) {
                                        @Override
                                        public void visit(String key, Object value) {
                                            if (key.equals("value") && "HEAD".equals(value)) head[0] = true;
                                        }
                                    };
                                }
                            };
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String name, String d) {
                            return visitArray(name).visitAnnotation(null, d);
                        }

                        @Override
                        public void visitEnd() {
                            if (method[0] != null && head[0]) injects.put(handler, method[0]);
                        }
                    };
                }
            };
        }
    }
}
