package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBExpr;

/**
 * Implementations may keep state from generate and genProp. ElementRef's gen* methods need genProp
 * to have run first.
 */
public interface Expr {

    /**
     * Prepares code generation for the given expression.
     *
     * @param ctx the type-context, where all class names are defined within
     * @param exp the expression to generate
     */
    void generate(Context ctx, XBExpr exp);

    Property genProp();

    void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter);

    void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps);

    /**
     * Generates source code that validates the property.
     */
    void genValidate(Block b, Var validator);
    void genValidateThis(Block b);

    void genToString(Block b, Var buf);

    void genEquals(Block b, Var other);

    void genHashCode(Block b, Var hash);
}
