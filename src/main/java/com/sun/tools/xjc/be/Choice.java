/*
 * Generates one property for a choice group. generate only keeps the context and the choice, and
 * outside a bind it builds the property name by joining the ids of the element-ref alternatives
 * with -or-. genProp then sets the type, requiredness and repetition in that same context and
 * builds a ContentProperty, which emits all later code. The context is the caller's own object, so
 * the name and flags set here stay set in it.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBExpr;
import com.sun.tools.xjc.xjb.XBRepeat;

import java.util.Iterator;

/**
 * A choice: one property holds whichever alternative occurs, of the choice's type, or
 * MarshallableObject if it names none. Outside a bind the property is named by the alternatives'
 * elements, so author|editor gives AuthorOrEditor. Elements are read through the dispatcher; a
 * repeated choice with pcdata among its alternatives is mixed content. Every gen* method delegates
 * to the property, so genProp must run first.
 */
public class Choice implements ContentParticle, SequenceExpr {
    private Context c;
    private XBChoice x;
    private Property prop;

    public void generate(Context ctx, XBExpr exp) {
        c = ctx;
        x = (XBChoice) exp;
        if (c.bind() == null) {
            String name = "";
            // Alternatives other than element-refs, such as pcdata, add nothing to the name. For
            // author|editor the name goes "author", then "author-or-editor"; with only pcdata it
            // stays empty.
            for (Iterator it = x.contents().iterator(); it.hasNext(); ) {
                final Object item = it.next();
                if (item instanceof XBElementRef)
                    name += (name.length() == 0 ? "" : "-or-") + ((XBElementRef) item).name().id();
            }
            c.name(name);
        }
    }

    public Property genProp() {
        c.type(x.type() != null ? c.javaType(x.type())
               : c.outerClass()._import("javax.xml.bind", "MarshallableObject"));
        // A repeat of 1 or + means one alternative must occur. Other repeats never reset valueReq,
        // so a true inherited from the context stays true.
        if (x.repeat().equals(XBRepeat.ONE_OR_MORE) || x.repeat().equals(XBRepeat.ONE))
            c.valueReq(true);
        // A repeat of * or + makes the property hold several values.
        if (x.repeat().equals(XBRepeat.ZERO_OR_MORE) || x.repeat().equals(XBRepeat.ONE_OR_MORE))
            c.valueRepeat(true);
        c.gc(true);
        prop = new ContentProperty(c, x);
        prop.genProp();
        return prop;
    }

    public void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter) {
        prop.genMarshal(obody, mbody, marshaller, xmlwriter);
    }

    public void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps) {
        prop.genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
    }

    public void genValidate(Block b, Var validator) {
        prop.genValidate(b, validator);
    }

    public void genValidateThis(Block b) {
        prop.genValidateThis(b);
    }

    public void genToString(Block b, Var buf) {
        prop.genToString(b, buf);
    }

    public void genEquals(Block b, Var other) {
        prop.genEquals(b, other);
    }

    public void genHashCode(Block b, Var hash) {
        prop.genHashCode(b, hash);
    }
}
