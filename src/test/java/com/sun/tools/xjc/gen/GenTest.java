package com.sun.tools.xjc.gen;

import static com.sun.tools.xjc.gen.Expr._new;
import static com.sun.tools.xjc.gen.Expr.cast;
import static com.sun.tools.xjc.gen.Expr.component;
import static com.sun.tools.xjc.gen.Expr.invoke;
import static com.sun.tools.xjc.gen.Expr.lit;
import static com.sun.tools.xjc.gen.Expr.ref;
import static com.sun.tools.xjc.gen.Expr.refthis;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static final String GREETING = "say \"hi\"\n\\ \t\u00e9\u00017";

    /**
     * Builds a class, writes it, compiles it and runs it:
     * <pre>
     * public class Counter implements Runnable {
     *     public static final String GREETING = "..";
     *     private List items = new ArrayList();
     *     private int runs = 0;
     *     private String name;
     *     public Counter(String name) { this.name = name; }
     *     public void run() { runs = Integer.sum(runs, 1); }
     *     public int runs() { return runs; }
     *     public String name() { return name; }
     *     public static int parse(String s) {
     *         int v; try { v = Integer.parseInt(s); } catch (NumberFormatException x) {
     *         throw new IllegalArgumentException(s, x); } return v; }
     *     public int add(String s) { if (s == null) { throw new IllegalArgumentException("null"); }
     *         items.add(s); return items.size(); }
     *     public String first() { if (items.size() > 0) { return ((String) items.get(0)); }
     *         else { return null; } }
     *     public int countUntil(String stop) { int n = 0; Iterator it = items.iterator();
     *         while (it.hasNext()) { if (((String) it.next()).equals(stop)) { break; }
     *         n = Integer.sum(n, 1); } return n; }
     *     public int totalLength() { String[] a = ((String[]) items.toArray(new String[0]));
     *         int total = 0; for (int i = 0; i < a.length; i++) { total = Integer.sum(total, a[i].length()); }
     *         return total; }
     *     public boolean has(String s) { return (s != null) && !(items.indexOf(s) < 0); }
     *     public static final class Label { public String toString() { return Counter.GREETING; } }
     * }
     * </pre>
     */
    @Test
    public void writesAClassModelThatCompilesAndRunsAsBuilt() throws Exception {
        Package pkg = new Package("demo.sub");
        DefinedClass cls = pkg._class(Mods.PUBLIC, "Counter");
        Class string = cls._import(Package.LANG, "String");
        Class integer = cls._import(Package.LANG, "Integer");
        Class list = cls._import(Package.UTIL, "List");
        cls._implements(cls._import(Package.LANG, "Runnable"));

        cls.field(Mods.PUBLIC | Mods.STATIC | Mods.FINAL, string, "GREETING").init(lit(GREETING));
        Var items = cls.field(Mods.PRIVATE, list, "items").init(_new(cls._import(Package.UTIL, "ArrayList")));
        Var runs = cls.field(Mods.PRIVATE, Type.INT, "runs").init(lit(0));
        Var name = cls.field(Mods.PRIVATE, string, "name");

        com.sun.tools.xjc.gen.Method ctor = cls.constructor(Mods.PUBLIC);
        ctor.body().assign(refthis("name"), ctor.param(string, "name"));

        cls.method(Mods.PUBLIC, Type.VOID, "run").body().assign(runs, invoke(integer, "sum").arg(runs).arg(lit(1)));
        cls.method(Mods.PUBLIC, Type.INT, "runs").body()._return(runs);
        cls.method(Mods.PUBLIC, string, "name").body()._return(name);

        com.sun.tools.xjc.gen.Method parse = cls.method(Mods.PUBLIC | Mods.STATIC, Type.INT, "parse");
        Var s = parse.param(string, "s");
        Block b = parse.body();
        Var v = b.decl(Type.INT, "v");
        TryBlock t = b._try();
        t.body().assign(v, invoke(integer, "parseInt").arg(s));
        CatchBlock c = t._catch(cls._import(Package.LANG, "NumberFormatException"));
        c.body()._throw(_new(cls._import(Package.LANG, "IllegalArgumentException")).arg(s).arg(c.param("x")));
        b._return(v);

        com.sun.tools.xjc.gen.Method add = cls.method(Mods.PUBLIC, Type.INT, "add");
        s = add.param(string, "s");
        b = add.body();
        b._if(Op.eq(s, Expr._null()))._then()
            ._throw(_new(cls._import(Package.LANG, "IllegalArgumentException")).arg(lit("null")));
        b.invoke(items, "add").arg(s);
        b._return(invoke(items, "size"));

        Conditional first = cls.method(Mods.PUBLIC, string, "first").body()
            ._if(Op.gt(invoke(items, "size"), lit(0)));
        first._then()._return(cast(string, invoke(items, "get").arg(lit(0))));
        first._else()._return(Expr._null());

        com.sun.tools.xjc.gen.Method countUntil = cls.method(Mods.PUBLIC, Type.INT, "countUntil");
        Var stop = countUntil.param(string, "stop");
        b = countUntil.body();
        Var n = b.decl(Type.INT, "n", lit(0));
        Var it = b.decl(cls._import(Package.UTIL, "Iterator"), "it", invoke(items, "iterator"));
        Block loop = b._while(invoke(it, "hasNext")).body();
        loop._if(invoke(cast(string, invoke(it, "next")), "equals").arg(stop))._then()._break();
        loop.assign(n, invoke(integer, "sum").arg(n).arg(lit(1)));
        b._return(n);

        b = cls.method(Mods.PUBLIC, Type.INT, "totalLength").body();
        Var a = b.decl(string.array(), "a", cast(string.array(), invoke(items, "toArray").arg(Expr.newArray(string))));
        Var total = b.decl(Type.INT, "total", lit(0));
        ForLoop forLoop = b._for();
        Var i = forLoop.init(Type.INT, "i", lit(0));
        forLoop.test(Op.lt(i, ref(a, "length"))).update(Op.incr(i));
        forLoop.body().assign(total, invoke(integer, "sum").arg(total).arg(invoke(component(a, i), "length")));
        b._return(total);

        com.sun.tools.xjc.gen.Method has = cls.method(Mods.PUBLIC, Type.BOOLEAN, "has");
        s = has.param(string, "s");
        has.body()._return(Op.cand(Op.ne(s, Expr._null()), Op.not(Op.lt(invoke(items, "indexOf").arg(s), lit(0)))));

        cls._class(Mods.PUBLIC | Mods.STATIC | Mods.FINAL, "Label")
            .method(Mods.PUBLIC, string, "toString").body()._return(Expr.ref(cls, "GREETING"));

        File src = tmp.newFolder("src");
        File classes = tmp.newFolder("classes");
        pkg.build(src);
        File file = new File(src, "demo/sub/Counter.java");
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text, text.startsWith("package demo.sub;\n\nimport java.util.ArrayList;\n"
            + "import java.util.Iterator;\nimport java.util.List;\n\npublic class Counter implements Runnable {\n"));

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-nowarn", "-d", classes.getPath(), file.getPath());
        assertEquals(err + "\n" + text, 0, rc);

        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() })) {
            java.lang.Class<?> counter = loader.loadClass("demo.sub.Counter");
            Object o = counter.getConstructor(String.class).newInstance("c");
            assertEquals("c", call(o, "name"));
            assertEquals(GREETING, counter.getField("GREETING").get(null));
            ((Runnable) o).run();
            ((Runnable) o).run();
            assertEquals(2, call(o, "runs"));

            assertEquals(12, call(null, counter, "parse", "12"));
            InvocationTargetException e = assertThrows(InvocationTargetException.class, () -> call(null, counter, "parse", "x"));
            assertTrue(e.getCause() instanceof IllegalArgumentException);
            assertTrue(e.getCause().getCause() instanceof NumberFormatException);

            assertEquals(null, call(o, "first"));
            assertEquals(1, call(o, "add", "ab"));
            assertEquals(2, call(o, "add", "cde"));
            e = assertThrows(InvocationTargetException.class, () -> call(o, "add", (String) null));
            assertEquals("null", e.getCause().getMessage());
            assertEquals("ab", call(o, "first"));
            assertEquals(1, call(o, "countUntil", "cde"));
            assertEquals(2, call(o, "countUntil", "zz"));
            assertEquals(5, call(o, "totalLength"));
            assertEquals(true, call(o, "has", "cde"));
            assertEquals(false, call(o, "has", "zz"));
            assertEquals(false, call(o, "has", (String) null));
            assertEquals(GREETING, loader.loadClass("demo.sub.Counter$Label").getConstructor().newInstance().toString());
        }
    }

    private static Object call(Object target, String method, String... args) throws Exception {
        return call(target, target.getClass(), method, args);
    }

    private static Object call(Object target, java.lang.Class<?> cls, String method, String... args) throws Exception {
        java.lang.Class<?>[] types = new java.lang.Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method m = cls.getMethod(method, types);
        return m.invoke(target, (Object[]) args);
    }

    private static String write(Block b) {
        StringWriter out = new StringWriter();
        new Formatter(out).g(b);
        return out.toString();
    }

    /**
     * An operator test brings its own outer parentheses, so while and if add none; any other test
     * gets them. Operands that are operators keep theirs, so precedence holds as built.
     */
    @Test
    public void operatorTestsAreParenthesizedOnce() {
        Block b = new Block();
        Var x = b.decl(Type.BOOLEAN, "x");
        Var i = b.decl(Type.INT, "i");
        b._while(Op.cor(Op.not(x), Op.cand(x, Op.lt(i, lit(3))))).body()._break();
        b._while(x);
        b._if(x)._then()._return(Op.eq(i, lit(0)));
        assertEquals("{\n"
            + "    boolean x;\n"
            + "    int i;\n"
            + "    while ((!x) || (x && (i < 3))) {\n"
            + "        break;\n"
            + "    }\n"
            + "    while (x);\n"
            + "    if (x) {\n"
            + "        return (i == 0);\n"
            + "    }\n"
            + "}", write(b));
        assertTrue(Op.hasTopOp(Op.ne(x, x)));
        assertTrue(!Op.hasTopOp(x) && !Op.hasTopOp(Op.incr(i)));
    }

    @Test
    public void typesParseFromKeywordsAndNestAsArrays() {
        assertSame(Type.INT, Type.parse("int"));
        assertSame(Type.VOID, Type.parse("void"));
        assertThrows(IllegalArgumentException.class, () -> Type.parse("String"));

        Type matrix = Type.INT.array().array();
        assertTrue(matrix.isArray() && !matrix.isPrimitive() && matrix.elementType().isArray());
        assertSame(Type.INT, matrix.elementType().elementType());
        assertThrows(IllegalArgumentException.class, () -> Type.INT.elementType());
        StringWriter out = new StringWriter();
        new Formatter(out).g(matrix).p("m");
        assertEquals("int[][] m", out.toString());
    }

    @Test
    public void constantNamesAreUpperCaseJavaNames() {
        assertEquals("NMTOKENS", JavaName.toConstantName("nmtokens"));
        assertEquals("ONE_OR_MORE", JavaName.toConstantName("one-or-more"));
        assertEquals("_1ST", JavaName.toConstantName("1st"));
    }
}
