// Stand-in for DataFixerUpper's Codec: decodes JSON (gson) into values; no encoding.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    /**
     * Decodes straight from gson and throws IllegalArgumentException on bad input, whereas
     * DataFixerUpper's Codec works through DynamicOps and reports errors in a DataResult.
     */
    A decode(JsonElement json);

    Codec<Boolean> BOOL = primitive("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean);
    Codec<Integer> INT = primitive("an integer", p -> p.isNumber() && p.getAsDouble() == (int) p.getAsDouble(), JsonPrimitive::getAsInt);
    Codec<Float> FLOAT = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat);
    Codec<Double> DOUBLE = primitive("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble);
    Codec<String> STRING = primitive("a string", JsonPrimitive::isString, JsonPrimitive::getAsString);

    private static <A> Codec<A> primitive(String what, Predicate<JsonPrimitive> fits, Function<JsonPrimitive, A> read) {
        return json -> {
            if (json != null && json.isJsonPrimitive() && fits.test(json.getAsJsonPrimitive())) return read.apply(json.getAsJsonPrimitive());
            throw new IllegalArgumentException("Expected " + what + " but got " + json);
        };
    }

    default Codec<List<A>> listOf() {
        return json -> {
            if (json == null || !json.isJsonArray()) throw new IllegalArgumentException("Expected a list but got " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) list.add(decode(e));
            return List.copyOf(list);
        };
    }

    default MapCodec<A> fieldOf(String name) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return new MapCodec<>() { public A decode(JsonObject object) {
            return field.decode(object).orElseThrow(() -> new IllegalArgumentException("Missing required field '" + name + "'"));
        } };
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return new MapCodec<>() {
            public Optional<A> decode(JsonObject object) {
                JsonElement e = object.get(name);
                if (e == null || e.isJsonNull()) return Optional.empty();
                try {
                    return Optional.of(Codec.this.decode(e));
                } catch (IllegalArgumentException x) {
                    throw new IllegalArgumentException("Field '" + name + "': " + x.getMessage(), x);
                }
            }
        };
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> field = optionalFieldOf(name);
        return new MapCodec<>() { public A decode(JsonObject object) { return field.decode(object).orElse(defaultValue); } };
    }
}
