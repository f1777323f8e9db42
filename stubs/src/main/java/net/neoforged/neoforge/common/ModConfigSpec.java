// Stand-in for NeoForge's ModConfigSpec: named values with comments and defaults, read live.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    /** Puts every value back to its default, as loading a fresh config file does. */
    public void resetToDefaults() {
        values.forEach(ConfigValue::reset);
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        /** Comments are written to the config file, which the stand-in does not write. */
        public Builder comment(String... comment) {
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path, defaultValue);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        private T value;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        public String getPath() { return path; }
        public T getDefault() { return defaultValue; }
        public T get() { return value; }
        public void set(T value) { this.value = value; }
        void reset() { value = defaultValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, Boolean defaultValue) {
            super(path, defaultValue);
        }
    }
}
