// Stand-in for Brigadier's StringReader: the command text.
package com.mojang.brigadier;

public class StringReader {
    private final String string;

    /**
     * Holds only the text; Brigadier's reader also keeps a cursor.
     */
    public StringReader(String string) { this.string = string; }

    public String getString() { return string; }
}
