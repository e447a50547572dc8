/*
 * Turns the AAR dependencies, the app's res directory and its manifest into one linked resources
 * apk plus generated R sources, as a single build step. main drives every stage in a fixed order:
 * a fingerprint check that can skip the whole run, unpacking jars into class directories and res
 * into per-library copies, regex rewrites of those copies, a generated ids file and an optional
 * framework supplement apk, then one aapt package call. When public.xml pins attrs away from type
 * 1, TypeRenumber patches the binary table and compiled XML after linking. The R.txt that aapt
 * wrote is rebuilt from a dump of the linked table, and its values feed every generated R class.
 * Shared state lives in static fields that main sets before calling any other method.
 */
import java.io.*;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step for an Android app built with plain Maven (no Gradle, no Android SDK):
 *
 * <ol>
 *   <li>unpacks every AAR dependency: classes.jar (+ libs/*.jar) into target/classes (AARs the
 *       main code needs) or target/test-classes (AARs only the tests need), res/ into
 *       target/android/aar-res/NAME/res;</li>
 *   <li>rewrites the library res/ so that aapt v1 (Debian's, from Android 10) accepts what aapt2
 *       accepts: &lt;id&gt; tags, &lt;macro&gt;s, fractions in &lt;dimen&gt;, formats on android:
 *       attrs in styleables, duplicate attrs in one styleable, @id/ forward references;</li>
 *   <li>builds a small "framework supplement" apk (package android, id 0x01) holding the framework
 *       resources the libraries reference that are newer than the API 29 framework-res.apk that
 *       Debian ships (android:lStar, @android:color/system_*), with their real ids taken from
 *       android.R in the android-all jar;</li>
 *   <li>links everything with aapt into target/android/resources.ap_ (what Robolectric loads),
 *       writes R.java for the app package and a compact R.java per library package (the symbols of
 *       that library's R.txt, values from the final table) into target/generated-sources/r.</li>
 * </ol>
 *
 * Run as a single-file program: java AarResources.java key=value ... (see main for the keys).
 */
public class AarResources {

  /**
   * Set by main from its key=value arguments before any other method runs; assets stays null when
   * no assets key is given, and each place that reads it checks for null first.
   */
  static Path out, gen, classesDir, testClassesDir, appRes, manifest, frameworkRes, androidAll, assets;
  /**
   * Source roots from the comma-separated src key; shippedBySources and fingerprint look in them
   * for hand-written R classes.
   */
  static List<Path> srcDirs = new ArrayList<>();
  static String aapt = "aapt";
  static boolean verbose;
  /**
   * Comma-separated packages that get a copy of the app's R class as well; blank entries are
   * skipped.
   */
  static String extraPackages = "";
  /**
   * File-name prefixes of main AARs whose classes are unpacked but whose res/ and R.txt are
   * dropped; matching uses startsWith, so one prefix covers any AAR file name that begins with it.
   */
  static List<String> classesOnly = new ArrayList<>();

  public static void main(String[] args) throws Exception {
    Map<String, String> a = new LinkedHashMap<>();
    for (String s : args) {
      // Splits at the first '=', so a value may itself contain '='; an argument with no '=' gives
      // indexOf -1 and substring(0, -1) throws.
      int i = s.indexOf('=');
      a.put(s.substring(0, i), s.substring(i + 1));
    }
    // The keys out, gen, classes, testClasses, res, manifest, frameworkRes, androidAll, mainAars
    // and testAars are required: a missing one gives Paths.get(null), which throws.
    out = Paths.get(a.get("out"));
    gen = Paths.get(a.get("gen"));
    classesDir = Paths.get(a.get("classes"));
    testClassesDir = Paths.get(a.get("testClasses"));
    appRes = Paths.get(a.get("res"));
    manifest = Paths.get(a.get("manifest"));
    if (a.containsKey("assets")) assets = Paths.get(a.get("assets"));
    frameworkRes = Paths.get(a.get("frameworkRes"));
    androidAll = Paths.get(a.get("androidAll"));
    for (String s : a.getOrDefault("src", "").split(",")) if (!s.isBlank()) srcDirs.add(Paths.get(s));
    aapt = a.getOrDefault("aapt", "aapt");
    verbose = Boolean.parseBoolean(a.getOrDefault("verbose", "false"));
    extraPackages = a.getOrDefault("extraPackages", "");
    for (String n : a.getOrDefault("classesOnly", "").split(",")) if (!n.isBlank()) classesOnly.add(n.trim());
    List<Path> mainAars = readList(Paths.get(a.get("mainAars")));
    // testAars lists the full test set, main AARs included, so the test-only list is the
    // difference; removeAll compares Path objects, so one AAR must be spelled the same way in both
    // list files.
    List<Path> allAars = readList(Paths.get(a.get("testAars")));
    List<Path> testOnlyAars = new ArrayList<>(allAars);
    testOnlyAars.removeAll(mainAars);

    // The run is skipped only when the stamp matches and the apk, the generated-sources directory
    // and the classes marker all still exist, so deleting any one of them forces a full rebuild.
    String stamp = fingerprint(a, mainAars, testOnlyAars);
    Path stampFile = out.resolve("stamp.txt");
    if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
        && Files.exists(out.resolve("resources.ap_")) && Files.isDirectory(gen)
        && Files.exists(classesDir.resolve(".aar-classes-unpacked"))) {
      System.out.println("[aar-resources] up to date");
      return;
    }
    long t0 = System.currentTimeMillis();
    // Old unpacked and rewritten res trees and generated sources are removed so a library dropped
    // from the lists leaves nothing behind; the class directories are not cleared here.
    deleteTree(out.resolve("aar-res"));
    deleteTree(out.resolve("res-fixed"));
    deleteTree(gen);
    Files.createDirectories(out);
    Files.createDirectories(gen);

    // 1. unpack
    List<Lib> libs = new ArrayList<>();
    for (Path aar : mainAars) {
      // an AAR whose classes are needed but whose resources repeat another library's
      boolean resources = classesOnly.stream().noneMatch(n -> aar.getFileName().toString().startsWith(n));
      // unpack always extracts classes; the flag only decides whether res/ and R.txt are kept, and
      // so whether this library takes part in linking and R generation.
      libs.add(unpack(aar, classesDir, resources));
    }
    // Test-only AARs only add classes to test-classes; their Lib is discarded, so their resources
    // are never linked and get no R class.
    for (Path aar : testOnlyAars) unpack(aar, testClassesDir, false);
    // Marker that the up-to-date check requires, written once all classes are in place.
    Files.writeString(classesDir.resolve(".aar-classes-unpacked"), "");

    // 2. sanitize library res for aapt v1
    List<Path> resDirs = new ArrayList<>();
    // Macros are gathered from every library before any is rewritten, since a library may
    // reference a macro declared in another; a later definition of the same name replaces an
    // earlier one.
    Map<String, String> macros = new HashMap<>();
    for (Lib l : libs) if (l.res != null) collectMacros(l.res, macros);
    // Sorted set, so ids.xml lists each referenced @id/ name once and in a stable order, whichever
    // library or app file used it.
    Set<String> idRefs = new TreeSet<>();
    for (Lib l : libs) {
      if (l.res == null) continue;
      Path fixed = out.resolve("res-fixed").resolve(l.name).resolve("res");
      sanitizeTree(l.res, fixed, macros, idRefs);
      resDirs.add(fixed);
    }
    // App files may use @id/ references too; the app res is only scanned here, not rewritten.
    collectIdRefs(appRes, idRefs);
    // This extra res directory declares every collected name as an id, so each value referenced as
    // "@id/name" (not "@+id/") has a declaration somewhere in the link.
    Path idsRes = out.resolve("res-fixed/_ids/res");
    Files.createDirectories(idsRes.resolve("values"));
    StringBuilder ids = new StringBuilder("<resources>\n");
    for (String id : idRefs) ids.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
    Files.writeString(idsRes.resolve("values/ids.xml"), ids.append("</resources>\n"));

    // 3. framework supplement for framework resources newer than framework-res.apk
    List<Path> scan = new ArrayList<>(resDirs);
    // The app res is scanned along with the rewritten library copies, so framework references from
    // either side are supplemented.
    scan.add(appRes);
    // Null when every referenced android: resource already exists in framework-res.apk or cannot
    // be found in android.R.
    Path supplement = buildFrameworkSupplement(scan);

    // 4. link. aapt v1 always makes attr type 0x01 ("First type is not attr!"); when public.xml pins
    // attrs to another type id T (as aapt2 numbers them), link with attr and type 1 swapped in
    // public.xml, then swap 1 <-> T back in the linked table, the compiled XML and R.txt.
    int attrType = pinnedAttrType(appRes);
    // Stays the app res when attrs keep type 1; otherwise the copy with swapped public.xml ids is
    // linked in its place.
    Path linkRes = appRes;
    if (attrType != 1) {
      linkRes = out.resolve("res-fixed/_app/res");
      copyTreeSwappingPublicTypes(appRes, linkRes, 1, attrType);
      System.out.println("[aar-resources] public.xml pins attr to type 0x" + Integer.toHexString(attrType)
          + ": linking with types 0x01 and 0x" + Integer.toHexString(attrType) + " swapped, then swapping back");
    }
    // aapt writes R.txt only together with R.java (-m -J); that R.java is not used (see below)
    Path rTxtDir = out.resolve("symbols");
    Path aaptR = out.resolve("aapt-r");
    deleteTree(rTxtDir);
    deleteTree(aaptR);
    Files.createDirectories(rTxtDir);
    Files.createDirectories(aaptR);
    // The app res (or its swapped copy) comes first in the -S list, then the ids directory, then
    // each library in lib order; -P writes the public ids aapt assigned.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "-J", aaptR.toString(), "--auto-add-overlay",
        "--no-version-vectors", "-M", manifest.toString(), "-S", linkRes.toString(), "-S", idsRes.toString()));
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    // The supplement is passed with -I before framework-res.apk; buildFrameworkSupplement pads its
    // types with this order in mind.
    if (supplement != null) { cmd.add("-I"); cmd.add(supplement.toString()); }
    // Assets are added only when the key was given and the directory exists.
    if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    Path apk = out.resolve("resources.ap_");
    cmd.addAll(List.of("-I", frameworkRes.toString(),
        "--output-text-symbols", rTxtDir.toString(), "-P", out.resolve("public-ids.xml").toString(),
        "-F", apk.toString()));
    // On a non-zero exit this throws with aapt's output, minus the known warning lines, so nothing
    // below runs on a failed link.
    run(cmd, true);
    if (attrType != 1) {
      // Identity map over all 256 type ids except that 1 and attrType trade places; e.g. attrType
      // 4 gives map[1]=4 and map[4]=1, so 0x7f010003 becomes 0x7f040003 and 0x7f040003 becomes
      // 0x7f010003.
      int[] map = new int[256];
      for (int i = 0; i < 256; i++) map[i] = i;
      map[1] = attrType;
      map[attrType] = 1;
      TypeRenumber.rewriteApk(apk, map);
      Path pub = out.resolve("public-ids.xml");
      // public-ids.xml is plain text, so its ids are swapped with a regex rather than through the
      // binary rewrite.
      Files.writeString(pub, TypeRenumber.rewriteIdsInText(Files.readString(pub), map));
    }
    // aapt v1's R.txt (and -J R.java) can disagree with the table it wrote once public.xml pins
    // types or attrs; take every id from the linked table and rebuild the styleables from it.
    Path rTxt = rTxtDir.resolve("R.txt");
    // The whole original R.txt is read before the file is overwritten with the symbols rebuilt
    // from the table.
    Files.writeString(rTxt, symbolsFromTable(apk, Files.readAllLines(rTxt)));

    // 5. R classes
    String appPackage = manifestPackage(Files.readString(manifest));
    // Keys are "type name", values "javaType value"; e.g. the line "int attr foo 0x7f010000"
    // becomes key "attr foo" and value "int 0x7f010000".
    Map<String, String> values = readSymbols(rTxtDir.resolve("R.txt"));
    if (shippedBySources(appPackage)) {
      System.out.println("[aar-resources] not generating " + appPackage + ".R: the sources ship one");
    } else {
      // The app's R gets every symbol of the linked table, the libraries' symbols included.
      writeLibraryR(appPackage, values.keySet(), values);
    }
    // the app's modules that import R from their own package get the app's symbols too
    // (what aapt's --extra-packages does)
    for (String extra : extraPackages.split(",")) {
      if (!extra.isBlank()) writeLibraryR(extra.trim(), values.keySet(), values);
    }
    // TreeMap, so packages are handled in sorted order; libraries that share a package merge their
    // symbols into one set and one R class.
    Map<String, Set<String>> symbolsByPackage = new TreeMap<>();
    for (Lib l : libs) {
      // Libraries without R.txt or package, and those in the app's package, are skipped; the app's
      // R already holds every symbol of the table.
      if (l.rTxt == null || l.pkg == null || l.pkg.equals(appPackage)) continue;
      Set<String> syms = symbolsByPackage.computeIfAbsent(l.pkg, k -> new TreeSet<>());
      for (String line : Files.readAllLines(l.rTxt)) {
        // R.txt lines look like "int attr foo 0x7f010000" or "int[] styleable Bar { ... }"; the
        // limit of 4 keeps braces and commas in the last part, and only type and name are kept
        // because values come from the final table.
        String[] p = line.trim().split(" ", 4);
        if (p.length >= 3) syms.add(p[1] + " " + p[2]);
      }
    }
    // Counts only library R classes; the app's and the extra packages' are not included.
    int rCount = 0;
    for (Map.Entry<String, Set<String>> e : symbolsByPackage.entrySet()) {
      if (e.getValue().isEmpty()) continue;
      if (shippedBySources(e.getKey())) {
        System.out.println("[aar-resources] not generating " + e.getKey() + ".R: the sources ship one");
        continue;
      }
      writeLibraryR(e.getKey(), e.getValue(), values);
      rCount++;
    }
    // Written only after every step succeeded, so a run that throws leaves the stamp of the last
    // successful run in place.
    Files.writeString(stampFile, stamp);
    System.out.printf("[aar-resources] %d AARs (%d test-only), %d res dirs, %d library R classes, %d ms%n",
        mainAars.size() + testOnlyAars.size(), testOnlyAars.size(), resDirs.size(), rCount,
        System.currentTimeMillis() - t0);
  }

  // ---------------------------------------------------------------------------------------------
  static class Lib {
    /**
     * name is the AAR file name without .aar and names its unpack and rewrite directories; pkg
     * comes from the AAR manifest; res and rTxt stay null when the AAR lacks them or its resources
     * are not kept.
     */
    String name, pkg;
    Path res, rTxt;
  }

  /**
   * Reads the AAR as a zip in one pass: jars are expanded into classes, res/ entries and R.txt are
   * copied under out/aar-res/NAME only when keepRes is set, and the manifest supplies the package
   * either way. Every other entry is ignored.
   */
  static Lib unpack(Path aar, Path classes, boolean keepRes) throws IOException {
    Lib l = new Lib();
    // Only a trailing ".aar" is removed; e.g. foo.aar gives foo.
    l.name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
    Path base = out.resolve("aar-res").resolve(l.name);
    try (ZipFile z = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(z.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        // Jars under libs/ go to the same directory as classes.jar, so a class present in two jars
        // ends up as whichever was expanded last.
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream in = z.getInputStream(e)) {
            unzipJar(in, classes);
          }
        } else if (keepRes && n.startsWith("res/")) {
          copy(z, e, base.resolve(n));
          // Set on each res/ entry, always to the same directory.
          l.res = base.resolve("res");
        } else if (keepRes && n.equals("R.txt")) {
          copy(z, e, base.resolve(n));
          l.rTxt = base.resolve(n);
        } else if (n.equals("AndroidManifest.xml")) {
          try (InputStream in = z.getInputStream(e)) {
            l.pkg = manifestPackage(new String(in.readAllBytes(), StandardCharsets.UTF_8));
          }
        }
      }
    }
    if (verbose) System.out.println("[aar-resources] " + l.name + " -> " + l.pkg);
    return l;
  }

  /**
   * Expands one jar stream into dest. Directory entries, the jar manifest, .SF and .RSA signature
   * files, module-info.class and any name containing ".." are skipped.
   */
  static void unzipJar(InputStream in, Path dest) throws IOException {
    ZipInputStream zin = new ZipInputStream(in);
    ZipEntry e;
    while ((e = zin.getNextEntry()) != null) {
      String n = e.getName();
      if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")
          || n.equals("module-info.class") || n.contains("..")) continue;
      Path p = dest.resolve(n);
      Files.createDirectories(p.getParent());
      byte[] data = zin.readAllBytes();
      // Service files from several jars are merged: the new content is appended unless the
      // existing file already contains it, so a jar repeating another's service entries adds
      // nothing; any other file with the same name is overwritten.
      if (n.startsWith("META-INF/services/") && Files.exists(p)) {
        String old = Files.readString(p);
        if (!old.contains(new String(data, StandardCharsets.UTF_8).trim())) {
          Files.write(p, data, StandardOpenOption.APPEND);
        }
      } else {
        Files.write(p, data);
      }
    }
  }

  /**
   * Creates parent directories first and replaces an existing file, so a rerun over an existing
   * tree does not fail.
   */
  static void copy(ZipFile z, ZipEntry e, Path to) throws IOException {
    Files.createDirectories(to.getParent());
    try (InputStream in = z.getInputStream(e)) {
      Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ---------------------------------------------------------------------------------------------
  // aapt v1 compatibility rewrites. AGP writes AAR values files in a fixed style (one element per
  // line, attributes sorted), so targeted regexes are enough and leave everything else untouched.

  static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
  /**
   * Macro names may contain letters, digits, '_' and '.'; group 1 is the name looked up in the
   * macro map.
   */
  static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
  static final Pattern ID_REF = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
  /**
   * The lazy body match stops at the first closing tag, so each declare-styleable is matched
   * separately; groups 1 and 3 are its tags, kept verbatim.
   */
  static final Pattern STYLEABLE = Pattern.compile("(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)", Pattern.DOTALL);
  /**
   * Matches one attr with its leading whitespace, either self-closing or up to the first </attr>,
   * so an attr with enum or flag children is taken as a whole; group 1 is the name.
   */
  static final Pattern ATTR_IN_STYLEABLE = Pattern.compile("\\s*<attr\\b[^>]*?name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);

  /**
   * Reads only XML files directly inside a values* directory; each value is trimmed so an
   * expansion carries no surrounding whitespace.
   */
  static void collectMacros(Path res, Map<String, String> macros) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = MACRO.matcher(Files.readString(p));
        while (m.find()) macros.put(m.group(1), m.group(2).trim());
      }
    }
  }

  static String expandMacros(String t, Map<String, String> macros, int depth) {
    if (depth > 10 || !t.contains("@macro/")) return t;
    Matcher m = MACRO_REF.matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      String v = macros.get(m.group(1));
      if (v == null) throw new IllegalStateException("unknown macro " + m.group(1));
      // quoteReplacement keeps any '$' or '\' in a macro value literal instead of letting
      // appendReplacement read it as a group reference.
      m.appendReplacement(sb, Matcher.quoteReplacement(expandMacros(v, macros, depth + 1)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  static void sanitizeTree(Path from, Path to, Map<String, String> macros, Set<String> idRefs) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path dest = to.resolve(from.relativize(p).toString());
        Files.createDirectories(dest.getParent());
        if (!p.toString().endsWith(".xml")) {
          Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
          continue;
        }
        String t = Files.readString(p);
        if (p.getParent().getFileName().toString().startsWith("values")) t = sanitizeValues(t);
        t = expandMacros(t, macros, 0);
        Matcher m = ID_REF.matcher(t);
        while (m.find()) idRefs.add(m.group(1));
        Files.writeString(dest, t);
      }
    }
  }

  /**
   * Applies text rewrites in sequence; each expects one line shape, so an element spread over
   * lines or with attributes in another order is left as it is.
   */
  static String sanitizeValues(String t) {
    // <id name="x"/> is aapt2-only
    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
    // The same rewrite for the form with an empty body, <id name="x"></id>.
    t = t.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
    // <macro> is aapt2-only; references are expanded by expandMacros
    t = t.replaceAll("(?s)\\s*<macro name=\"[^\"]+\">.*?</macro>", "");
    // aapt v1 takes fractions only in <item type="dimen">
    t = t.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
    // a format on an android: attr is a redefinition for aapt v1
    t = t.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
    // The second order of the two attributes; e.g. <attr name="android:x" format="float"/> becomes
    // <attr name="android:x"/>.
    t = t.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"", "<attr name=\"$1\"");
    // duplicate attrs in one declare-styleable are an error for aapt v1
    Matcher m = STYLEABLE.matcher(t);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      // seen is reset per styleable, so the same attr declared in two styleables is kept in both.
      Set<String> seen = new HashSet<>();
      Matcher am = ATTR_IN_STYLEABLE.matcher(m.group(2));
      StringBuilder body = new StringBuilder();
      while (am.find()) {
        String name = am.group(1);
        String el = am.group(0);
        // An android: attr with children is cut to a plain reference that keeps its leading
        // whitespace, because indexOf('<') is where the tag starts after that whitespace.
        if (name.startsWith("android:") && !el.trim().endsWith("/>")) {
          el = el.substring(0, el.indexOf('<')) + "<attr name=\"" + name + "\"/>";
        }
        // The first occurrence of each name is kept; later ones are replaced by an empty string,
        // leading whitespace included.
        am.appendReplacement(body, Matcher.quoteReplacement(seen.add(name) ? el : ""));
      }
      am.appendTail(body);
      // Tags and rebuilt body are quoted so '$' or '\' in the XML survive appendReplacement.
      m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + body + m.group(3)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Unlike sanitizeTree it scans every XML file under res, not only values, and returns quietly
   * when res is not a directory.
   */
  static void collectIdRefs(Path res, Set<String> idRefs) throws IOException {
    if (!Files.isDirectory(res)) return;
    try (Stream<Path> s = Files.walk(res)) {
      for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        Matcher m = ID_REF.matcher(Files.readString(p));
        while (m.find()) idRefs.add(m.group(1));
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  // Framework supplement

  static final Pattern ANDROID_ATTR_USE = Pattern.compile(
      "\\bandroid:([A-Za-z0-9_]+)\\s*=|<(?:attr|item) name=\"android:([A-Za-z0-9_]+)\"|\\?android:(?:attr/)?([A-Za-z0-9_]+)");
  static final Pattern ANDROID_REF = Pattern.compile("@\\*?android:([a-z]+)/([A-Za-z0-9_.]+)");
  /** Formats of framework attrs newer than API 29 that libraries are known to set. */
  static final Map<String, String> KNOWN_ATTR_FORMATS = Map.of("lStar", "float");

  /**
   * Finds android: resources the scanned res uses, drops those framework-res.apk already defines,
   * and declares the rest in a package named android with the ids android.R gives them, pinned
   * through public.xml. Each declared value is a fixed placeholder for its type. The result is
   * compiled into framework-supplement.apk; null is returned when nothing is left to add.
   */
  static Path buildFrameworkSupplement(List<Path> resDirs) throws Exception {
    Set<String> refs = new TreeSet<>();  // "type/name"
    for (Path r : resDirs) {
      if (!Files.isDirectory(r)) continue;
      try (Stream<Path> s = Files.walk(r)) {
        for (Path p : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
          String t = Files.readString(p);
          Matcher m = ANDROID_ATTR_USE.matcher(t);
          while (m.find()) {
            // The pattern has three alternatives, each with its own group, and one of them is set
            // per match; every kind of use counts as an attr reference, e.g. android:foo="1" in a
            // layout and ?android:attr/foo both add attr/foo.
            String n = m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3);
            refs.add("attr/" + n);
          }
          m = ANDROID_REF.matcher(t);
          while (m.find()) refs.add(m.group(1) + "/" + m.group(2));
        }
      }
    }
    // names and entry counts in the API 29 framework-res.apk
    Set<String> fw = new HashSet<>();
    Map<Integer, Integer> fwCounts = new HashMap<>();
    // Type lines give each type's entry count and spec lines give each defined name; the parsing
    // relies on the layout of aapt's dump output.
    String dump = run(List.of(aapt, "dump", "resources", frameworkRes.toString()), false);
    Pattern typeLine = Pattern.compile("^\\s+type (\\d+) configCount=\\d+ entryCount=(\\d+)");
    Pattern specLine = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):");
    for (String line : dump.split("\n")) {
      Matcher m = typeLine.matcher(line);
      // The dump's type number is one less than the type byte of a resource id, so a line "type 0
      // ... entryCount=1500" is stored under type id 1 with count 1500.
      if (m.find()) fwCounts.put(Integer.parseInt(m.group(1)) + 1, Integer.parseInt(m.group(2)));
      m = specLine.matcher(line);
      if (m.find()) fw.add(m.group(1) + "/" + m.group(2));
    }
    // ids of the newer framework from android.R in the android-all jar
    Map<String, Integer> newIds = new HashMap<>();
    // With a null parent, android.R and its nested classes are loaded from the android-all jar
    // only, not from this program's own classpath.
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
      for (Class<?> c : cl.loadClass("android.R").getDeclaredClasses()) {
        for (Field f : c.getDeclaredFields()) {
          // Only static int fields are taken, so the int[] styleable arrays are skipped; keys are
          // "type/field", and lookups below turn '.' in resource names into '_' to match field
          // names.
          if (f.getType() == int.class && Modifier.isStatic(f.getModifiers())) {
            f.setAccessible(true);
            newIds.put(c.getSimpleName() + "/" + f.getName(), f.getInt(null));
          }
        }
      }
    }
    StringBuilder vals = new StringBuilder("<resources>\n");
    StringBuilder pub = new StringBuilder("<resources>\n");
    Map<Integer, Integer> maxIndex = new HashMap<>();
    Map<Integer, String> typeNames = new HashMap<>();
    List<String> added = new ArrayList<>();
    for (String ref : refs) {
      // Anything framework-res.apk already defines is left to it and not declared again.
      if (fw.contains(ref)) continue;
      String type = ref.substring(0, ref.indexOf('/'));
      String name = ref.substring(ref.indexOf('/') + 1);
      Integer id = newIds.get(type + "/" + name.replace('.', '_'));
      if (id == null) continue; // not public in the new framework either: leave it to aapt to report
      String decl;
      switch (type) {
        case "attr": {
          String f = KNOWN_ATTR_FORMATS.get(name);
          decl = "<attr name=\"" + name + "\"" + (f == null ? "" : " format=\"" + f + "\"") + "/>";
          break;
        }
        case "color": decl = "<color name=\"" + name + "\">#00000000</color>"; break;
        case "dimen": decl = "<dimen name=\"" + name + "\">0dp</dimen>"; break;
        case "string": decl = "<string name=\"" + name + "\"></string>"; break;
        case "integer": decl = "<integer name=\"" + name + "\">0</integer>"; break;
        case "bool": decl = "<bool name=\"" + name + "\">false</bool>"; break;
        case "drawable": decl = "<drawable name=\"" + name + "\">#00000000</drawable>"; break;
        case "style": decl = "<style name=\"" + name + "\"/>"; break;
        case "id": decl = "<item type=\"id\" name=\"" + name + "\"/>"; break;
        default:
          System.out.println("[aar-resources] WARNING: cannot supplement android:" + ref);
          continue;
      }
      vals.append("  ").append(decl).append('\n');
      // Pins each supplement entry to the id the newer android.R gives it.
      pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
      // Tracks the highest entry index per type id; e.g. an id 0x0101061e gives type 0x01 and
      // index 0x061e.
      int typeId = (id >> 16) & 0xff;
      maxIndex.merge(typeId, id & 0xffff, Math::max);
      typeNames.put(typeId, type);
      added.add(ref);
    }
    if (added.isEmpty()) return null;
    // aapt v1 checks an id against the entry count of the first package that has the type, so give
    // each supplement type at least as many entries as framework-res.apk has (see -I order below)
    for (Map.Entry<Integer, Integer> e : maxIndex.entrySet()) {
      int typeId = e.getKey();
      int fwCount = fwCounts.getOrDefault(typeId, 0);
      // Padding goes at index fwCount, one past framework-res.apk's last entry, so the type has at
      // least fwCount+1 entries; no padding is added when the highest new index already reaches
      // fwCount-1. E.g. highest index 5 with fwCount 100 adds zz_supplement_padding at index
      // 0x0064.
      if (e.getValue() + 1 < fwCount) {
        String type = typeNames.get(typeId);
        String name = "zz_supplement_padding";
        vals.append("  ").append(type.equals("attr") ? "<attr name=\"" + name + "\"/>"
            : type.equals("id") ? "<item type=\"id\" name=\"" + name + "\"/>"
            : type.equals("style") ? "<style name=\"" + name + "\"/>"
            : "<" + type + " name=\"" + name + "\">" + (type.equals("color") || type.equals("drawable") ? "#00000000"
                : type.equals("bool") ? "false" : type.equals("dimen") ? "0dp" : "0") + "</" + type + ">").append('\n');
        // The padding id is built from package byte 0x01, the type id and fwCount as the entry
        // index.
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x01%02x%04x\"/>%n", type, name, typeId, fwCount));
      }
    }
    Path dir = out.resolve("framework-supplement");
    deleteTree(dir);
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("res/values/values.xml"), vals.append("</resources>\n"));
    Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
    // The manifest declares package android, so the supplement resolves the same android:
    // references as framework-res.apk.
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Path apk = out.resolve("framework-supplement.apk");
    // -x makes aapt give this package id 0x01, the framework's, instead of the 0x7f it gives
    // applications.
    run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), true);
    // Prints the number added per type, sorted by type name.
    System.out.println("[aar-resources] framework supplement: " + added.size() + " resources newer than "
        + frameworkRes.getFileName() + " (" + added.stream().map(r -> r.substring(0, r.indexOf('/')))
        .collect(Collectors.groupingBy(x -> x, TreeMap::new, Collectors.counting())) + ")");
    return apk;
  }

  // ---------------------------------------------------------------------------------------------
  // R classes

  /**
   * R.txt content with ids from the linked table ({@code aapt dump resources}) and styleables
   * re-sorted by those ids; {@code aaptRTxt} gives the styleables' attrs (by aapt's own numbering).
   */
  static String symbolsFromTable(Path apk, List<String> aaptRTxt) throws Exception {
    // Spec lines of the linked apk's dump carry the final id of every resource.
    String dump = run(List.of(aapt, "dump", "resources", apk.toString()), false);
    // Only app-package ids (0x7f...) match, so framework and supplement resources never enter the
    // symbols.
    Pattern spec = Pattern.compile("spec resource (0x7f[0-9a-f]{6}) [^:]+:([a-z]+)/([^:]+):");
    Map<String, Integer> table = new TreeMap<>();           // "type name" -> id
    for (String line : dump.split("\n")) {
      Matcher m = spec.matcher(line);
      // '.' in names becomes '_' as in R fields; e.g. "spec resource 0x7f040012 pkg:attr/foo.bar:"
      // gives key "attr foo_bar" with value 0x7f040012.
      if (m.find()) table.put(m.group(2) + " " + m.group(3).replace('.', '_'), Integer.parseUnsignedInt(m.group(1).substring(2), 16));
    }
    Map<Integer, String> aaptAttrName = new HashMap<>();   // aapt's R.txt attr id -> "attr name"
    for (String l : aaptRTxt) {
      String[] p = l.split(" ");
      // Only four-field "int attr" lines map aapt's own attr ids back to names.
      if (p.length == 4 && p[0].equals("int") && p[1].equals("attr")) aaptAttrName.put(Integer.parseUnsignedInt(p[3].substring(2), 16), "attr " + p[2]);
    }
    StringBuilder sb = new StringBuilder();
    // Every plain symbol comes from the table, in sorted key order; aapt's own values for them are
    // dropped.
    for (Map.Entry<String, Integer> e : table.entrySet()) {
      sb.append("int ").append(e.getKey()).append(String.format(" 0x%08x%n", e.getValue()));
    }
    // Keeps the styleables in aapt's order; each array holds the attr ids as aapt wrote them.
    Map<String, int[]> oldArrays = new LinkedHashMap<>();
    for (String l : aaptRTxt) {
      if (!l.startsWith("int[] styleable ")) continue;
      String name = l.split(" ")[2];
      String body = l.substring(l.indexOf('{') + 1, l.lastIndexOf('}')).trim();
      // An empty body "{}" gives an empty array.
      oldArrays.put(name, body.isEmpty() ? new int[0] : Arrays.stream(body.split(",")).map(String::trim)
          .mapToInt(x -> Integer.parseUnsignedInt(x.substring(2), 16)).toArray());
    }
    Map<String, Map<Integer, Integer>> newIndex = new HashMap<>();
    for (Map.Entry<String, int[]> e : oldArrays.entrySet()) {
      int[] old = e.getValue();
      int[] now = new int[old.length];
      for (int i = 0; i < old.length; i++) {
        // Ids outside the 0x7f package are framework attrs and already final; app attr ids are
        // mapped through aapt's attr name to the table's id.
        if ((old[i] >>> 24) != 0x7f) { now[i] = old[i]; continue; }
        Integer id = table.get(aaptAttrName.get(old[i]));
        // An app attr id that R.txt does not name, or whose name is missing from the table, stops
        // the build.
        if (id == null) throw new IllegalStateException("styleable " + e.getKey() + ": no attr for " + Integer.toHexString(old[i]));
        now[i] = id;
      }
      Integer[] order = new Integer[old.length];
      for (int i = 0; i < order.length; i++) order[i] = i;
      // order[k] is the old position of the k-th smallest new id, ids compared as unsigned values.
      Arrays.sort(order, Comparator.comparingLong(i -> now[i] & 0xffffffffL));
      Map<Integer, Integer> idx = new HashMap<>();
      StringBuilder arr = new StringBuilder();
      for (int k = 0; k < order.length; k++) {
        // idx maps an attr's old index to its new one; e.g. old ids {0x7f040005, 0x0101000e} sort
        // with the framework id first, so old index 1 becomes 0 and old index 0 becomes 1.
        idx.put(order[k], k);
        arr.append(k == 0 ? " " : ", ").append(String.format("0x%08x", now[order[k]]));
      }
      newIndex.put(e.getKey(), idx);
      // The array line keeps aapt's format: "{ 0x..., 0x... }", or "{}" when empty.
      sb.append("int[] styleable ").append(e.getKey()).append(" {").append(arr).append(old.length > 0 ? " }" : "}").append('\n');
    }
    // Index lines "int styleable Owner_attr N" are renumbered through the map of their owning
    // styleable.
    for (String l : aaptRTxt) {
      String[] p = l.split(" ");
      if (p.length != 4 || !p[0].equals("int") || !p[1].equals("styleable")) continue;
      String owner = null;
      // The owner is the longest styleable name that, with '_' added, prefixes the entry and has
      // an old index N; e.g. for Foo_Bar_baz with styleables Foo and Foo_Bar, Foo_Bar wins when it
      // has that index.
      for (String a : oldArrays.keySet()) {
        if (p[2].startsWith(a + "_") && (owner == null || a.length() > owner.length())
            && newIndex.get(a).containsKey(Integer.parseInt(p[3]))) owner = a;
      }
      if (owner == null) throw new IllegalStateException("no styleable for " + l);
      sb.append("int styleable ").append(p[2]).append(' ').append(newIndex.get(owner).get(Integer.parseInt(p[3]))).append('\n');
    }
    return sb.toString();
  }

  /**
   * Lines with fewer than four fields are skipped; int[] lines keep the whole brace list as their
   * value, since the split stops at four parts.
   */
  static Map<String, String> readSymbols(Path rTxt) throws IOException {
    Map<String, String> v = new HashMap<>();
    for (String line : Files.readAllLines(rTxt)) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) v.put(p[1] + " " + p[2], p[0] + " " + p[3]);
    }
    return v;
  }

  /**
   * Writes one R.java for pkg holding only the given symbols, with values from the app's final
   * table. Symbols not in the table are counted and reported but left out. Nested classes come in
   * type-name order, fields in the iteration order of symbols.
   */
  static void writeLibraryR(String pkg, Set<String> symbols, Map<String, String> values) throws IOException {
    Map<String, List<String>> byType = new TreeMap<>();
    int missing = 0;
    for (String s : symbols) {
      String v = values.get(s);
      if (v == null) { missing++; continue; }
      String type = s.substring(0, s.indexOf(' '));
      String name = s.substring(s.indexOf(' ') + 1);
      // javaType is int or int[]; for int[] the value is the brace list, which Java accepts as an
      // array initializer.
      String javaType = v.substring(0, v.indexOf(' '));
      String value = v.substring(v.indexOf(' ') + 1);
      byType.computeIfAbsent(type, k -> new ArrayList<>()).add(
          "    public static final " + javaType + " " + name + " = " + value + ";");
    }
    StringBuilder sb = new StringBuilder("/* Generated by AarResources from R.txt. */\n");
    sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
    for (Map.Entry<String, List<String>> e : byType.entrySet()) {
      sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ")
          .append(e.getKey()).append("() {}\n");
      for (String l : e.getValue()) sb.append(l).append('\n');
      sb.append("  }\n");
    }
    sb.append("}\n");
    // Each package writes to its own directory under gen, so a later call for the same package
    // replaces the earlier file.
    Path p = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
    Files.createDirectories(p.getParent());
    Files.writeString(p, sb);
    if (missing > 0) System.out.println("[aar-resources] " + pkg + ".R: " + missing + " symbols not in the linked table");
  }

  /**
   * True when some source root has R.java, R.kt or R$Name.java/.kt directly in the package's
   * directory; only that directory is listed, not its subdirectories.
   */
  static boolean shippedBySources(String pkg) throws IOException {
    for (Path src : srcDirs) {
      Path d = src.resolve(pkg.replace('.', '/'));
      if (!Files.isDirectory(d)) continue;
      try (Stream<Path> s = Files.list(d)) {
        if (s.anyMatch(p -> p.getFileName().toString().matches("R(\\$\\w+)?\\.(java|kt)"))) return true;
      }
    }
    return false;
  }

  // ---------------------------------------------------------------------------------------------
  // public.xml

  static final Pattern PUBLIC = Pattern.compile("<public\\b[^>]*?type=\"([a-z]+)\"[^>]*?id=\"0x([0-9a-fA-F]{8})\"");
  /**
   * Splits a public tag around its 8-digit hex id so the id can be replaced while the rest of the
   * tag is kept.
   */
  static final Pattern PUBLIC_ID = Pattern.compile("(<public\\b[^>]*?id=\"0x)([0-9a-fA-F]{8})(\")");

  /**
   * Returns the type byte of the last attr id pinned in the app's values files, read in sorted
   * path order, or 1 when none is pinned; e.g. id="0x7f040000" on an attr gives 4.
   */
  static int pinnedAttrType(Path res) throws IOException {
    int attrType = 1;
    for (Path p : valuesFiles(res)) {
      Matcher m = PUBLIC.matcher(Files.readString(p));
      while (m.find()) {
        if (m.group(1).equals("attr")) attrType = (int) (Long.parseLong(m.group(2), 16) >> 16) & 0xff;
      }
    }
    return attrType;
  }

  /**
   * Empty list for a missing directory; results are sorted so callers see files in a stable order.
   */
  static List<Path> valuesFiles(Path res) throws IOException {
    if (!Files.isDirectory(res)) return List.of();
    try (Stream<Path> s = Files.walk(res)) {
      return s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
    }
  }

  /**
   * Copies the res tree, rewriting ids in the <public> tags of values files so types a and b trade
   * places while the package and entry parts stay; e.g. with a=1 and b=4, 0x7f040002 becomes
   * 0x7f010002 and 0x7f010007 becomes 0x7f040007. Other files are copied unchanged.
   */
  static void copyTreeSwappingPublicTypes(Path from, Path to, int a, int b) throws IOException {
    deleteTree(to);
    try (Stream<Path> s = Files.walk(from)) {
      for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path dest = to.resolve(from.relativize(p).toString());
        Files.createDirectories(dest.getParent());
        if (p.getParent().getFileName().toString().startsWith("values") && p.toString().endsWith(".xml")) {
          Matcher m = PUBLIC_ID.matcher(Files.readString(p));
          StringBuilder sb = new StringBuilder();
          while (m.find()) {
            long id = Long.parseLong(m.group(2), 16);
            int t = (int) (id >> 16) & 0xff;
            int nt = t == a ? b : t == b ? a : t;
            m.appendReplacement(sb, m.group(1) + String.format("%08x", (id & 0xff00ffffL) | ((long) nt << 16)) + m.group(3));
          }
          m.appendTail(sb);
          Files.writeString(dest, sb);
        } else {
          Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
  }

  // ---------------------------------------------------------------------------------------------
  static String manifestPackage(String xml) {
    // Takes the first package attribute of the manifest element, which may span several lines;
    // null when there is none.
    Matcher m = Pattern.compile("<manifest\\b[^>]*?\\bpackage=\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  /**
   * The list file holds one classpath-style string; entries are split on the platform path
   * separator and only those ending in .aar are kept. An empty file gives an empty list.
   */
  static List<Path> readList(Path f) throws IOException {
    String s = Files.readString(f).trim();
    List<Path> l = new ArrayList<>();
    if (s.isEmpty()) return l;
    for (String p : s.split(File.pathSeparator)) if (p.endsWith(".aar")) l.add(Paths.get(p));
    return l;
  }

  /**
   * Runs cmd with stderr merged into stdout, reading all output before waiting so the child cannot
   * block on a full pipe; returns the output, or throws with the command and the filtered output
   * on a non-zero exit.
   */
  static String run(List<String> cmd, boolean echoOnError) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = p.waitFor();
    if (rc != 0) {
      // aapt prints many harmless "entry index ... beyond type entryCount" warnings; show the rest
      String shown = Arrays.stream(output.split("\n"))
          .filter(l -> !l.contains("is beyond type entryCount") && !l.contains("entry count inconsistent"))
          .collect(Collectors.joining("\n"));
      throw new IllegalStateException("command failed (" + rc + "): " + String.join(" ", cmd) + "\n" + shown);
    }
    if (verbose) System.out.println(output);
    return output;
  }

  /**
   * SHA-256 over the argument map's text plus path, size and modification time of each AAR, the
   * manifest, the optional self file, hand-written R sources and every file under app res and
   * assets. The map keeps argument order, so reordering arguments changes the stamp.
   */
  static String fingerprint(Map<String, String> args, List<Path> main, List<Path> test) throws Exception {
    MessageDigest md = MessageDigest.getInstance("SHA-256");
    md.update(args.toString().getBytes(StandardCharsets.UTF_8));
    List<Path> files = new ArrayList<>(main);
    files.addAll(test);
    files.add(manifest);
    if (args.containsKey("self")) files.add(Paths.get(args.get("self")));
    for (Path src : srcDirs) {  // R classes the sources ship change what gets generated
      if (!Files.isDirectory(src)) continue;
      try (Stream<Path> s = Files.walk(src)) {
        s.filter(p -> p.getFileName().toString().matches("R(\\$\\w+)?\\.(java|kt)")).sorted().forEach(files::add);
      }
    }
    for (Path dir : new Path[] {appRes, assets}) if (dir != null && Files.isDirectory(dir)) try (Stream<Path> s = Files.walk(dir)) {
      s.filter(Files::isRegularFile).sorted().forEach(files::add);
    }
    for (Path f : files) {
      // Files.size and getLastModifiedTime throw when a listed file is missing, so a vanished AAR
      // stops the build here.
      md.update((f + ":" + Files.size(f) + ":" + Files.getLastModifiedTime(f).toMillis() + "\n")
          .getBytes(StandardCharsets.UTF_8));
    }
    return HexFormat.of().formatHex(md.digest());
  }

  /**
   * Deletes children before parents by walking in reverse path order; a missing path does nothing.
   */
  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
    }
  }
}

