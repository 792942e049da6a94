/*
 * Drives one generation run. It loads and validates the xjb document and builds the package and a
 * root context from the options. It then makes three passes over the top-level declarations and
 * writes the package to the output folder. Without options, classes are public and the package
 * name is empty; without a default-package, the package name is empty.
 */
package com.sun.tools.xjc.be;

import com.sun.tools.xjc.gen.Mods;
import com.sun.tools.xjc.gen.Package;
import com.sun.tools.xjc.xjb.XBClass;
import com.sun.tools.xjc.xjb.XBConversion;
import com.sun.tools.xjc.xjb.XBEnumeration;
import com.sun.tools.xjc.xjb.XBOptions;
import com.sun.tools.xjc.xjb.XJB;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The start: java com.sun.tools.xjc.be.Generator file.xjb outdir reads and validates the xjb
 * document and writes a .java file per class and top-level enumeration to outdir, in the folder
 * of options default-package. Top-level elements are generated where they are referenced;
 * conversions are used by the converts that name them.
 */
public class Generator {

    public static void main(String[] args) throws Exception {
        // A wrong argument count exits with status 2 before any file is opened.
        if (args.length != 2) {
            System.err.println("usage: java com.sun.tools.xjc.be.Generator file.xjb outdir");
            System.exit(2);
        }
        XJB doc;
        InputStream in = new FileInputStream(args[0]);
        // The stream is closed even when unmarshalling fails.
        try {
            doc = XJB.unmarshal(in);
        } finally {
            in.close();
        }
        doc.validate();

        XBOptions options = doc.options();
        Package pkg = new Package(options != null && options.defaultPackage() != null
                                  ? options.defaultPackage() : "");
        Context root = new Context(pkg, options != null ? Context.mode(options.defaultMode()) : Mods.PUBLIC,
                                   options);
        // Conversions and the class of each element are registered first: an element-ref looks
        // up its class, which may be declared further down.
        for (Iterator it = doc.contents().iterator(); it.hasNext(); ) {
            final Object decl = it.next();
            if (decl instanceof XBConversion)
                root.conversion((XBConversion) decl);
            else if (decl instanceof XBClass)
                root.meClsName(((XBClass) decl).element().name(), ((XBClass) decl).name());
        }
        // The second pass gives each class and top-level enumeration its own child of root; the
        // classes are kept for the third pass.
        List classes = new ArrayList();
        for (Iterator it = doc.contents().iterator(); it.hasNext(); ) {
            final Object decl = it.next();
            if (decl instanceof XBClass) {
                Class cls = new Class();
                cls.generate(new Context(root), (XBClass) decl);
                classes.add(cls);
            } else if (decl instanceof XBEnumeration) {
                new Enumeration().generate(new Context(root), (XBEnumeration) decl);
            }
        }
        // newDispatcher reads marshallableElements, which is filled while the classes are
        // generated, so it waits until every class is done.
        for (Iterator it = classes.iterator(); it.hasNext(); )
            ((Class) it.next()).genNewDispatcher();
        // Nothing is written until all three passes have finished.
        pkg.build(new File(args[1]));
    }
}
