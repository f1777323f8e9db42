// Stand-in for DataFixerUpper's MapCodec: decodes fields of a JSON object (gson); no encoding.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public abstract class MapCodec<A> {
    /**
     * Reads gson objects and throws on errors, unlike DataFixerUpper's MapCodec, which uses
     * DynamicOps and DataResult.
     */
    public abstract A decode(JsonObject object);

    public final <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return json -> {
            if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Expected an object but got " + json);
            return decode(json.getAsJsonObject());
        };
    }
}
