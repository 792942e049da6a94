/*
 * Builds a class being generated and writes it as Java source. A nested class keeps a link to its
 * enclosing class, and _import walks those links to the top-level class. Imports from any depth
 * therefore end up in one sorted set, written once at the head of the unit. write is for the
 * top-level class; declare writes any class, recursing into nested ones after its fields and
 * methods.
 */
package com.sun.tools.xjc.gen;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A class being generated, top-level in a Package or nested in another DefinedClass. Its members
 * are written in groups, each in the order added: fields, then constructors and methods, then
 * nested classes. Imports are kept by the top-level class, which writes them in its compilation
 * unit.
 */
public class DefinedClass extends Class {

    private Package pkg;
    /** The enclosing class; null for a top-level class. */
    private DefinedClass outer;
    private Mods mods;
    private Class superclass;
    private List interfaces = new ArrayList();
    private List fields = new ArrayList();
    private List methods = new ArrayList();
    private List classes = new ArrayList();
    /** Qualified names to import, sorted; used on the top-level class only. */
    private Set imports = new TreeSet();

    DefinedClass(Package pkg, DefinedClass outer, int mods, String name) {
        super(name);
        this.pkg = pkg;
        this.outer = outer;
        this.mods = new Mods(mods);
    }

    /** Adds a nested class. */
    public DefinedClass _class(int mods, String name) {
        // The nested class shares this class's package, so _import skips that package for it too.
        DefinedClass c = new DefinedClass(pkg, this, mods, name);
        classes.add(c);
        return c;
    }

    public Var field(int mods, Type type, String name) {
        Var v = new Var(new Mods(mods), type, name, null);
        fields.add(v);
        return v;
    }

    /**
     * Returns a reference to the named class and records its import, except for java.lang and
     * this class's own package.
     */
    public Class _import(String packageName, String name) {
        // E.g. _import("java.util", "List") in a nested class adds java.util.List to the top-level
        // class and returns a Class written as List.
        if (!packageName.equals(Package.LANG.name()) && !packageName.equals(pkg.name())) {
            DefinedClass top = this;
            while (top.outer != null)
                top = top.outer;
            top.imports.add(packageName + "." + name);
        }
        return new Class(name);
    }

    public Class _import(Package p, String name) {
        return _import(p.name(), name);
    }

    public Method constructor(int mods) {
        // A constructor is a Method with a null return type, named after the class.
        Method m = new Method(mods, null, name());
        methods.add(m);
        return m;
    }

    public Method method(int mods, Type type, String name) {
        Method m = new Method(mods, type, name);
        methods.add(m);
        return m;
    }

    public DefinedClass _extends(Class superclass) {
        this.superclass = superclass;
        return this;
    }

    public DefinedClass _implements(Class iface) {
        interfaces.add(iface);
        return this;
    }

    /** Writes this top-level class as a compilation unit: package, imports, the class. */
    void write(Formatter f) {
        // An empty package name means the default package, so no package line is written.
        if (pkg.name().length() > 0)
            f.p("package").p(pkg.name()).p(';').nl().nl();
        for (Iterator it = imports.iterator(); it.hasNext(); )
            f.p("import").p((String) it.next()).p(';').nl();
        if (!imports.isEmpty())
            f.nl();
        declare(f);
    }

    private void declare(Formatter f) {
        f.g(mods).p("class").p(name());
        if (superclass != null)
            f.p("extends").g(superclass);
        for (int n = 0; n < interfaces.size(); n++)
            f.p(n == 0 ? "implements" : ", ").g((Class) interfaces.get(n));
        f.p('{').nl().i();
        for (Iterator it = fields.iterator(); it.hasNext(); )
            f.d((Var) it.next());
        for (Iterator it = methods.iterator(); it.hasNext(); ) {
            // A blank line goes before each method and each nested class.
            f.nl();
            ((Method) it.next()).declare(f);
        }
        for (Iterator it = classes.iterator(); it.hasNext(); ) {
            f.nl();
            ((DefinedClass) it.next()).declare(f);
        }
        f.o().p('}').nl();
    }
}
