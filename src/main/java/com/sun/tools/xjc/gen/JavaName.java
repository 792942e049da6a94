/*
 * Turns an XML value into an upper-case Java constant name, one output character per input
 * character plus a possible leading underscore.
 */
package com.sun.tools.xjc.gen;

/**
 * Java names made from XML names.
 */
public class JavaName {

    private JavaName() {
    }

    /**
     * The name of a constant for an XML value: upper case, each character that cannot be part of
     * a Java name replaced by '_', and a '_' put before a leading digit, so "nmtokens" gives NMTOKENS, "one-or-more" ONE_OR_MORE and "1st" _1ST.
     */
    public static String toConstantName(String s) {
        StringBuilder b = new StringBuilder();
        // s must be non-empty: charAt(0) throws on an empty string.
        if (Character.isDigit(s.charAt(0)))
            b.append('_');
        for (int n = 0; n < s.length(); n++) {
            char c = s.charAt(n);
            b.append(Character.isJavaIdentifierPart(c) ? Character.toUpperCase(c) : '_');
        }
        return b.toString();
    }
}
