// Stand-in for Fabric API's net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl: the id -> codec
// table of one direction.
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * Keeps one codec per payload id; unlike Fabric API, which also has play client-to-server and
 * configuration tables, only play server-to-client exists here.
 */
public final class PayloadTypeRegistryImpl implements PayloadTypeRegistry<ByteBuf> {

    public static final PayloadTypeRegistryImpl PLAY_S2C = new PayloadTypeRegistryImpl("play S2C");

    private final String name;
    private final Map<class_8710.class_9154<?>, class_9139<? super ByteBuf, ?>> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistryImpl(String name) {
        this.name = name;
    }

    @Override
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super ByteBuf, T> codec) {
        if (id == null || codec == null) throw new NullPointerException("payload id and codec");
        if (codecs.putIfAbsent(id, codec) != null) {
            throw new IllegalArgumentException("Packet type " + id + " is already registered (" + name + ")!");
        }
    }

    public boolean isRegistered(class_8710.class_9154<?> id) {
        return codecs.containsKey(id);
    }
}
