/*
 * Models one property of a generated class and emits the code that supports it. The constructor
 * settles the value type (String when none is given, boxed when a primitive is repeated or has no
 * bind), picks the kind, derives propName and declares the private field, plus a nested predicate
 * class for lists. The gen* methods then append accessors and the field's share of toString,
 * equals and hashCode to blocks the caller owns, while subclasses supply marshal, unmarshal and
 * validation code. All of them rely on kind, propName and f, which only the constructor sets.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Block;
import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Expression;
import com.sun.tools.xjc.gen.Method;
import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Op;
import com.sun.tools.xjc.gen.Package;
import com.sun.tools.xjc.gen.Type;
import com.sun.tools.xjc.gen.Var;
import com.sun.tools.xjc.xjb.XBBind;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.dotclass;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;
import static com.sun.tools.xjc.gen.Expr.ref;

/**
 * A property of the generated class: a private field _Name holding a value of c.type(), in one of
 * five kinds:
 * 0 a primitive with a has_ flag, 1 an array of primitives, 2 a single object, 3 an array of
 * objects, 4 a java.util.List checked by a predicate.
 * A repeated value is an array, or a list if its bind says collection="list". Kind 1 is never
 * chosen and kind 0 only under a bind: a repeated or unbound primitive is boxed instead, since
 * the array code cannot take primitives and kind 0 names the bind in its errors.
 */
public abstract class Property {
    protected Context c;
    /**
     * Set once by the constructor; the gen* methods branch on it and treat 1 and 3 alike as
     * arrays.
     */
    protected int kind;
    /** The property name as a Java name with a capital first letter, from the bind or element. */
    protected String propName;
    /**
     * The generated field on the outer class, typed c.type(), an array of it for kind 3, or
     * java.util.List for kind 4.
     */
    protected Var f;
    /** The has_ flag of kind 0, made by the subclass. */
    protected Var h;
    /** Kind 4: the predicate class, and an expression of an instance of it. */
    protected Type pred;
    protected Expression p;

    protected Property(Context context) {
        c = context;
        DefinedClass outer = c.outerClass();
        if (c.type() == null)
            c.type(outer._import(Package.LANG, "String"));
        // Boxing happens before the kind is chosen, so a repeated int becomes Integer and lands in
        // kind 3 or 4.
        if (c.type().isPrimitive() && (c.valueRepeat() || c.bind() == null))
            c.type(outer._import(Package.LANG, Fragment.wrapper(c.type())));

        // The bind's name wins over the element name, e.g. a bind named surname gives propName
        // Surname and field _Surname.
        propName = javaName(c.bind() != null ? c.bind().name() : c.name());
        if (c.valueRepeat())
            kind = c.bind() != null && c.bind().collection() == XBBind.Collection.LIST ? 4 : 3;
        else
            kind = c.type().isPrimitive() ? 0 : 2;

        Type fieldType = c.type();
        if (kind == 3)
            fieldType = c.type().array();
        if (kind == 4) {
            fieldType = outer._import(Package.UTIL, "List");
            genPredicate(outer);
        }
        f = outer.field(Mods.PRIVATE, fieldType, "_" + propName);
    }

    /**
     * Kind 4: a nested class that rejects list items not of c.type(), as
     * private static class NamePredicate implements PredicatedLists.Predicate.
     */
    private void genPredicate(DefinedClass outer) {
        DefinedClass pc = outer._class(Mods.PRIVATE | Mods.STATIC, propName + "Predicate");
        pc._implements(outer._import("javax.xml.bind.PredicatedLists", "Predicate"));
        Method check = pc.method(Mods.PUBLIC, Type.VOID, "check");
        Var o = check.param(outer._import(Package.LANG, "Object"), "o");
        // The cast needs a class type; kind 4 implies a repeated value, so any primitive was
        // already boxed by the constructor.
        Expression itemClass = dotclass((com.sun.tools.xjc.gen.Class) c.type());
        // Class.isInstance is false for null, so the generated check throws for null items as well
        // as for items of another class.
        check.body()._if(Op.not(invoke(itemClass, "isInstance").arg(o)))._then()
            ._throw(_new(outer._import("javax.xml.bind", "InvalidContentObjectException"))
                    .arg(o).arg(itemClass));
        pred = pc;
        p = _new(pc);
    }

