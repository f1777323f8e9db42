// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from field codecs, decoding in order.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Function12;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final Function<JsonObject, F> decoder;

    private RecordCodecBuilder(Function<JsonObject, F> decoder) {
        this.decoder = decoder;
    }

    /**
     * The getter is dropped because nothing is encoded here; DataFixerUpper keeps it to encode
     * each field of the record.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(codec::decode);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new MapCodec<O>() { public O decode(JsonObject object) { return record.decoder.apply(object); } }.codec();
    }

    /**
     * Has group only for one, two, three and twelve fields, whereas DataFixerUpper's Instance
     * covers each count from one to sixteen.
     */
    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new P2<>(t1, t2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
            return new P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
                RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8,
                RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12) {
            return new P12<>(t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11, t12);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> f) {
            return new RecordCodecBuilder<>(j -> f.apply(t1.decoder.apply(j)));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, BiFunction<T1, T2, O> f) {
            return new RecordCodecBuilder<>(j -> f.apply(t1.decoder.apply(j), t2.decoder.apply(j)));
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function3<T1, T2, T3, O> f) {
            return new RecordCodecBuilder<>(j -> f.apply(t1.decoder.apply(j), t2.decoder.apply(j), t3.decoder.apply(j)));
        }
    }

    public record P12<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12>(
            RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4,
            RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6, RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8,
            RecordCodecBuilder<O, T9> t9, RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11, RecordCodecBuilder<O, T12> t12) {
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function12<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, T12, O> f) {
            return new RecordCodecBuilder<>(j -> f.apply(t1.decoder.apply(j), t2.decoder.apply(j), t3.decoder.apply(j),
                    t4.decoder.apply(j), t5.decoder.apply(j), t6.decoder.apply(j), t7.decoder.apply(j), t8.decoder.apply(j),
                    t9.decoder.apply(j), t10.decoder.apply(j), t11.decoder.apply(j), t12.decoder.apply(j)));
        }
    }
}
