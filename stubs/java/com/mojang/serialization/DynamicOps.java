// Stand-in for DataFixerUpper's DynamicOps: only a marker for "a format of values of type T".
// A codec gets its concrete ops (the game's NbtOps, or RegistryOps around it) and casts to it
// to build and read values; nothing here is called generically.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