    /** "first-name" -> "FirstName": the characters after a non-Java-name character capitalized. */
    private static String javaName(String xmlName) {
        StringBuffer b = new StringBuffer();
        boolean up = true;
        for (int n = 0; n < xmlName.length(); n++) {
            char ch = xmlName.charAt(n);
            // Separators are dropped, and '_', '$' and digits count as identifier parts, so "a_b"
            // gives "A_b" and "x-1" gives "X1".
            if (!Character.isJavaIdentifierPart(ch)) {
                up = true;
            } else {
                b.append(up ? Character.toUpperCase(ch) : ch);
                up = false;
            }
        }
        return b.toString();
    }

    public String name() { return propName; }

    public int getKind() { return kind; }

    /**
     * Adds the accessors: getName/setName, or name()/name(v) when the options turn the get/set
     * prefixes off. A list has only the getter; the caller changes the list itself. Setting a
     * kind 0 value sets its has_ flag.
     */
    public void genProp() {
        DefinedClass outer = c.outerClass();
        boolean prefixes = c.options() == null || c.options().accessMethodGetSetPrefixes();
        // Lowers only the first character, FirstName giving firstName; an empty propName makes
        // charAt(0) throw.
        String bare = Character.toLowerCase(propName.charAt(0)) + propName.substring(1);
        outer.method(Mods.PUBLIC, f.type(), prefixes ? "get" + propName : bare).body()._return(f);
        // A list gets no setter, so callers change the list the getter returns.
        if (kind == 4)
            return;
        Method set = outer.method(Mods.PUBLIC, Type.VOID, prefixes ? "set" + propName : bare);
        Var v = set.param(f.type(), "v");
        set.body().assign(f, v);
        // Only the setter raises the has_ flag, and genEquals compares the flags before the
        // values.
        if (kind == 0)
            set.body().assign(h, lit(true));
    }

    public abstract void genMarshal(Block obody, Block mbody, Var marshaller, Var xmlwriter);

    public abstract void genUnmarshal(Block obody, Block ubody, Var xmlscanner, Var unmarshaller, Var maps);

    public abstract void genValidate(Block b, Var validator);

    public abstract void genValidateThis(Block b);

    /**
     * Appends the value to the StringBuffer buf. An array is appended as a list, only when it is
     * not null and after its label " name=", since the caller writes neither for arrays.
     */
    public void genToString(Block b, Var buf) {
        if (kind == 1 || kind == 3) {
            // b is rebound to the then block so both appends are generated inside the null check;
            // a null array appends nothing.
            b = b._if(Op.ne(f, com.sun.tools.xjc.gen.Expr._null()))._then();
            b.invoke(buf, "append").arg(lit(" " + c.name() + "="));
            b.invoke(buf, "append").arg(invoke(util("Arrays"), "asList").arg(f));
        } else {
            b.invoke(buf, "append").arg(f);
        }
    }

    /** Adds: if the values (and kind 0 flags) differ from those of other, return false. */
    public void genEquals(Block b, Var other) {
        // Equal values with different has_ flags still make the objects unequal, because this test
        // runs first.
        if (kind == 0)
            b._if(Op.ne(h, ref(other, h.name())))._then()._return(lit(false));
        // Arrays.equals compares element by element; Objects.equals is null-safe and for a List
        // compares contents.
        String by = (kind == 1 || kind == 3) ? "Arrays" : "Objects";
        b._if(Op.not(invoke(util(by), "equals").arg(f).arg(ref(other, f.name()))))._then()
            ._return(lit(false));
    }

    /** Adds hash = Objects.hash(hash, value), arrays hashed by their elements. */
    public void genHashCode(Block b, Var hash) {
        Expression value = f;
        // Arrays.hashCode matches the Arrays.equals used in genEquals, where an array's own
        // hashCode would be identity-based.
        if (kind == 1 || kind == 3)
            value = invoke(util("Arrays"), "hashCode").arg(f);
        // Each property folds its hash into the running value, so the result depends on the order
        // the caller visits properties.
        b.assign(hash, invoke(util("Objects"), "hash").arg(hash).arg(value));
    }

    /**
     * Imports the named class from Package.UTIL into the top-level class and returns a reference
     * by simple name.
     */
    private com.sun.tools.xjc.gen.Class util(String name) {
        return c.outerClass()._import(Package.UTIL, name);
    }
}
