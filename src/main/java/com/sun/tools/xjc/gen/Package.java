/*
 * Collects top-level classes and writes each to its own source file under a root directory laid
 * out by package name. The shared LANG and UTIL instances hold no classes unless some are added.
 */
package com.sun.tools.xjc.gen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A package of generated classes, or a known package to import from (LANG, UTIL). An empty name
 * is the unnamed package.
 */
public class Package {

    public static final Package LANG = new Package("java.lang");
    public static final Package UTIL = new Package("java.util");

    private String name;
    private List classes = new ArrayList();

    public Package(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }

    /** Adds a top-level class. */
    public DefinedClass _class(int mods, String name) {
        DefinedClass c = new DefinedClass(this, null, mods, name);
        classes.add(c);
        return c;
    }

    /** Writes each top-level class to dir/package path/Name.java, creating the folders. */
    public void build(File dir) throws IOException {
        // An empty name writes straight into dir; "a.b" becomes dir/a/b using the platform
        // separator.
        File folder = name.length() == 0 ? dir : new File(dir, name.replace('.', File.separatorChar));
        Files.createDirectories(folder.toPath());
        for (Iterator it = classes.iterator(); it.hasNext(); ) {
            DefinedClass c = (DefinedClass) it.next();
            File file = new File(folder, c.name() + ".java");
            // Each file gets its own UTF-8 writer, closed in finally even if write throws; an
            // exception stops the loop, so later classes are not written.
            Formatter f = new Formatter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8));
            try {
                c.write(f);
            } finally {
                f.close();
            }
        }
    }
}
