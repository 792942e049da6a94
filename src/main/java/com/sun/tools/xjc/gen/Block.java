/*
 * Collects statements and local variable declarations and writes them inside braces, indented one
 * level more. Each builder method adds the new node first and returns it, so the caller fills it
 * in afterwards (arguments, branches, loop bodies). Those later changes still appear because
 * entries keeps the object itself.
 */
package com.sun.tools.xjc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A block of statements and local declarations, written in the order they were added. generate
 * writes it from '{' to '}' with no line end after it; state adds the line end.
 */
public class Block implements Generable, Statement {

    private List entries = new ArrayList();

    Block() {
    }

    /**
     * Returns its argument so the typed builders below can cast it back to the node they created.
     */
    private Statement add(Statement s) {
        entries.add(s);
        return s;
    }

    /** Adds a nested block and returns it. */
    public Block block() {
        return (Block) add(new Block());
    }

    /** Adds a call of the named method on target; arguments follow with arg. */
    public Invocation invoke(Expression target, String method) {
        return (Invocation) add(new Invocation(target, method));
    }

    public Conditional _if(Expression test) {
        return (Conditional) add(new Conditional(test));
    }

    public WhileLoop _while(Expression test) {
        return (WhileLoop) add(new WhileLoop(test));
    }

    public ForLoop _for() {
        return (ForLoop) add(new ForLoop());
    }

    /** Declares a local variable with no initializer. */
    public Var decl(Type type, String name) {
        return decl(type, name, null);
    }

    public Var decl(Type type, String name, Expression init) {
        // Added directly rather than through add, because a Var is a Declaration and generate
        // writes it with Formatter.d.
        Var v = new Var(new Mods(0), type, name, init);
        entries.add(v);
        return v;
    }

    public void assign(AssignmentTarget target, Expression value) {
        add(new Assignment(target, value));
    }

    public TryBlock _try() {
        return (TryBlock) add(new TryBlock());
    }

    public void _throw(Expression exception) {
        add(new Throw(exception));
    }

    public void _return(Expression value) {
        add(new Return(value));
    }

    public void _break() {
        add(new Break());
    }

    public void generate(Formatter f) {
        // The line end after '{' puts every entry on its own line at the new indent level.
        f.p('{').nl().i();
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            Object entry = it.next();
            if (entry instanceof Declaration)
                f.d((Declaration) entry);
            else
                f.s((Statement) entry);
        }
        // No line end after '}', so Conditional can put else on the same line; state or the
        // enclosing statement adds it.
        f.o().p('}');
    }

    public void state(Formatter f) {
        f.g(this).nl();
    }

    private static class Assignment implements Statement {
        private AssignmentTarget target;
        private Expression value;
        Assignment(AssignmentTarget target, Expression value) {
            this.target = target;
            this.value = value;
        }
        public void state(Formatter f) {
            // Formatter puts spaces around '=', so this prints x = v;.
            f.g(target).p('=').g(value).p(';').nl();
        }
    }

    private static class Return implements Statement {
        private Expression value;
        Return(Expression value) { this.value = value; }
        public void state(Formatter f) {
            // The trailing space in "return " stops Formatter from adding another before the
            // value.
            f.p("return ").g(value).p(';').nl();
        }
    }

    private static class Break implements Statement {
        public void state(Formatter f) {
            f.p("break;").nl();
        }
    }
}
