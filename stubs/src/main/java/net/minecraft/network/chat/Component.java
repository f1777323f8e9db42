// Stand-in for Minecraft's Component: a text line, literal or translatable, with siblings.
package net.minecraft.network.chat;

public interface Component {
    /** The plain text: literal text or translation key, then each sibling's text. */
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args);
    }
}
