/*
 * Wraps character data as a property. generate only keeps the context, and genProp builds a
 * ContentProperty over a fresh XBPCData in it; that property then emits all code.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBExpr;
import com.sun.tools.xjc.xjb.XBPCData;

/**
 * Text content: a property of c.type() (String if unset) read from and written as character data,
 * or as a leaf element when the context is inline. Every gen* method delegates to that property,
 * so genProp must run first.
 */
public class PCData implements ContentParticle {
    private Context c;
    private Property prop;

    public void generate(Context ctx, XBExpr exp) {
        c = ctx;
    }

    public Property genProp() {
        return genProp(c);
    }

    /**
     * This overload lets a caller build the property in a context other than the one from
     * generate; the gen* calls use whichever property was built last.
     */
    public Property genProp(Context ctx) {
        prop = new ContentProperty(ctx, new XBPCData());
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
