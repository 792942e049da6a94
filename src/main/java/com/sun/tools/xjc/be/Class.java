/*
 * Builds one generated class from an XBClass. generate creates the class in the package with the
 * class's mode or the inherited one, picks the runtime base by the root flag, and makes the class
 * the outer class in the context, so every import the parts make lands in it. The internal
 * declarations before and after the element are generated around the Element, which builds the
 * properties. Each gen method then adds one method whose body is filled by the Element's matching
 * call, so all of them rely on el.generate having run.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Method;
import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Op;
import com.sun.tools.xjc.gen.Package;
import com.sun.tools.xjc.gen.Type;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBClass;
import com.sun.tools.xjc.xjb.XBEnumeration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.cast;
import static com.sun.tools.xjc.gen.Expr.dotclass;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;
import static com.sun.tools.xjc.gen.Expr.ref;

/**
 * Generates the class for one XBClass, shaped like the xjb classes: it extends
 * MarshallableObject (MarshallableRootElement for a root class), holds the properties of its
 * element and has marshal, unmarshal, validateThis, validate, equals, hashCode, toString and
 * the static unmarshal methods. newDispatcher is added by genNewDispatcher, once every class is
 * generated. Of the internal declarations only enumerations are generated, as nested classes.
 */
public class Class {
    private Context c;
    private XBClass x;
    private DefinedClass cls;
    private Element el = new Element();

    void generate(Context ctx, XBClass exp) {
        c = ctx;
        x = exp;
        // A class-level mode overrides the inherited one in this class's context; _class reads it
        // just below.
        if (x.mode() != null)
            c.mode(Context.mode(x.mode()));
        cls = c._package()._class(c.mode(), x.name());
        if (x.root())
            cls._extends(runtime("MarshallableRootElement"))._implements(runtime("RootElement"));
        else
            cls._extends(runtime("MarshallableObject"))._implements(runtime("Element"));
        // This must come before the Element and the enumerations, which import types into the
        // outer class and nest their classes in it.
        c.outerClass(cls);

        genInternalDecls(x.internalDecl1());
        // The Element gets a child context, so the names, types and flags it sets don't leak into
        // the context used for the enumerations and methods here.
        el.generate(new Context(c), x.element());
        genInternalDecls(x.internalDecl2());

        genMarshal();
        genUnmarshal();
        genValidateThis();
        genValidate();
        genEquals();
        genHashCode();
        genToString();
        genStaticUnmarshal();
    }

    private com.sun.tools.xjc.gen.Class runtime(String name) {
        return cls._import("javax.xml.bind", name);
    }

    private com.sun.tools.xjc.gen.Class lang(String name) {
        return cls._import(Package.LANG, name);
    }

    private void genInternalDecls(List decls) {
        for (Iterator it = decls.iterator(); it.hasNext(); ) {
            final Object decl = it.next();
            // Declarations other than enumerations are skipped.
            if (decl instanceof XBEnumeration)
                new Enumeration().generate(new Context(c), (XBEnumeration) decl);
        }
    }

    private void genMarshal() {
        Method mt = cls.method(Mods.PUBLIC, Type.VOID, "marshal")._throws(cls._import("java.io", "IOException"));
        Var m = mt.param(runtime("Marshaller"), "m");
        Block b = mt.body();
        // The writer is taken from the marshaller once and handed to the element. The same block
        // serves as both the outer body and the marshal body.
        Var w = b.decl(cls._import("javax.xml.marshal", "XMLWriter"), "w", invoke(m, "writer"));
        el.genMarshal(b, b, m, w);
    }

    private void genUnmarshal() {
        Method mt = cls.method(Mods.PUBLIC, Type.VOID, "unmarshal")._throws(runtime("UnmarshalException"));
        Var u = mt.param(runtime("Unmarshaller"), "u");
        Block b = mt.body();
        Var xs = b.decl(cls._import("javax.xml.marshal", "XMLScanner"), "xs", invoke(u, "scanner"));
        // The scanner is fetched once from the unmarshaller; at class level null is passed for the
        // maps argument.
        el.genUnmarshal(b, b, xs, u, null);
    }

    private void genValidateThis() {
        Method mt = cls.method(Mods.PUBLIC, Type.VOID, "validateThis")._throws(runtime("LocalValidationException"));
        el.genValidateThis(mt.body());
    }

