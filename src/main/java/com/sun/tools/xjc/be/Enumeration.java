/*
 * Generates a final type-safe enumeration class for an enumeration declaration. The class gets one
 * public static final constant per member, a private String field with the value, a private
 * constructor storing it, a static parse that maps a string to its constant, and toString
 * returning the value. generate creates the class, top level in the package or static nested in
 * the current outer class, makes it the context's outer class, and runs the four steps. genConsts
 * must come before genParse, because parse is built from the constants it records.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.JavaName;
import com.sun.tools.xjc.gen.Method;
import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBEnumeration;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;
import static com.sun.tools.xjc.gen.Expr.refthis;

public class Enumeration {
    private Context c;
    private XBEnumeration e;
    private DefinedClass ecls;
    private Var f;
    /**
     * Keyed by the member string, so parse tests members in sorted order, not declaration order. A
     * repeated member string replaces the earlier map entry, although a field is still created for
     * each occurrence.
     */
    private Map embrs = new TreeMap();

    void generate(Context ctx, XBEnumeration exp) {
        c = ctx;
        e = exp;

        final String name = e.name();

        if (c.outerClass() == null) {
            ecls = c._package()._class( c.mode() | Mods.FINAL , name);
        } else {
            ecls = c.outerClass()._class( c.mode() | Mods.FINAL | Mods.STATIC , name);
        }

        // Later generation through c treats the enumeration class as the outer class.
        c.outerClass(ecls);

        // field for constant value
        f = ecls.field(Mods.PRIVATE, ecls._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "_" + name);

        genConsts();
        genConstructor();
        genParse();
        genToString();
    }

    private void genConsts() {
        for (Iterator im = e.members().iterator(); im.hasNext(); ) {
            final String         m = (String) im.next();
            // Each member string becomes a constant initialised with a new instance that holds
            // that exact string.
            final Var            constant = ecls.field(Mods.PUBLIC | Mods.STATIC | Mods.FINAL, ecls, JavaName.toConstantName(m));

            constant.init(_new(ecls).arg(lit(m)));
            embrs.put(m, constant);
        }
    }

    private void genConstructor() {
        Method ctor = ecls.constructor(Mods.PRIVATE);
        // ctor param
        Var  v     = ctor.param(ecls._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
        // body
        Block b    = ctor.body();
        b.assign(refthis(f.name()), v);
    }

    private void genParse() {
        Method       parse = ecls.method(Mods.PUBLIC | Mods.STATIC, ecls, "parse");
        Var            s = parse.param(ecls._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "s");
        Block b = parse.body();

        for (Iterator im = embrs.keySet().iterator(); im.hasNext(); ) {
            final String  em = (String) im.next();
            final Var     constant = (Var) embrs.get(em);

            // Emits one if (s.equals("member")) return CONSTANT; per entry. For example, members
            // "b" and "a" give a test for "a" followed by one for "b".
            b._if(invoke(s, "equals").arg(lit(em)))._then()._return(constant);
        }

        // Reached in the generated parse only when no member string matched s; the exception is
        // built from s.
        Fragment.throwStr(c, b, "javax.xml.bind", "InvalidEnumerationValueException", s);
    }

    private void genToString() {
        final Method ts = ecls.method(Mods.PUBLIC, ecls._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "toString");
        // Returns the member string given to the constructor, which parse compares against.
        ts.body()._return(f);
    }
}
