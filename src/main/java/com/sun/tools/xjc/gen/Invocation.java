/*
 * Represents a method or constructor call with its arguments, in the order arg added them. It is
 * created empty, and arguments can still be added after it has been placed in a block.
 */
package com.sun.tools.xjc.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * A method call on an object (e.m(..)) or a class (C.m(..)), or a constructor call (new T(..)).
 * Used as a statement, it is written with ';' and a line end.
 */
public class Invocation implements Expression, Statement {

    /** The object or class the method is called on; null for a constructor call. */
    private Generable target;
    private String method;
    /** The type a constructor call creates. */
    private Type type;
    private List args = new ArrayList();

    Invocation(Generable target, String method) {
        this.target = target;
        this.method = method;
    }

    Invocation(Type type) {
        this.type = type;
    }

    public Invocation arg(Expression arg) {
        args.add(arg);
        return this;
    }

    public void generate(Formatter f) {
        if (target == null) {
            // Constructor form: Formatter puts a space between new and the type name.
            f.p("new").g(type);
        } else {
            f.g(target).p('.').p(method);
        }
        f.p('(');
        for (int n = 0; n < args.size(); n++) {
            if (n > 0)
                f.p(", ");
            f.g((Expression) args.get(n));
        }
        f.p(')');
    }

    public void state(Formatter f) {
        // As a statement it gets ';' and a line end, e.g. buf.append(x);.
        f.g(this).p(';').nl();
    }
}
