/*
 * Works out whether an xjb content expression is required, repeatable, mixed, empty or pcdata,
 * recursing into sequence and choice items. repeat and contents give every kind a uniform view. A
 * kind with no repeat of its own is neither required nor repeatable, and a kind with no items
 * yields an empty list. Only the expression is held, so each query recomputes from it.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.xjb.XBChoice;
import com.sun.tools.xjc.xjb.XBContentExpr;
import com.sun.tools.xjc.xjb.XBElementRef;
import com.sun.tools.xjc.xjb.XBPCData;
import com.sun.tools.xjc.xjb.XBRepeat;
import com.sun.tools.xjc.xjb.XBSequence;

import java.util.Iterator;
import java.util.List;

/**
 * Answers what a content expression allows. A repeat of 1 or + makes an element-ref, sequence or
 * choice required, * or + makes it repeatable; pcdata is neither.
 */
class ContentType {
    private XBContentExpr expr;

    ContentType(XBContentExpr expr) {
        this.expr = expr;
    }

    /**
     * At least one occurrence is needed: a sequence needs one of its items, a choice all of its
     * alternatives, to be required.
     */
    boolean isRequired() {
        return isRequired(expr);
    }

    private static boolean isRequired(XBContentExpr x) {
        XBRepeat r = repeat(x);
        // Any repeat but 1 or + stops here, so ? or * makes even an expression with required items
        // optional.
        if (r == null || !(r.equals(XBRepeat.ONE) || r.equals(XBRepeat.ONE_OR_MORE)))
            return false;
        if (x instanceof XBElementRef)
            return true;
        List items = contents(x);
        boolean any = false;
        // With no items, all starts false, so an empty choice isn't required; any also starts
        // false, so an empty sequence isn't either.
        boolean all = !items.isEmpty();
        for (Iterator it = items.iterator(); it.hasNext(); ) {
            boolean req = isRequired((XBContentExpr) it.next());
            any |= req;
            all &= req;
        }
        // For example, sequence(a?, b) with repeat 1 is required because b is. choice(a, b?) is
        // not, since b? can be the one chosen.
        return x instanceof XBSequence ? any : all;
    }

    /**
     * More than one occurrence is allowed, by the expression's own repeat or by an item's.
     */
    boolean isRepeatable() {
        return isRepeatable(expr);
    }

    private static boolean isRepeatable(XBContentExpr x) {
        XBRepeat r = repeat(x);
        if (r == null)
            return false;
        // Unlike isRequired, an item's repeat counts even when the outer repeat is 1: sequence(a*)
        // is repeatable.
        if (r.equals(XBRepeat.ZERO_OR_MORE) || r.equals(XBRepeat.ONE_OR_MORE))
            return true;
        for (Iterator it = contents(x).iterator(); it.hasNext(); )
            if (isRepeatable((XBContentExpr) it.next()))
                return true;
        return false;
    }

    /**
     * A repeatable choice between pcdata and elements.
     */
    boolean isMixed() {
        // (pcdata | em)* is mixed. (pcdata)* is not, having no other item, and (pcdata | em) is
        // not, being not repeatable.
        if (!(expr instanceof XBChoice) || !isRepeatable())
            return false;
        boolean pcdata = false;
        boolean other = false;
        for (Iterator it = contents(expr).iterator(); it.hasNext(); ) {
            if (it.next() instanceof XBPCData)
                pcdata = true;
            else
                other = true;
        }
        return pcdata && other;
    }

    /**
     * Nothing is allowed: no expression, or a sequence or choice with no items.
     */
    boolean isEmpty() {
        return expr == null
            || ((expr instanceof XBSequence || expr instanceof XBChoice) && contents(expr).isEmpty());
    }

    /**
     * Only "pcdata" is asked for: true if the expression is pcdata.
     */
    boolean isType(String type) {
        return type.equals("pcdata") && expr instanceof XBPCData;
    }

    private static XBRepeat repeat(XBContentExpr x) {
        if (x instanceof XBElementRef)
            return ((XBElementRef) x).repeat();
        if (x instanceof XBSequence)
            return ((XBSequence) x).repeat();
        if (x instanceof XBChoice)
            return ((XBChoice) x).repeat();
        return null;
    }

    private static List contents(XBContentExpr x) {
        List items = null;
        if (x instanceof XBSequence)
            items = ((XBSequence) x).contents();
        else if (x instanceof XBChoice)
            items = ((XBChoice) x).contents();
        // Other kinds, or a null item list, give the immutable empty list, so callers can iterate
        // without null checks.
        return items == null ? java.util.Collections.EMPTY_LIST : items;
    }
}
