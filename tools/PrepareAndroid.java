/*
 * Prepares AAR classes and linked Android resources so that a plain Maven build can compile and
 * test the app. main sets the static paths that expand reads, then expands each AAR in turn. It
 * compiles each AAR's resources with aapt2 on a thread pool, mirrors the expanded classes into the
 * output folders, and links everything into one resource APK plus R sources. Per-AAR stamp files,
 * the kept compile zips and an aars.list of AAR names let later builds skip work until that list
 * changes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run by Maven (antrun, generate-sources): expands the AARs that Maven copied into
 * target/aars (classes.jar and libs/*.jar into target/classes, test AARs into target/test-classes),
 * compiles their res/ and the app's src/main/res with aapt2, links them against the framework
 * (and tools/android-extra, the public framework resources newer than the framework-res.apk at hand),
 * writes R.java for every package that needs one into target/generated-sources/r, and writes
 * Robolectric's com/android/tools/test_config.properties.
 *
 * Arguments: project dir, build dir, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * Set once at the start of main; expand reads target, so main must assign these before
     * anything else runs.
     */
    static Path base, target;
    static String framework;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        framework = args[2];
        Path aars = target.resolve("aars");
        // the AARs' classes are expanded once, then laid into a fresh target/classes at each build,
        // so that no class of a source file that has left the build stays behind
        Path classes = target.resolve("aar-classes");
        Path testClasses = target.resolve("aar-test-classes");
        Path aapt = target.resolve("aapt");
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);
        Files.createDirectories(aapt);

        List<Path> aarFiles = new ArrayList<>();
        // A missing aars folder gives an empty list; sorting fixes the joined names, and with them
        // both the aars.list check and the later link order.
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                s.filter(p -> p.toString().endsWith(".aar")).sorted().forEach(aarFiles::add);
            }
        }
        // a changed set of AARs (a version bump) expands them all afresh
        Path aarList = target.resolve("aar-res/aars.list");
        String names = aarFiles.stream().map(a -> a.getFileName().toString()).collect(Collectors.joining("\n"));
        // On a mismatch every cache goes, including the per-AAR .package stamps under aar-res and
        // the compiled zips, so both expand and aapt2 compile rerun.
        if (!Files.exists(aarList) || !Files.readString(aarList).equals(names)) {
            deleteTree(classes);
            deleteTree(testClasses);
            deleteTree(target.resolve("aar-res"));
            deleteTree(aapt);
            Files.createDirectories(classes);
            Files.createDirectories(testClasses);
            Files.createDirectories(aapt);
        }
        Set<String> packages = new TreeSet<>();
        List<Path> compiled = Collections.synchronizedList(new ArrayList<>());
        // At least two threads even on one core; only the aapt2 compile jobs run here, while
        // expand runs on the calling thread.
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));
        List<Future<?>> jobs = new ArrayList<>();
        for (Path aar : aarFiles) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Test AARs contribute only classes, to the test-class cache; their resources are
            // never compiled or linked, and their package gets no R.
            boolean test = name.startsWith("androidx.test.");
            String pkg = expand(aar, name, test ? testClasses : classes);
            if (test) continue;
            if (pkg != null) packages.add(pkg);
            Path res = target.resolve("aar-res").resolve(name).resolve("res");
            if (Files.isDirectory(res)) {
                Path out = aapt.resolve(name + ".zip");
                jobs.add(pool.submit(() -> {
                    // An existing zip is reused as it is, because AAR zips are removed only when
                    // the AAR set changes.
                    if (!Files.exists(out)) run("aapt2", "compile", "--dir", res.toString(), "-o", out.toString());
                    return null;
                }));
                // keep link order: the AARs first, in name order
                compiled.add(out);
            }
        }
        try {
            // get waits for each job and rethrows a failed compile as an ExecutionException, which
            // aborts the build; the pool is shut down either way.
            for (Future<?> f : jobs) f.get();
        } finally {
            pool.shutdown();
        }
        Files.createDirectories(aarList.getParent());
        // Written only after every compile succeeded, so a failed run keeps the previous list, or
        // none, and with none the next run starts from scratch.
        Files.writeString(aarList, names);
        // The output class folders are rebuilt from the caches at each run, dropping whatever
        // earlier compiles left there.
        mirror(classes, target.resolve("classes"));
        mirror(testClasses, target.resolve("test-classes"));
        // From here testClasses names the output folder, so test_config.properties lands where the
        // tests see it rather than in the cache that was already mirrored.
        testClasses = target.resolve("test-classes");

        Path appRes = base.resolve("src/main/res");
        Path appZip = aapt.resolve("app.zip");
        // Removed first so that, once src/main/res is gone, the exists check before linking does
        // not pick up a stale app.zip.
        Files.deleteIfExists(appZip);
        if (Files.isDirectory(appRes)) {
            run("aapt2", "compile", "--dir", appRes.toString(), "-o", appZip.toString());
        }

        List<String> link = new ArrayList<>(List.of("aapt2", "link", "-I", framework));
        Path extra = base.resolve("tools/android-extra");
        if (Files.isDirectory(extra)) {
            // The extra resources are packaged with the older aapt against the framework, and the
            // APK joins the link as a second -I include, so it is linked against rather than
            // copied into the output.
            Path extraApk = aapt.resolve("android-extra.apk");
            Files.deleteIfExists(extraApk);
            run("aapt", "package", "-f", "-x", "-M", extra.resolve("AndroidManifest.xml").toString(),
                    "-S", extra.resolve("res").toString(), "-I", framework, "-F", extraApk.toString());
            link.add("-I");
            link.add(extraApk.toString());
        }
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // Adds the R packages that the sources import or name to the AAR manifest packages, before
        // the removal of those the tree supplies.
        packages.addAll(codeRPackages(base.resolve("src/main/java")));
        // an R class that the tree holds itself is built from the tree, once
        packages.removeIf(p -> Files.exists(base.resolve("src/main/java/" + p.replace('.', '/') + "/R.java")));
        Path ap = target.resolve("resources.ap_");
        link.addAll(List.of("--manifest", manifest.toString(), "--auto-add-overlay", "--no-version-vectors",
                "--java", rDir.toString(), "--extra-packages", String.join(":", packages), "-o", ap.toString()));
        // Order matters: aapt2 treats -R inputs as overlays where the last conflicting resource
        // wins, so the AAR zips come first and the app's zip, added last, overrides them.
        for (Path z : compiled) {
            link.add("-R");
            link.add(z.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            link.add("-A");
            link.add(base.resolve("src/main/assets").toString());
        }
        if (Files.exists(appZip)) {
            link.add("-R");
            link.add(appZip.toString());
        }
        run(link.toArray(new String[0]));

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        String appPackage = manifestPackage(Files.readString(manifest));
        Files.writeString(cfg, "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_resource_apk=" + ap.toAbsolutePath() + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets").toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Expands one AAR once; returns its package name, or null when it has none. */
    static String expand(Path aar, String name, Path classesDir) throws IOException {
        // The stamp both marks the AAR as expanded and stores its package, left empty when there
        // is none; it is written last, so an interrupted expansion is redone next run.
        Path stamp = target.resolve("aar-res").resolve(name + ".package");
        if (Files.exists(stamp)) {
            String p = Files.readString(stamp).trim();
            return p.isEmpty() ? null : p;
        }
        Path resDir = target.resolve("aar-res").resolve(name).resolve("res");
        String pkg = "";
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) {
                        unjar(in, classesDir);
                    }
                } else if (n.startsWith("res/")) {
                    Path out = resDir.resolve(n.substring(4));
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                } else if (n.equals("AndroidManifest.xml")) {
                    pkg = manifestPackage(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        // Inlined before the stamp is written, because a stamped AAR never has its resources
        // processed again.
        if (Files.isDirectory(resDir)) expandMacros(resDir);
        Files.createDirectories(stamp.getParent());
        Files.writeString(stamp, pkg);
        return pkg.isEmpty() ? null : pkg;
    }

    /**
     * Skips directories and META-INF entries other than services and .kotlin_module files (&&
     * binds tighter than ||, so META-INF/MANIFEST.MF is skipped). The stream is left open, since
     * closing it would close the caller's entry stream.
     */
    static void unjar(InputStream in, Path dir) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        ZipEntry e;
        while ((e = z.getNextEntry()) != null) {
            String n = e.getName();
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")
                    && !n.endsWith(".kotlin_module")) continue;
            Path out = dir.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * Matches a macro element only when its text body has no '<' character; one with nested markup
     * is neither collected nor removed.
     */
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>([^<]*)</macro>");

    /** aapt2 of this machine predates the macro resource type: inline each @macro/x and drop the definitions. */
    static void expandMacros(Path resDir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(resDir)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // One map spans all files of the AAR, so a definition in one file resolves references in
        // another; a name defined twice keeps the value from the file walked last.
        Map<String, String> macros = new HashMap<>();
        for (Path f : files) {
            String t = Files.readString(f);
            if (!t.contains("<macro")) continue;
            Matcher m = MACRO.matcher(t);
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
            Files.writeString(f, MACRO.matcher(t).replaceAll(""));
        }
        if (macros.isEmpty()) return;
        Pattern ref = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        for (Path f : files) {
            String t = Files.readString(f);
            if (!t.contains("@macro/")) continue;
            // Up to five passes let a macro that refers to another resolve, e.g. a chain of two
            // needs two passes; unknown names stay as written, and quoteReplacement keeps $ and
            // backslash literal.
            for (int i = 0; i < 5 && t.contains("@macro/"); i++) {
                t = ref.matcher(t).replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            Files.writeString(f, t);
        }
    }

    /**
     * Takes the first package attribute anywhere in the text; finding none gives an empty string,
     * which callers read as no package.
     */
    static String manifestPackage(String xml) {
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    static final Pattern OWN_PACKAGE = Pattern.compile("^package\\s+([a-z][\\w.]*)", Pattern.MULTILINE);
    /**
     * R counts only when no letter, digit, underscore or dot precedes it and a listed resource
     * type follows, so R.string.x matches but app.R.string.x and MyR.string.x do not.
     */
    static final Pattern BARE_R = Pattern.compile("(?<![\\w.])R\\.(?:string|id|layout|drawable|color|mipmap|dimen|style|styleable|anim|raw|font|array|xml|menu|plurals|integer|bool)\\.");

    /** The R classes the code imports or names in full, and the own-package R that files use bare. */
    static Set<String> codeRPackages(Path src) throws IOException {
        Set<String> out = new TreeSet<>();
        // Group 1 catches an import of a package's R, with or without a semicolon so that Kotlin
        // imports match; group 2 catches a qualified use such as com.example.app.R.id.x, yielding
        // com.example.app.
        Pattern p = Pattern.compile("(?:import\\s+([a-z][\\w.]*)\\.R\\s*;?\\s*$)|(?:\\b([a-z]\\w*(?:\\.[a-z]\\w*)+)\\.R\\.[a-z]+\\.)", Pattern.MULTILINE);
        List<Path> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(f -> f.toString().endsWith(".kt") || f.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path f : files) {
            // ISO-8859-1 maps every byte to a char, so a file in any encoding reads without error.
            String text = Files.readString(f, StandardCharsets.ISO_8859_1);
            Matcher m = p.matcher(text);
            boolean imported = false;
            while (m.find()) {
                String pkg = m.group(1) != null ? m.group(1) : m.group(2);
                if (m.group(1) != null) imported = true;
                // Framework R packages are left out, since the -I framework APK supplies their
                // resources.
                if (!pkg.startsWith("android.") && !pkg.equals("android")) out.add(pkg);
            }
            // a bare R of the file's own package, not imported
            Matcher own = OWN_PACKAGE.matcher(text);
            // Any R import turns off the bare-R guess for that file, because a bare R there may
            // name the imported class.
            if (!imported && own.find() && BARE_R.matcher(text).find()) out.add(own.group(1));
        }
        return out;
    }

    /**
     * Reads the merged output fully before waitFor, so the tool cannot stall on a full pipe; a
     * nonzero exit prints it and throws, e.g. aapt2 link failed (1).
     */
    static void run(String... cmd) throws IOException, InterruptedException {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        if (rc != 0) {
            System.err.println(out);
            throw new IOException(cmd[0] + " " + cmd[1] + " failed (" + rc + ")");
        }
    }

    /**
     * Clears the destination, then recreates the folders and hard-links each file, so both trees
     * must share one file system.
     */
    static void mirror(Path from, Path to) throws IOException {
        deleteTree(to);
        Files.createDirectories(to);
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.collect(Collectors.toList())) {
                Path out = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(out);
                else Files.createLink(out, f);
            }
        }
    }

    /**
     * Deletes in reverse path order so that children go before their folders; a missing path is a
     * no-op.
     */
    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