/**
 * Renumbers resource types of the app package (0x7f) in a linked resources apk: the type ids of
 * the typeSpec/type chunks, the order of the type-name string pool, and every 0x7fTTEEEE value in
 * the table (references, attribute keys, style parents) and in the compiled XML files.
 */
class TypeRenumber {
  /**
   * Ids outside package 0x7f are returned unchanged; for app ids only the type byte is replaced,
   * e.g. with 1 and 4 swapped 0x7f010003 becomes 0x7f040003 and 0x01010000 stays.
   */
  static int remap(int id, int[] map) {
    if ((id >>> 24) != 0x7f) return id;
    int t = (id >> 16) & 0xff;
    return (id & 0xff00ffff) | (map[t] << 16);
  }

  /**
   * Matches lowercase hex only; e.g. 0x7f04000a with map[4]=1 becomes 0x7f01000a.
   */
  static String rewriteIdsInText(String text, int[] map) {
    Matcher m = Pattern.compile("0x7f([0-9a-f]{2})([0-9a-f]{4})").matcher(text);
    StringBuilder sb = new StringBuilder();
    while (m.find()) {
      int t = Integer.parseInt(m.group(1), 16);
      m.appendReplacement(sb, String.format("0x7f%02x%s", map[t], m.group(2)));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Copies every entry into a sibling .tmp zip, patching resources.arsc and binary XML inside
   * their byte arrays, then moves the copy over the apk. The patches only overwrite ids, so no
   * data changes size.
   */
  static void rewriteApk(Path apk, int[] map) throws IOException {
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipFile in = new ZipFile(apk.toFile());
        java.util.zip.ZipOutputStream zout = new java.util.zip.ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e : Collections.list(in.entries())) {
        byte[] data;
        try (InputStream is = in.getInputStream(e)) {
          data = is.readAllBytes();
        }
        if (e.getName().equals("resources.arsc")) {
          rewriteTable(java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN), map);
        } else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) {
          rewriteXml(java.nio.ByteBuffer.wrap(data).order(java.nio.ByteOrder.LITTLE_ENDIAN), map);
        }
        ZipEntry ne = new ZipEntry(e.getName());
        // Stored entries need size and CRC set before writing; for deflated entries
        // ZipOutputStream computes them itself.
        if (e.getMethod() == ZipEntry.STORED) {
          java.util.zip.CRC32 crc = new java.util.zip.CRC32();
          crc.update(data);
          ne.setMethod(ZipEntry.STORED);
          ne.setSize(data.length);
          ne.setCompressedSize(data.length);
          ne.setCrc(crc.getValue());
        }
        zout.putNextEntry(ne);
        zout.write(data);
        zout.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  /**
   * Patches one Res_value at off: byte 3 is its data type and bytes 4 to 7 its data, which holds a
   * resource id only for the four reference-like types.
   */
  static void value(java.nio.ByteBuffer b, int off, int[] map) {
    int dataType = b.get(off + 3) & 0xff;
    // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
    if (dataType == 1 || dataType == 2 || dataType == 7 || dataType == 8) {
      b.putInt(off + 4, remap(b.getInt(off + 4), map));
    }
  }

  /**
   * Walks the top-level chunks after the table header, using each chunk's size at offset 4 to
   * reach the next, and rewrites the package chunks (type 0x0200).
   */
  static void rewriteTable(java.nio.ByteBuffer b, int[] map) {
    int headerSize = b.getShort(2) & 0xffff;
    int end = b.getInt(4);
    for (int off = headerSize; off < end; off += b.getInt(off + 4)) {
      if ((b.getShort(off) & 0xffff) == 0x0200) rewritePackage(b, off, map);
    }
  }

  static void rewritePackage(java.nio.ByteBuffer b, int pkg, int[] map) {
    // Only the app package, id 0x7f at offset 8, is renumbered; any other package is left as it
    // is.
    if (b.getInt(pkg + 8) != 0x7f) return;
    int headerSize = b.getShort(pkg + 2) & 0xffff;
    int size = b.getInt(pkg + 4);
    // type names: string i is type i+1; permute the offsets array
    int typeStrings = pkg + b.getInt(pkg + 8 + 4 + 256);
    int count = b.getInt(typeStrings + 8);
    int offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
    int[] old = new int[count];
    for (int i = 0; i < count; i++) old[i] = b.getInt(offsets + 4 * i);
    // String i moves to slot map[i+1]-1; with 1 and 4 swapped, the names of types 1 and 4 (strings
    // 0 and 3) trade places. map has to send types 1..count into 1..count for the slot to stay in
    // range.
    for (int i = 0; i < count; i++) b.putInt(offsets + 4 * (map[i + 1] - 1), old[i]);
    for (int off = pkg + headerSize; off < pkg + size; off += b.getInt(off + 4)) {
      int type = b.getShort(off) & 0xffff;
      if (type == 0x0202) { // typeSpec
        // A typeSpec chunk stores its type id at offset 8.
        b.put(off + 8, (byte) map[b.get(off + 8) & 0xff]);
      } else if (type == 0x0201) { // type
        b.put(off + 8, (byte) map[b.get(off + 8) & 0xff]);
        int flags = b.get(off + 9) & 0xff;
        if (flags != 0) throw new IllegalStateException("sparse/offset16 type chunks are not expected from aapt v1");
        int entryCount = b.getInt(off + 12);
        int entriesStart = off + b.getInt(off + 16);
        int offs = off + (b.getShort(off + 2) & 0xffff);
        for (int i = 0; i < entryCount; i++) {
          int eo = b.getInt(offs + 4 * i);
          // An offset of -1 means this configuration has no value for the entry.
          if (eo == -1) continue;
          int e = entriesStart + eo;
          int esize = b.getShort(e) & 0xffff;
          int eflags = b.getShort(e + 2) & 0xffff;
          // A map entry holds its parent at +8 and its item count at +12; the 12-byte items after
          // the header are an attr id followed by a Res_value.
          if ((eflags & 0x0001) != 0) { // FLAG_COMPLEX: map entry
            b.putInt(e + 8, remap(b.getInt(e + 8), map)); // parent
            int n = b.getInt(e + 12);
            int m = e + esize;
            for (int j = 0; j < n; j++, m += 12) {
              b.putInt(m, remap(b.getInt(m), map)); // name (attr id)
              value(b, m + 4, map);
            }
          } else {
            // A simple entry's Res_value directly follows its header.
            value(b, e + esize, map);
          }
        }
      }
    }
  }

  /**
   * Walks the chunks of a compiled XML file: the resource map lists the attr ids behind attribute
   * names, start elements carry typed attribute values, and a CDATA chunk carries one typed value.
   */
  static void rewriteXml(java.nio.ByteBuffer b, int[] map) {
    int headerSize = b.getShort(2) & 0xffff;
    int end = b.getInt(4);
    for (int off = headerSize; off < end; off += b.getInt(off + 4)) {
      int type = b.getShort(off) & 0xffff;
      int hs = b.getShort(off + 2) & 0xffff;
      int size = b.getInt(off + 4);
      if (type == 0x0180) { // resource map
        for (int p = off + hs; p < off + size; p += 4) b.putInt(p, remap(b.getInt(p), map));
      } else if (type == 0x0102) { // start element
        int ext = off + hs;
        int attrStart = b.getShort(ext + 8) & 0xffff;
        int attrSize = b.getShort(ext + 10) & 0xffff;
        int attrCount = b.getShort(ext + 12) & 0xffff;
        // Each attribute record is namespace, name and raw value (4 bytes each), then its
        // Res_value at +12.
        for (int i = 0; i < attrCount; i++) value(b, ext + attrStart + i * attrSize + 12, map);
      } else if (type == 0x0104) { // cdata
        // A CDATA extension is a 4-byte string reference followed by its Res_value.
        value(b, off + hs + 4, map);
      }
    }
  }
}
