// Stand-in for Minecraft's ChatScreen (intermediary class_408): the chat input line.
package net.minecraft;

/** net.minecraft.client.gui.screen.ChatScreen. */
public class class_408 extends class_437 {
    public class_408(String text) {
        super(class_2561.method_43470("Chat"));
    }
}
