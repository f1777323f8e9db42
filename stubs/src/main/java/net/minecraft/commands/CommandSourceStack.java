// Stand-in for Minecraft's CommandSourceStack: keeps the feedback a command sends.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    public final List<Component> failures = new ArrayList<>();
    public final List<Component> successes = new ArrayList<>();

    public void sendFailure(Component message) {
        failures.add(message);
    }

    /**
     * Ignores broadcast; the message is only stored, not sent.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        successes.add(message.get());
    }
}
