/*
 * Carries two kinds of state. The per-scope settings are what the parts read and write while
 * generating: outer class, mode, name, type, conversion in effect, bind and value flags. The maps
 * are shared across one generation run. Generator makes one root context, and each class, element
 * or enumeration gets new Context(parent), so a changed setting stays below that point while a
 * registration is seen everywhere. The copy constructor copies references, so the options, package
 * and registries are the same objects in every context.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.DefinedClass;
import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Package;
import com.sun.tools.xjc.gen.Type;
import com.sun.tools.xjc.xjb.XBBind;
import com.sun.tools.xjc.xjb.XBConversion;
import com.sun.tools.xjc.xjb.XBMode;
import com.sun.tools.xjc.xjb.XBOptions;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * The state of the code being built. The settings are scoped: a child context starts with a copy
 * of its parent's and changes only its own. The registries (conversions, element classes,
 * property infos) are shared by a root context and all contexts made from it.
 */
public class Context {
    private DefinedClass outerClass;
    private Package _package;
    private int mode;
    private String name;
    private String ename;
    private Type type;
    private XBConversion conversion;
    private XBBind bind;
    private boolean inline;
    private boolean valueReq;
    private boolean valueRepeat;
    private boolean gc;

    private XBOptions options;
    /** conversion name -> XBConversion */
    private Map conversions;
    /** element name -> name of the class generated for it, filled before any class is generated */
    private Map meClsNames;
    /** element name -> DefinedClass, filled as the classes are generated; sorted by name */
    private Map marshallableElements;
    /**
     * ClassPropertyKey -> PropertyInfo, written through classPropertyInfo.
     */
    private Map classPropertyInfos;

    /**
     * A root context: top level (no outer class) in the package, with the mode of generated
     * classes (1 public, 0 package) and the document's options, which may be null.
     */
    public Context(Package pkg, int mode, XBOptions options) {
        this._package = pkg;
        this.mode = mode;
        this.options = options;
        // The registries are created only here; every context derived from this one shares these
        // same maps.
        conversions = new HashMap();
        meClsNames = new HashMap();
        marshallableElements = new TreeMap();
        classPropertyInfos = new HashMap();
    }

    public Context(Context parent) {
        // Reassigning a copied setting in the child leaves the parent unchanged; the copied
        // objects themselves (outer class, type, bind) are not duplicated.
        outerClass = parent.outerClass;
        _package = parent._package;
        mode = parent.mode;
        name = parent.name;
        ename = parent.ename;
        type = parent.type;
        conversion = parent.conversion;
        bind = parent.bind;
        inline = parent.inline;
        valueReq = parent.valueReq;
        valueRepeat = parent.valueRepeat;
        gc = parent.gc;
        options = parent.options;
        conversions = parent.conversions;
        meClsNames = parent.meClsNames;
        marshallableElements = parent.marshallableElements;
        classPropertyInfos = parent.classPropertyInfos;
    }

    /** The modifier bits for a mode: public 1, package 0. */
    static int mode(XBMode m) {
        // Any mode other than PUBLIC gives 0.
        return m.equals(XBMode.PUBLIC) ? Mods.PUBLIC : 0;
    }

    public DefinedClass outerClass() { return outerClass; }
    public void outerClass(DefinedClass c) { outerClass = c; }

    public Package _package() { return _package; }

    public int mode() { return mode; }
    public void mode(int m) { mode = m; }

    public String name() { return name; }
    public void name(String n) { name = n; }

    public void ename(String n) { ename = n; }

    public Type type() { return type; }
    public void type(Type t) { type = t; }

    public XBBind bind() { return bind; }
    public void bind(XBBind b) { bind = b; }

    public boolean inline() { return inline; }
    public void inline(boolean b) { inline = b; }

    public boolean valueReq() { return valueReq; }
    public void valueReq(boolean b) { valueReq = b; }

    public boolean valueRepeat() { return valueRepeat; }
    public void valueRepeat(boolean b) { valueRepeat = b; }

    /** True inside a choice: its one property takes several elements, so no at-most-one check. */
    public boolean gc() { return gc; }
    public void gc(boolean b) { gc = b; }

    public XBOptions options() { return options; }

    /** Registers a declared conversion under its name. */
    public void conversion(XBConversion x) {
        conversions.put(x.name(), x);
    }

    /**
     * Makes the named conversion the one in effect and returns its Java type: the conversion's
     * type, or the name itself if the conversion gives no type or, undeclared, the name is a
     * primitive; otherwise null, so the value is a String.
     */
    public Type conversion(String name) {
        // The conversion in effect is overwritten even when the lookup fails, so an undeclared
        // name clears any conversion set earlier in this context.
        conversion = (XBConversion) conversions.get(name);
        if (conversion == null && !Fragment.PRIMITIVES.contains(name))
            return null;
        // For example, an undeclared int gives the primitive int. A conversion with type
        // java.util.Date gives an imported Date. A declared conversion foo with no type gives a
        // class foo from the generated package.
        return javaType(conversion != null && conversion.type() != null ? conversion.type() : name);
    }

    /** The conversion in effect, or null. */
    public XBConversion conversion() { return conversion; }

    /**
     * A primitive type by its keyword, else a class, imported into the outer class; a name with no
     * package is taken from the generated package.
     */
    Type javaType(String javaName) {
        if (Fragment.PRIMITIVES.contains(javaName))
            return Type.parse(javaName);
        // outerClass must be set before a class name is resolved, since the import goes through
        // it. java.util.Date imports Date from java.util; for Money, dot is -1, so Money comes
        // from the generated package.
        int dot = javaName.lastIndexOf('.');
        return outerClass._import(dot < 0 ? _package.name() : javaName.substring(0, dot),
                                  javaName.substring(dot + 1));
    }

    /** Registers the class generated for an element; done for every class before generating. */
    public void meClsName(String elementName, String className) {
        // A later class for the same element name replaces the earlier entry.
        meClsNames.put(elementName, className);
    }

    /** The name of the class generated for the element, or null if it is inlined. */
    public String meClsName(String elementName) {
        return (String) meClsNames.get(elementName);
    }

    public void marshallableElement(String elementName, DefinedClass cls) {
        marshallableElements.put(elementName, cls);
    }

    /** element name -> DefinedClass of every element generated so far, sorted by name */
    public Map marshallableElements() { return marshallableElements; }

    public void classPropertyInfo(ClassPropertyKey key, PropertyInfo info) {
        classPropertyInfos.put(key, info);
    }
}
