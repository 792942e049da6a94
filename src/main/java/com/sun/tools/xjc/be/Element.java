/*
 * Builds the code generator for one XML element declaration. generate records the element's name
 * in the shared Context and registers it as marshallable under the outer class. It then collects
 * Bind and Sequence helpers from the leading declarations, the content model and the trailing
 * declarations. The gen* methods walk that list in the same order, letting each helper emit its
 * part of the marshal, unmarshal, validate, toString, equals and hashCode code. generate must
 * therefore run before them, since they read the element, context and list it stores. genProp is a
 * separate entry for simple content, PCDATA or a conversion of it, and hands off to PCData.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBAny;
import com.sun.tools.xjc.xjb.XBAttribute;
import com.sun.tools.xjc.xjb.XBBind;
import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBContentExpr;
import com.sun.tools.xjc.xjb.XBConvert;
import com.sun.tools.xjc.xjb.XBElement;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBPCData;
import com.sun.tools.xjc.xjb.XBSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;

public class Element {
    /**
     * Set by generate or genProp; helpers never get this object itself, only new Context instances
     * built from it.
     */
    private Context c;
    private XBElement e;
    /**
     * Holds the helpers in the order generate found them: leading binds, then the content helper,
     * then trailing binds. Every gen* method replays this order, so the generated code follows the
     * declaration order.
     */
    private List inst = new ArrayList();

    /**
     * Must run once before any gen* method; calling it again on the same instance appends more
     * helpers to inst instead of replacing them.
     */
    void generate(Context ctx, XBElement exp) {
        this.c = ctx;
        this.e = exp;
        // register name
        c.ename(e.name());
        // The name is stored under both ename and name before any helper context is built from c,
        // so those contexts are created after it is set.
        c.name(e.name());

        // marshallableElement
        c.marshallableElement(e.name(), c.outerClass());

        // Only Bind entries of the leading declarations produce a helper; attributes and
        // conversions add nothing to inst.
        for (final Iterator iter = e.attributeOrBindDecl1().iterator(); iter.hasNext(); ) {
            final Object uobj = iter.next();
            if (uobj instanceof XBAttribute) {
                // attributes are not generated here
            }else if (uobj instanceof XBBind) {
                Bind bind = new Bind();
                // Each helper gets its own new Context built from c, not c itself.
                bind.generate(new Context(c), (XBBind) uobj);
                inst.add(bind);
            }else if (uobj instanceof XBConvert) {
                // ignore these for now
            }
        }

        // Either level of the content may be null, for example an element with no content model;
        // then only the two declaration lists contribute helpers.
        if (e.content() != null && e.content().content() != null) {
            XBContentExpr content = e.content().content();
            if (content instanceof XBAny
                || content instanceof XBPCData) {
                // ignore
            } else if (content instanceof XBSequence) {
                Sequence seq = new Sequence();
                seq.generate(new Context(c), (XBSequence) content);
                inst.add(seq);
            } else if(
                        content instanceof XBChoice
                        ||
                        content instanceof XBElementRef
            ) {
                // ignore for now
            } else if (content instanceof XBBind) {
                Bind bind = new Bind();
                bind.generate(new Context(c), (XBBind) content);
                inst.add(bind);
            } else if(content instanceof XBConvert) {
                // ignore for now
            } else {
                // Any content type not handled above fails generation here rather than being
                // skipped.
                throw new UnexpectedTypeException(content);
            }
        }

        // Handled the same way as the leading declarations, but added after the content helper,
        // which fixes the order seen by the gen* methods.
        for (final Iterator iter = e.attributeOrBindDecl2().iterator(); iter.hasNext(); ) {
            final Object uobj = iter.next();
            if (uobj instanceof XBAttribute) {
                // attributes are not generated here
            }else if (uobj instanceof XBBind) {
                Bind bind = new Bind();
                bind.generate(new Context(c), (XBBind) uobj);
                inst.add(bind);
            }else if (uobj instanceof XBConvert) {
                // ignore these for now
            }
        }
    }

    /**
     * Unlike generate, this path needs e.content() to be non-null, because content() is called on
     * it without a check. It sets the fields the same way generate does, so later gen* calls use
     * this element and context.
     */
    public Property genProp(Context ctx, XBElement exp) {
        this.c = ctx;
        this.e = exp;

        XBContentExpr content = e.content().content();
        if (content instanceof XBConvert) {
            // The context type is set to the named conversion before the wrapped content is
            // checked, so it is already set when the check below throws.
            c.type(c.conversion(((XBConvert)content).name()));
            if (content instanceof XBConvert && !(((XBConvert) content).content() instanceof XBPCData))
                throw new UnexpectedTypeException(((XBConvert)content).content(), XBPCData.class);
        } else {
            // Content that is neither a conversion nor PCDATA, such as a sequence, is rejected for
            // simple-content properties.
            if (!(content instanceof XBPCData))
                throw new UnexpectedTypeException(content, XBPCData.class);
        }

        // either PCDATA or a conversion of PCDATA
        PCData pcd = new PCData();
        // ctx is the same object as c here, so the PCData property sees the type set above.
        return pcd.genProp(ctx);
    }

    /**
     * Emits a start call with the element name, then the helpers' code, then an end call, so
     * generated marshalling wraps the children between start and end. Each helper receives obody
     * plus b, a nested block opened inside obody right after the start call.
     */
    public void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter) {
        // marshal start element
        obody.invoke(xmlwriter, "start").arg(lit(e.name()));
        final Block b = obody.block();
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            // generate only adds Bind and Sequence objects; the other branches accept Attribute,
            // Convert and Choice entries, and anything else throws.
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genMarshal(obody, b, marshaller, xmlwriter);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genMarshal(obody, b, marshaller, xmlwriter);
            } else if (a instanceof Choice) {
                ((Choice)a).genMarshal(obody, b, marshaller, xmlwriter);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
        // marshal end element
        obody.invoke(xmlwriter, "end").arg(lit(e.name()));
    }

    /**
     * Emits takeStart, then a while loop over atAttribute, then takeEnd. The ubody argument is
     * replaced by the loop body, so every helper writes attribute handling into that loop while
     * still getting obody for code after it.
     */
    public void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps) {
        obody.invoke(xmlscanner, "takeStart").arg(lit(e.name()));
        // loop over the attributes of the start element
        ubody = obody._while(invoke(xmlscanner, "atAttribute")).body();
        // Types used in the generated code, String and the exception, are imported into this outer
        // class.
        DefinedClass dc = c.outerClass();
        // attribute name
        Var an = ubody.decl(dc._import(com.sun.tools.xjc.gen.Package.LANG, "String"), "an",
                        invoke(xmlscanner, "takeAttributeName")
                        );
        // Helper code is placed after the declaration of an in each loop iteration, so it can test
        // the attribute name just read.
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
            } else if (a instanceof Choice) {
                ((Choice)a).genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
        // Emitted last in the loop body: when the generated code reaches this point, the attribute
        // named an was not consumed, and unmarshalling throws InvalidAttributeException with that
        // name.
        ubody._throw(
                _new(dc._import("javax.xml.bind", "InvalidAttributeException"))
                .arg(an)
        );
        // unmarshal end
        obody.invoke(xmlscanner, "takeEnd").arg(lit(e.name()));
    }

    /**
     * Generates validation code for the parts of this element.
     */
    public void genValidate(Block b, Var validator) {
        // Helpers append to the same block b in inst order; an unknown entry stops generation with
        // UnexpectedTypeException.
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genValidate(b, validator);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genValidate(b, validator);
            } else if (a instanceof Choice) {
                ((Choice)a).genValidate(b, validator);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
    }

    /**
     * Emits the checks for this object's own state, one helper after another in inst order, into
     * b; unknown entries throw as in the other gen* methods.
     */
    public void genValidateThis(Block b) {
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genValidateThis(b);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genValidateThis(b);
            } else if (a instanceof Choice) {
                ((Choice)a).genValidateThis(b);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
    }

    /**
     * Generates toString code for the parts of this element.
     */
    public void genToString(Block b, Var buf) {
        // All helpers append to the one buffer variable buf, so the generated output lists the
        // parts in inst order.
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genToString(b, buf);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genToString(b, buf);
            } else if (a instanceof Choice) {
                ((Choice)a).genToString(b, buf);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
    }

    /**
     * Generates equality code for the parts of this element.
     */
    public void genEquals(Block b, Var other) {
        // Each helper adds its own comparison against other into b; the resulting check covers
        // only Bind and Sequence parts.
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genEquals(b, other);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genEquals(b, other);
            } else if (a instanceof Choice) {
                ((Choice)a).genEquals(b, other);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
    }

    /**
     * Generates hash code computation for the parts of this element.
     */
    public void genHashCode(Block b, Var hash) {
        // Each helper folds its contribution into the same hash variable in inst order, so
        // reordering inst changes the generated hash code.
        for (Iterator ia = inst.iterator(); ia.hasNext(); ) {
            final Object a = ia.next();
            if (a instanceof Attribute) {
                // ignore these for now
            } else if (a instanceof Bind) {
                ((Bind)a).genHashCode(b, hash);
            } else if (a instanceof Convert) {
                // ignore these for now
            } else if (a instanceof Sequence) {
                ((Sequence)a).genHashCode(b, hash);
            } else if (a instanceof Choice) {
                ((Choice)a).genHashCode(b, hash);
            } else {
                throw new UnexpectedTypeException(a);
            }
        }
    }

}
