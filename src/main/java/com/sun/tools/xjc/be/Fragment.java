/*
 * Emits the small expressions the parts reuse when generating their methods. They turn a value
 * into text and text back into a value, following the conversion in effect and the context's type.
 * They also loop over an array or a List and throw an exception. All methods are static and only
 * read the context, and every class they name is imported into the context's outer class, which
 * must be set.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Expression;
import com.sun.tools.xjc.gen.ForLoop;
import com.sun.tools.xjc.gen.Op;
import com.sun.tools.xjc.gen.Package;
import com.sun.tools.xjc.gen.Type;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBConversion;

import java.util.Arrays;
import java.util.List;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;
import static com.sun.tools.xjc.gen.Expr.ref;

/**
 * Code snippets shared by the parts: value to text, text to value, a loop over an array or list,
 * and throwing an exception.
 */
class Fragment {
    /** The primitive type keywords, in the order of their WRAPPERS. */
    static final List PRIMITIVES = Arrays.asList(new String[] {
        "boolean", "byte", "short", "char", "int", "float", "long", "double" });
    private static final String[] WRAPPERS = {
        "Boolean", "Byte", "Short", "Character", "Integer", "Float", "Long", "Double" };

    /** The name of the java.lang class that boxes a primitive type. */
    static String wrapper(Type primitive) {
        // The argument must be one of the eight primitive types. Each keyword is parsed and
        // compared by identity, and the wrapper at the matching index is returned.
        for (int n = 0; ; n++)
            if (Type.parse((String) PRIMITIVES.get(n)) == primitive)
                return WRAPPERS[n];
    }

    /**
     * The value as text: through the print method of the conversion in effect (a qualified name
     * is a static method taking the value, a bare name a method of the value), else the value
     * itself for a String and String.valueOf otherwise.
     */
    static Expression print(Context c, Expression value, int kind) {
        XBConversion conv = c.conversion();
        if (conv != null && conv.print() != null) {
            // A print of Formats.money gives Formats.money(value), with Formats resolved like a
            // type; a print of toPlainString gives value.toPlainString().
            int dot = conv.print().lastIndexOf('.');
            if (dot < 0)
                return invoke(value, conv.print());
            return invoke((com.sun.tools.xjc.gen.Class) c.javaType(conv.print().substring(0, dot)),
                          conv.print().substring(dot + 1)).arg(value);
        }
        // Without a print method, a String needs no conversion; everything else, primitives
        // included, goes through String.valueOf.
        if (isString(c.type()))
            return value;
        return invoke(c.outerClass()._import(Package.LANG, "String"), "valueOf").arg(value);
    }

    /**
     * The text s as a value of target's type: through the parse method of the conversion in
     * effect (a static method, of the type or its wrapper if the name is not qualified), else s
     * for a String, Wrapper.parseX(s) for a primitive or its wrapper (s.charAt(0) for a char)
     * and new T(s) otherwise.
     */
    static Expression parse(Context c, Var target, int kind, Var s) {
        Type t = target.type();
        // a boxed primitive is parsed as the primitive
        int boxed = t instanceof com.sun.tools.xjc.gen.Class
            ? Arrays.asList(WRAPPERS).indexOf(((com.sun.tools.xjc.gen.Class) t).name()) : -1;
        // For example, an Integer target becomes int, so the default path below emits
        // Integer.parseInt(s) rather than new Integer(s).
        if (boxed >= 0)
            t = Type.parse((String) PRIMITIVES.get(boxed));
        XBConversion conv = c.conversion();
        if (conv != null && conv.parse() != null) {
            int dot = conv.parse().lastIndexOf('.');
            // A parse of Dates.read gives Dates.read(s). A bare valueOf gives Integer.valueOf(s)
            // on an int target and T.valueOf(s) on a class type T.
            com.sun.tools.xjc.gen.Class cls = dot >= 0
                ? (com.sun.tools.xjc.gen.Class) c.javaType(conv.parse().substring(0, dot))
                : t.isPrimitive() ? c.outerClass()._import(Package.LANG, wrapper(t))
                : (com.sun.tools.xjc.gen.Class) t;
            return invoke(cls, conv.parse().substring(dot + 1)).arg(s);
        }
        if (isString(t))
            return s;
        // char has no parse method, so the first character is taken; on empty text the generated
        // charAt throws.
        if (t == Type.CHAR)
            return invoke(s, "charAt").arg(lit(0));
        if (t.isPrimitive()) {
            String w = wrapper(t);
            // Integer is the one wrapper whose parse method differs from its name, parseInt; the
            // others give parseLong, parseDouble, parseBoolean and so on.
            String m = w.equals("Integer") ? "Int" : w;
            return invoke(c.outerClass()._import(Package.LANG, w), "parse" + m).arg(s);
        }
        // Any other class needs a constructor taking a String in the generated code.
        return _new(t).arg(s);
    }

    /**
     * Adds a for loop over the elements of an array or a List and returns its body. The loop
     * variable, named varName, is the index for an array and an Iterator for a list.
     */
    static Block iterate(Context c, Block b, Var collection, String varName) {
        ForLoop loop = b._for();
        if (collection.type().isArray()) {
            // For an array the loop variable is an int index running from 0 to length - 1.
            Var i = loop.init(Type.INT, varName, lit(0));
            loop.test(Op.lt(i, ref(collection, "length"))).update(Op.incr(i));
        } else {
            // The list loop has no update step, so the body must call next() on the iterator or
            // the loop never ends.
            Var i = loop.init(c.outerClass()._import(Package.UTIL, "Iterator"), varName,
                              invoke(collection, "iterator"));
            loop.test(invoke(i, "hasNext"));
        }
        return loop.body();
    }

    /** Adds throw new pkg.cls(arg). */
    static void throwStr(Context c, Block b, String pkg, String cls, Expression arg) {
        b._throw(_new(c.outerClass()._import(pkg, cls)).arg(arg));
    }

    /** Adds throw new pkg.cls("literal"). */
    static void throwStr(Context c, Block b, String pkg, String cls, String literal) {
        throwStr(c, b, pkg, cls, lit(literal));
    }

    private static boolean isString(Type t) {
        // Only the simple name is tested, so any class named String counts.
        return t instanceof com.sun.tools.xjc.gen.Class
            && ((com.sun.tools.xjc.gen.Class) t).name().equals("String");
    }
}
