/*
 * Handles a reference to an element inside a content model. generate stores the reference and sets
 * the context's name and ename to its id. genProp chooses between a property typed with the
 * element's own generated class and inline simple content, and keeps the resulting Property. Every
 * other method forwards to that Property, so genProp must run after generate and before any of
 * them.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBElement;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBExpr;
import com.sun.tools.xjc.xjb.XBRepeat;

public class ElementRef implements ContentParticle, SequenceExpr {
    private Context c;
    private XBElementRef er;
    private Property prop;

    @Override
    public void generate(Context ctx, XBExpr exp) {
        if(exp instanceof XBElementRef) {
            er = (XBElementRef) exp;
        }else {
            // Rejects any expression other than an element reference before touching the context.
            throw new UnexpectedTypeException(exp, XBElementRef.class);
        }

        ctx.name(er.name().id());
        // ename is copied from name, so both hold the referenced id.
        ctx.ename(ctx.name());
        c = ctx;
    }

    @Override
    public Property genProp() {
        DefinedClass outer = c.outerClass();
        String name = c.name();

        // a class name registered for the element means it is generated as its own class
        if (c.meClsName(name) != null) {
            c.type(outer._import(c._package(), c.meClsName(name)));

            // The repeat value is mapped onto two flags: ONE and ONE_OR_MORE set required, and
            // ZERO_OR_MORE and ONE_OR_MORE set repeated. For example, ONE_OR_MORE sets both flags,
            // while any other value sets neither.
            if (er.repeat().equals(XBRepeat.ONE_OR_MORE) || er.repeat().equals(XBRepeat.ONE))
                c.valueReq(true);

            if (er.repeat().equals(XBRepeat.ZERO_OR_MORE) || er.repeat().equals(XBRepeat.ONE_OR_MORE))
                c.valueRepeat(true);

            prop = new ContentProperty(c, er);
            prop.genProp();
            // Records the property's name, conversion and kind under the pair of outer class name
            // and referenced id.
            c.classPropertyInfo(
                    new ClassPropertyKey(outer.name(), er.name().id()),
                    new PropertyInfo(prop.name(), c.conversion(), prop.getKind()));

            return prop;
        }

        // otherwise inline the element
        c.inline(true);

        if (er.repeat().equals(XBRepeat.ONE_OR_MORE) || er.repeat().equals(XBRepeat.ONE))
            c.valueReq(true);

        if (er.repeat().equals(XBRepeat.ZERO_OR_MORE) || er.repeat().equals(XBRepeat.ONE_OR_MORE))
            c.valueRepeat(true);

        // Requires er.name() to be an XBElement, or the cast throws ClassCastException.
        // Element.genProp then accepts only PCDATA or a conversion of it.
        prop = (new Element()).genProp(c, (XBElement)er.name());
        return prop;
    }

    @Override
    public void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter) {
        // prop is set only by genProp; before that call it is null.
        prop.genMarshal(obody, mbody, marshaller, xmlwriter);
    }

    @Override
    public void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps) {
        prop.genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
    }

    @Override
    public void genValidate(Block b, Var validator) {
        prop.genValidate(b, validator);
    }

    @Override
    public void genValidateThis(Block b) {
        prop.genValidateThis(b);
    }


    @Override
    public void genToString(Block b, Var buf) {
        prop.genToString(b, buf);
    }

    @Override
    public void genEquals(Block b, Var other) {
        prop.genEquals(b, other);
    }

    @Override
    public void genHashCode(Block b, Var hash){
        prop.genHashCode(b, hash);
    }
}
