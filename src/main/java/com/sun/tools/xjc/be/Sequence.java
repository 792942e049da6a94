/*
 * Generates code for an XML sequence by turning each item into a part (an element reference, a
 * choice or a nested sequence), each with a child context that has no bind. generate builds every
 * part and adds its accessors at once. The other gen* methods forward to the parts in item order,
 * so generated statements follow the sequence's order. generate must run before any forwarding
 * method, since parts stays empty until then.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBExpr;
import com.sun.tools.xjc.xjb.XBSequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A sequence: one part per item, in order, each with a context of its own. generate also runs
 * each part's genProp; every gen* method is forwarded to the parts in order. The sequence's own
 * repeat is not generated.
 */
public class Sequence implements ContentParticle, SequenceExpr {
    /**
     * SequenceExpr parts in item order, filled only by generate.
     */
    private List parts = new ArrayList();

    public void generate(Context ctx, XBExpr exp) {
        for (Iterator it = ((XBSequence) exp).contents().iterator(); it.hasNext(); ) {
            final Object item = it.next();
            SequenceExpr part;
            // Dispatch goes by the item's runtime class; anything else, null included, throws
            // UnexpectedTypeException naming it.
            if (item instanceof XBElementRef)
                part = new ElementRef();
            else if (item instanceof XBChoice)
                part = new Choice();
            else if (item instanceof XBSequence)
                part = new Sequence();
            else
                throw new UnexpectedTypeException(item);
            Context child = new Context(ctx);
            // each item is a property of its own, named by its element, not by an enclosing bind
            child.bind(null);
            // generate runs before genProp so the part has its context and type when its accessors
            // are added; the returned Property is not kept.
            part.generate(child, (XBExpr) item);
            part.genProp();
            parts.add(part);
        }
    }

    /** The parts' properties are made by generate; a sequence has none of its own. */
    public Property genProp() {
        // Returning null means a nested sequence adds nothing when its parent calls genProp on it
        // after generate.
        return null;
    }

    public void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genMarshal(obody, mbody, marshaller, xmlwriter);
    }

    public void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genUnmarshal(obody, ubody, xmlscanner, unmarshaller, maps);
    }

    public void genValidate(Block b, Var validator) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genValidate(b, validator);
    }

    public void genValidateThis(Block b) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genValidateThis(b);
    }

    public void genToString(Block b, Var buf) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genToString(b, buf);
    }

    public void genEquals(Block b, Var other) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genEquals(b, other);
    }

    public void genHashCode(Block b, Var hash) {
        for (Iterator it = parts.iterator(); it.hasNext(); )
            ((SequenceExpr) it.next()).genHashCode(b, hash);
    }
}