    private void genValidate() {
        Method mt = cls.method(Mods.PUBLIC, Type.VOID, "validate")._throws(runtime("StructureValidationException"));
        Var v = mt.param(runtime("Validator"), "v");
        el.genValidate(mt.body(), v);
    }

    private void genEquals() {
        Method mt = cls.method(Mods.PUBLIC, Type.BOOLEAN, "equals");
        Var o = mt.param(lang("Object"), "o");
        Block b = mt.body();
        // The generated equals treats the same reference as equal at once. Any non-instance is
        // unequal, null included, since Class.isInstance returns false for null.
        b._if(Op.eq(ref("this"), o))._then()._return(lit(true));
        b._if(Op.not(invoke(dotclass(cls), "isInstance").arg(o)))._then()._return(lit(false));
        // After the isInstance test the cast cannot fail. The element adds its property
        // comparisons between this cast and the final return true.
        Var t = b.decl(cls, "t", cast(cls, o));
        el.genEquals(b, t);
        b._return(lit(true));
    }

    private void genHashCode() {
        Method mt = cls.method(Mods.PUBLIC, Type.INT, "hashCode");
        Block b = mt.body();
        // h starts at 0 and the element folds each property into it; with no properties the
        // generated hashCode returns 0.
        Var h = b.decl(Type.INT, "h", lit(0));
        el.genHashCode(b, h);
        b._return(h);
    }

    /** <<ename properties>> */
    private void genToString() {
        Method mt = cls.method(Mods.PUBLIC, lang("String"), "toString");
        Block b = mt.body();
        Var sb = b.decl(lang("StringBuffer"), "sb",
                        _new(lang("StringBuffer")).arg(lit("<<" + x.element().name())));
        el.genToString(b, sb);
        b.invoke(sb, "append").arg(lit(">>"));
        b._return(invoke(sb, "toString"));
    }

    /** unmarshal(InputStream), unmarshal(XMLScanner), unmarshal(XMLScanner, Dispatcher) */
    private void genStaticUnmarshal() {
        com.sun.tools.xjc.gen.Class scanner = cls._import("javax.xml.marshal", "XMLScanner");

        Method mt = cls.method(Mods.PUBLIC | Mods.STATIC, cls, "unmarshal")._throws(runtime("UnmarshalException"));
        Var in = mt.param(cls._import("java.io", "InputStream"), "in");
        // Each overload feeds the next. The InputStream form opens a scanner and calls the scanner
        // form. The scanner form builds a fresh dispatcher with newDispatcher and calls the
        // dispatcher form. That form asks the dispatcher to unmarshal as this class and casts the
        // result.
        mt.body()._return(invoke(cls, "unmarshal").arg(invoke(scanner, "open").arg(in)));

        mt = cls.method(Mods.PUBLIC | Mods.STATIC, cls, "unmarshal")._throws(runtime("UnmarshalException"));
        Var xs = mt.param(scanner, "xs");
        mt.body()._return(invoke(cls, "unmarshal").arg(xs).arg(invoke(cls, "newDispatcher")));

        mt = cls.method(Mods.PUBLIC | Mods.STATIC, cls, "unmarshal")._throws(runtime("UnmarshalException"));
        xs = mt.param(scanner, "xs");
        Var d = mt.param(runtime("Dispatcher"), "d");
        mt.body()._return(cast(cls, invoke(d, "unmarshal").arg(xs).arg(dotclass(cls))));
    }

    /**
     * Adds newDispatcher(), which registers the element of every class generated, so it must run
     * after all of them.
     */
    void genNewDispatcher() {
        com.sun.tools.xjc.gen.Class dispatcher = runtime("Dispatcher");
        Block b = cls.method(Mods.PUBLIC | Mods.STATIC, dispatcher, "newDispatcher").body();
        Var d = b.decl(dispatcher, "d", _new(dispatcher));
        // marshallableElements is the one TreeMap shared by all contexts, so every class's
        // newDispatcher registers the same entries, in element-name order.
        for (Iterator it = c.marshallableElements().entrySet().iterator(); it.hasNext(); ) {
            Map.Entry e = (Map.Entry) it.next();
            b.invoke(d, "register").arg(lit((String) e.getKey()))
                .arg(dotclass((DefinedClass) e.getValue()));
        }
        b.invoke(d, "freezeElementNameMap");
        b._return(d);
    }
}
