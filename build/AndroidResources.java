/*
 * Reads two path-separator lists of AAR files from the target folder and unpacks each AAR once. It
 * then links resources: main AARs have their res folders rewritten by cleanRes and their manifest
 * packages collected, and the app's resources are linked with those rewritten folders by one aapt
 * call into a resource package plus R.java sources. Last, it writes the properties file that
 * points Robolectric at the manifest, that package and the app package. The steps must run in this
 * order, since cleanRes reads the unpacked folders and aapt reads the rewritten copies.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The build step that Android's Gradle plugin would do, run by Maven at generate-sources as
 * `java build/AndroidResources.java <basedir> <target>`:
 * unpacks each AAR that dependency:build-classpath listed (its classes into target/classes, or
 * target/test-classes for those only the tests use), links the app's and the AARs' resources with
 * aapt into target/resources.ap_ and R.java files, and writes Robolectric's test_config.properties.
 */
public class AndroidResources {
    /**
     * Passed to aapt as -I, so the app's and the libraries' android: references resolve against
     * it.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Written as android_custom_package for Robolectric, and kept out of --extra-packages through
     * OWN_R.
     */
    static final String APP_PACKAGE = "com.fenvorix.app.tally";
    /** Packages whose R the project keeps itself (src/main/java/androidx/cardview/R.java). */
    static final Set<String> OWN_R = Set.of(APP_PACKAGE, "androidx.cardview");

    /**
     * args[0] is the project base folder and args[1] the build target folder; both are made
     * absolute before any path is resolved from them.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]).toAbsolutePath();
        Path target = Path.of(args[1]).toAbsolutePath();
        Set<String> mainAars = readList(target.resolve("aars-main.txt"));
        Set<String> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR on both lists counts as main only, so its classes land once, in classes. Example:
        // main {a, b} and test {b, c} leave test {c}.
        testAars.removeAll(mainAars);

        Path aarDir = target.resolve("aar");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (String aar : mainAars) {
            Path dir = unpack(Path.of(aar), aarDir, target.resolve("classes"));
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // aapt is given the rewritten copy under target/aar-res/<unpacked folder name>,
                // not the AAR's own res folder.
                resDirs.add(cleanRes(res, target.resolve("aar-res").resolve(dir.getFileName())));
                String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                // Each other library package gets its own R through --extra-packages. A null
                // package (no manifest, or no package attribute) is skipped.
                if (pkg != null && !OWN_R.contains(pkg)) packages.add(pkg);
            }
        }
        // Test-only AARs add classes only; their resources are not linked.
        for (String aar : testAars) {
            unpack(Path.of(aar), aarDir, target.resolve("test-classes"));
        }

        Path gen = target.resolve("generated-sources").resolve("r");
        Files.createDirectories(gen);
        Path apk = target.resolve("resources.ap_");
        // -f overwrites an existing package, -m writes R.java under package folders in -J, and
        // --auto-add-overlay lets the later -S folders add resources the app's own res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-J", gen.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A");
            cmd.add(base.resolve("src/main/assets").toString());
        }
        // The packages are joined with ':'; for example {p.a, p.b} becomes "p.a:p.b".
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // aapt's output goes to this process's console; a nonzero exit stops the build with the
        // full command in the message.
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // Placed under test-classes, so the file sits on the test classpath at the resource path
        // Robolectric looks up.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                        + "android_resource_apk=" + apk + "\n"
                        + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /**
     * Trims the whole file, splits it on the platform path separator, trims each entry and drops
     * blank ones. A missing file gives an empty set. Example: "x.aar:y.aar\n" on Unix gives
     * [x.aar, y.aar], in order and without duplicates.
     */
    static Set<String> readList(Path file) throws IOException {
        Set<String> result = new LinkedHashSet<>();
        if (!Files.exists(file)) return result;
        for (String entry : Files.readString(file).trim().split(java.io.File.pathSeparator)) {
            if (!entry.isBlank()) result.add(entry.trim());
        }
        return result;
    }

    /** Unzips the AAR once into aarDir/<name>, and its classes.jar and libs/*.jar into classes. */
    static Path unpack(Path aar, Path aarDir, Path classes) throws IOException {
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = aarDir.resolve(name);
        // The marker is named after the destination folder, for example ".unpacked-classes". It is
        // written only after every jar is extracted, so an interrupted unpack runs again on the
        // next build and a finished one is skipped.
        Path done = dir.resolve(".unpacked-" + classes.getFileName());
        if (Files.exists(done)) return dir;
        unzip(aar, dir);
        Files.createDirectories(classes);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> libs = Files.list(dir.resolve("libs"))) {
                libs.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            // All jars are extracted into the same folder, so an entry present in several jars
            // ends as the copy from the jar extracted last.
            unzip(jar, classes);
        }
        Files.writeString(done, "");
        return dir;
    }

    /**
     * Directory entries are skipped because each file's parent folders are created as needed. The
     * jar manifest and signature files are skipped too, so one jar's META-INF does not land in the
     * merged folder.
     */
    static void unzip(Path zip, Path into) throws IOException {
        try (ZipFile file = new ZipFile(zip.toFile())) {
            for (ZipEntry entry : java.util.Collections.list(file.entries())) {
                String n = entry.getName();
                if (entry.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) {
                    continue;
                }
                Path out = into.resolve(n).normalize();
                // An entry whose normalized path leaves the destination, such as "../x", is not
                // written.
                if (!out.startsWith(into)) continue;
                Files.createDirectories(out.getParent());
                try (InputStream in = file.getInputStream(entry)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Returns the value of the first package="..." in the file, or null when the file is missing
     * or has none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Copies a library's res folder, rewriting what only aapt2 reads: `<id name=.../>` in values,
     * a format on an android: attribute, and an @id named before its @+id.
     */
    static Path cleanRes(Path res, Path into) throws IOException {
        // Files.walk lists a folder before its contents, so each output folder exists before files
        // are copied into it.
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path out = into.resolve(res.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(out);
                    continue;
                }
                // Files that are not XML, such as images, are copied unchanged.
                if (!file.toString().endsWith(".xml")) {
                    Files.copy(file, out, StandardCopyOption.REPLACE_EXISTING);
                    continue;
                }
                String text = Files.readString(file, StandardCharsets.UTF_8);
                // Example: <id name="title"/> becomes <item type="id" name="title"/>.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                // Removes the format from android: attributes, whether it comes after the name or
                // before it. Example: <attr name="android:color" format="color"/> becomes <attr
                // name="android:color"/>.
                text = text.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:)", "<attr $1");
                // Outside values folders, every "@id/ reference becomes "@+id/, so an id is
                // declared wherever it is first named. Example: "@id/title" becomes "@+id/title".
                if (!file.getParent().getFileName().toString().startsWith("values")) {
                    text = text.replace("\"@id/", "\"@+id/");
                }
                Files.writeString(out, text, StandardCharsets.UTF_8);
            }
        }
        return into;
    }
}
