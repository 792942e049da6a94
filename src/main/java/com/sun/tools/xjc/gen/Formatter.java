/*
 * Turns token calls into indented Java source. Callers pass tokens with p and nested nodes with g.
 * Spacing depends on the last character written and the next token's first character; indentation
 * comes from the level set by i and o. Every IOException from the Writer is rethrown as
 * UncheckedIOException.
 */
package com.sun.tools.xjc.gen;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;

/**
 * Writes source tokens to a Writer. A space goes between two tokens where Java needs or a reader
 * expects one: between two words, before a string literal or a '{', after a ')', ']' or '}' that
 * a word follows, and around an '='. Each line starts indented by four spaces per open level.
 */
public class Formatter {

    private final Writer out;
    private int indent = 0;
    private boolean lineStart = true;
    private char last = '\n';

    public Formatter(Writer out) {
        this.out = out;
    }

    public Formatter p(String s) {
        // An empty token is skipped entirely, leaving last unchanged.
        if (s.length() == 0)
            return this;
        char first = s.charAt(0);
        // At a line start the indent takes the place of any separating space.
        if (lineStart) {
            for (int n = 0; n < indent; n++)
                write("    ");
            lineStart = false;
        } else if (needsSpace(last, first)) {
            write(" ");
        }
        write(s);
        last = s.charAt(s.length() - 1);
        return this;
    }

    public Formatter p(char c) {
        return p(String.valueOf(c));
    }

    public Formatter g(Generable g) {
        g.generate(this);
        return this;
    }

    public Formatter nl() {
        write("\n");
        lineStart = true;
        last = '\n';
        return this;
    }

    /** Writes a declaration without its terminator. */
    public Formatter b(Declaration d) {
        d.bind(this);
        return this;
    }

    /** Writes a declaration as a statement. */
    public Formatter d(Declaration d) {
        d.declare(this);
        return this;
    }

    public Formatter s(Statement s) {
        s.state(this);
        return this;
    }

    /** Indents the following lines one level more. */
    public Formatter i() {
        indent++;
        return this;
    }

    /** Indents the following lines one level less. */
    public Formatter o() {
        // Must be paired with i; Block calls i after '{' and o before '}'.
        indent--;
        return this;
    }

    public void close() {
        try {
            // Closing the Writer also flushes it, as java.io.Writer.close does.
            out.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static boolean needsSpace(char last, char first) {
        boolean lastWord = Character.isJavaIdentifierPart(last);
        boolean firstWord = Character.isJavaIdentifierPart(first);
        // E.g. int then x gives int x, x then '=' gives x =, and ')' then o gives ) o as in a
        // cast; a '(' after a word gets no space, so "if (" is passed as one token.
        return (lastWord && (firstWord || first == '"'))
            || ((last == ')' || last == ']' || last == '}') && firstWord)
            || (first == '{' && last != ' ')
            || first == '=' || last == '=';
    }

    private void write(String s) {
        try {
            out.write(s);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
