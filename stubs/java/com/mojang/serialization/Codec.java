// Stand-in for DataFixerUpper's Codec: turns a value into a serialized form of the given ops
// and back. Implementations (item stack, effect instance ...) live on the game's side.
package com.mojang.serialization;

public interface Codec<A> {
    /** Writes {@code input} as a value of the ops' format. */
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    /** Reads a value of the ops' format back; an error may carry a partial result. */
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
}
