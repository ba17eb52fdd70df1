import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Build helper, run by maven-antrun-plugin (java sourcefile=...), JDK only.
 * args: AAR_LIST CLASSES_DIR [RES_ROOT PROPS_OUT]   unpack AARs (below)
 *   or: --r APP_R_TXT RES_ROOT OUT_DIR               after aapt: an R.java per library package (see libraryRClasses)
 *  AAR_LIST    file written by dependency:build-classpath (AAR paths, path-separator separated, Maven's order)
 *  CLASSES_DIR every AAR's classes.jar and libs/*.jar are expanded here (target/classes or target/test-classes)
 *  RES_ROOT    every AAR's res/ goes to RES_ROOT/NN-name/res (with its R.txt and a file "package")
 *  PROPS_OUT   properties for aapt: aar.res = " -S dir -S dir ..." (Maven order), aar.packages = "pkg:pkg:..."
 */
public class UnpackAars {
    public static void main(String[] args) throws Exception {
        if (args[0].equals("--r")) {
            libraryRClasses(Path.of(args[1]), Path.of(args[2]), Path.of(args[3]));
            return;
        }
        String list = Files.readString(Path.of(args[0])).trim();
        Path classes = Path.of(args[1]);
        Path resRoot = args.length > 2 ? Path.of(args[2]) : null;
        StringBuilder res = new StringBuilder();
        LinkedHashSet<String> packages = new LinkedHashSet<>();
        List<String> aars = new ArrayList<>();
        if (!list.isEmpty()) Collections.addAll(aars, list.split(java.io.File.pathSeparator));
        int i = 0;
        for (String aar : aars) {
            String name = String.format("%02d-%s", i++, Path.of(aar).getFileName().toString().replaceAll("\\.aar$", ""));
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                        try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(e))) {
                            for (ZipEntry c; (c = jar.getNextEntry()) != null; ) {
                                if (!c.isDirectory() && !c.getName().startsWith("META-INF/MANIFEST")) copy(jar, classes, c.getName());
                            }
                        }
                    } else if (resRoot != null && n.matches("res/[^/]+/[^/]+\\.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            String xml = forAapt1(n, new String(in.readAllBytes(), StandardCharsets.UTF_8));
                            copy(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), resRoot.resolve(name), n);
                        }
                    } else if (resRoot != null && n.startsWith("res/")) {
                        try (InputStream in = zip.getInputStream(e)) { copy(in, resRoot.resolve(name), n); }
                    } else if (resRoot != null && n.equals("R.txt")) {
                        try (InputStream in = zip.getInputStream(e)) { copy(in, resRoot.resolve(name), n); }
                    } else if (n.equals("AndroidManifest.xml")) {
                        try (InputStream in = zip.getInputStream(e)) {
                            String pkg = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                                    .getDocumentElement().getAttribute("package");
                            packages.add(pkg);
                            if (resRoot != null) {
                                copy(new ByteArrayInputStream(pkg.getBytes(StandardCharsets.UTF_8)), resRoot.resolve(name), "package");
                            }
                        }
                    }
                }
            }
            if (resRoot != null && Files.isDirectory(resRoot.resolve(name).resolve("res"))) {
                res.append(" -S ").append(resRoot.resolve(name).resolve("res"));
            }
        }
        if (args.length > 3) {
            packages.remove("");
            Properties p = new Properties();
            p.setProperty("aar.res", res.toString().trim());
            p.setProperty("aar.packages", String.join(":", packages));
            try (OutputStream out = Files.newOutputStream(Path.of(args[3]))) { p.store(out, "written by tools/UnpackAars.java"); }
        }
        System.out.println("UnpackAars: " + aars.size() + " AARs -> " + classes + (resRoot != null ? ", " + packages.size() + " packages" : ""));
    }

    /**
     * Like the Android Gradle plugin: one R class per library package holding only the symbols of that library's
     * R.txt, with the ids aapt gave them in the app (its --output-text-symbols R.txt). Far smaller than aapt's
     * --extra-packages, which copies every symbol of the app into every package.
     */
    static void libraryRClasses(Path appRtxt, Path aarRoot, Path outDir) throws IOException {
        Map<String, String[]> app = new HashMap<>(); // "type name" -> {java type, value}
        for (String line : Files.readAllLines(appRtxt)) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) app.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
        }
        Map<String, TreeMap<String, TreeSet<String>>> byPackage = new TreeMap<>(); // pkg -> type -> names
        List<Path> dirs;
        try (var s = Files.list(aarRoot)) { dirs = s.filter(d -> Files.isRegularFile(d.resolve("package"))).sorted().collect(Collectors.toList()); }
        for (Path d : dirs) {
            String pkg = Files.readString(d.resolve("package")).trim();
            TreeMap<String, TreeSet<String>> types = byPackage.computeIfAbsent(pkg, k -> new TreeMap<>());
            if (!Files.isRegularFile(d.resolve("R.txt"))) continue;
            for (String line : Files.readAllLines(d.resolve("R.txt"))) {
                String[] f = line.split(" ", 4);
                if (f.length == 4) types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
            }
        }
        int missing = 0;
        for (Map.Entry<String, TreeMap<String, TreeSet<String>>> e : byPackage.entrySet()) {
            StringBuilder java = new StringBuilder("/* Generated by tools/UnpackAars.java from the library's R.txt and the app's ids. */\n");
            java.append("package ").append(e.getKey()).append(";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeSet<String>> t : e.getValue().entrySet()) {
                java.append("    public static final class ").append(t.getKey()).append(" {\n");
                for (String name : t.getValue()) {
                    String[] v = app.get(t.getKey() + " " + name);
                    if (v == null) { missing++; continue; }
                    String value = v[0].equals("int[]") ? "{ " + v[1].replaceAll("^\\{\\s*|\\s*\\}$", "") + " }" : v[1];
                    java.append("        public static final ").append(v[0]).append(' ').append(name).append(" = ").append(value).append(";\n");
                }
                java.append("    }\n");
            }
            java.append("}\n");
            Path out = outDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, java);
        }
        System.out.println("UnpackAars: R classes for " + byPackage.size() + " library packages" + (missing > 0 ? " (" + missing + " symbols of older transitive versions, absent here, left out)" : ""));
    }

    /**
     * What aapt2 accepts and aapt 1 rejects: the {@code <id name=..>} shorthand, a unitless dimen and a format on an
     * android: attr (values), and {@code @id/x} used before the {@code @+id/x} that defines it (layouts and other XML).
     */
    static String forAapt1(String path, String xml) {
        if (path.startsWith("res/values")) {
            xml = xml.replaceAll("<id(\\s+name=)", "<item type=\"id\"$1").replace("</id>", "</item>");
            // a unitless <dimen> (aapt2 takes it as a float): aapt 1 needs the item form
            xml = xml.replaceAll("<dimen name=\"([^\"]+)\">(-?[0-9.]+)</dimen>", "<item name=\"$1\" format=\"float\" type=\"dimen\">$2</item>");
            Matcher m = Pattern.compile("<attr\\s[^>]*name=\"android:[^>]*>").matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
            xml = m.appendTail(sb).toString();
        } else {
            xml = xml.replace("\"@id/", "\"@+id/");
        }
        return xml;
    }

    private static void copy(InputStream in, Path root, String entry) throws IOException {
        Path out = root.resolve(entry).normalize();
        if (!out.startsWith(root)) throw new IOException("bad zip entry " + entry);
        Files.createDirectories(out.getParent());
        Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }
}
