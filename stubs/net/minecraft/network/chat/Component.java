package net.minecraft.network.chat;

// Stand-in for Minecraft's Component: a plain text, with its § colour codes.
public class Component {
    /**
     * Holds only text and no style or sibling components, unlike Minecraft's Component, so
     * equality here compares the text alone.
     */
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    public String getString() {
        return text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Component component && component.text.equals(text);
    }

    @Override
    public int hashCode() {
        return text.hashCode();
    }
}
