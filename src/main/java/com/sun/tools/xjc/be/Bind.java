/*
 * Turns one bind into a generated property. generate records the bind, its name and any conversion
 * type in the context. It then unwraps a convert, picks a part by the content's kind, and runs the
 * part's generate and genProp at once. The part and the property are kept, so the later gen* calls
 * emit their code through that one part. For attribute content no part is made: part stays null
 * and every gen* call emits nothing.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBAttribute;
import com.sun.tools.xjc.xjb.XBBind;
import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBConvert;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBExpr;
import com.sun.tools.xjc.xjb.XBPCData;
import com.sun.tools.xjc.xjb.XBSequence;

/**
 * A bind: its content becomes a part whose property is named by the bind, an array or, with
 * collection="list", a list when repeated. A convert around the content sets the value's type.
 * A bound attribute adds no part, as attributes are not generated. generate also runs the part's
 * genProp; every gen* method is forwarded to the part.
 */
public class Bind implements Expr {
    private Expr part;
    private Property prop;

    public void generate(Context ctx, XBExpr exp) {
        XBBind b = (XBBind) exp;
        // The bind goes into the context before the part is built, so a Choice below it sees a
        // non-null bind and keeps this name instead of deriving one from its alternatives.
        ctx.bind(b);
        ctx.name(b.name());
        XBExpr content = b.content();
        if (content instanceof XBConvert) {
            // ctx.conversion also makes this conversion the one in effect, so Fragment.print and
            // Fragment.parse later use its print and parse methods.
            ctx.type(ctx.conversion(((XBConvert) content).name()));
            // Only one convert layer is unwrapped; a convert nested inside it matches none of the
            // checks below and throws.
            content = ((XBConvert) content).content();
        }
        if (content instanceof XBElementRef) {
            part = new ElementRef();
        } else if (content instanceof XBSequence) {
            part = new Sequence();
        } else if (content instanceof XBChoice) {
            part = new Choice();
        } else if (content instanceof XBPCData) {
            part = new PCData();
        } else if (content instanceof XBAttribute) {
            return;
        } else {
            throw new UnexpectedTypeException(content);
        }
        part.generate(ctx, content);
        // genProp runs here, not on demand, so prop is already set when the enclosing code asks
        // for it.
        prop = part.genProp();
    }

    /** The property of the bound content; null for a sequence or an attribute. */
    public Property genProp() {
        return prop;
    }

    public void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter) {
        // part is null only for attribute content; this check keeps such a bind silent in every
        // gen* method.
        if (part != null)
            part.genMarshal(obody, mbody, marshaller, xmlwriter);
    }

    public void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps) {
        if (part != null)
            part.genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
    }

    public void genValidate(Block b, Var validator) {
        if (part != null)
            part.genValidate(b, validator);
    }

    public void genValidateThis(Block b) {
        if (part != null)
            part.genValidateThis(b);
    }

    public void genToString(Block b, Var buf) {
        if (part != null)
            part.genToString(b, buf);
    }

    public void genEquals(Block b, Var other) {
        if (part != null)
            part.genEquals(b, other);
    }

    public void genHashCode(Block b, Var hash) {
        if (part != null)
            part.genHashCode(b, hash);
    }
}
