/*
 * Defines an empty record payload with one shared INSTANCE, an ID built from
 * PvpTrainer.id("open_menu"), and a codec built from that instance.
 */
package de.jalreto.pvptrainer.net;

import de.jalreto.pvptrainer.PvpTrainer;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Empty payload: tells the client to open the menu. */
public record OpenMenuPayload() implements class_8710 {
    public static final OpenMenuPayload INSTANCE = new OpenMenuPayload();
    public static final class_8710.class_9154<OpenMenuPayload> ID = new class_8710.class_9154<>(PvpTrainer.id("open_menu"));
    public static final class_9139<ByteBuf, OpenMenuPayload> CODEC = class_9139.method_56431(INSTANCE);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the static ID, so every instance reports the same payload type.
        return ID;
    }
}
