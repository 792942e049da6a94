/*
 * Holds a bit set of modifier flags and writes the matching keywords through the Formatter.
 */
package com.sun.tools.xjc.gen;

/**
 * Modifiers, from the int flags callers pass to DefinedClass, Package and Method. With no flag set
 * it writes nothing, as for a local variable.
 */
public class Mods implements Generable {

    public static final int PUBLIC = 1;
    public static final int PROTECTED = 2;
    public static final int PRIVATE = 4;
    public static final int FINAL = 8;
    public static final int STATIC = 16;

    private final int flags;

    Mods(int flags) {
        this.flags = flags;
    }

    public void generate(Formatter f) {
        // Keywords come out in a fixed order whatever order the flags were combined in:
        // PUBLIC|STATIC|FINAL, value 25, writes public static final.
        if ((flags & PUBLIC) != 0) f.p("public");
        if ((flags & PROTECTED) != 0) f.p("protected");
        if ((flags & PRIVATE) != 0) f.p("private");
        if ((flags & STATIC) != 0) f.p("static");
        if ((flags & FINAL) != 0) f.p("final");
    }
}
