import java.io.IOException;
import java.nio.file.*;
import java.util.*;

/**
 * Writes a small R.java for each AAR package, holding only the symbols in that AAR's R.txt,
 * with the ids aapt gave the app (its --output-text-symbols R.txt).
 * Usage: java build/RGen.java APP_R.txt OUT_DIR pkg1=aar1/R.txt pkg2=aar2/R.txt ...
 */
public class RGen {
  public static void main(String[] args) throws IOException {
    Map<String, String> full = new HashMap<>();          // "type name" -> "int ... = value"
    for (String line : Files.readAllLines(Path.of(args[0]))) {
      String[] p = line.split(" ", 4);
      if (p.length == 4) full.put(p[1] + " " + p[2], line);
    }
    Path out = Path.of(args[1]);
    for (int i = 2; i < args.length; i++) {
      String pkg = args[i].substring(0, args[i].indexOf('='));
      Path rtxt = Path.of(args[i].substring(args[i].indexOf('=') + 1));
      Map<String, StringBuilder> byType = new TreeMap<>();
      int missing = 0;
      for (String line : Files.readAllLines(rtxt)) {
        String[] p = line.split(" ", 4);
        if (p.length < 3) continue;
        String f = full.get(p[1] + " " + p[2]);
        if (f == null) { missing++; continue; }   // e.g. a symbol of an older dependency version
        String[] q = f.split(" ", 4);
        String value = q[3];
        byType.computeIfAbsent(p[1], k -> new StringBuilder())
            .append("    public static final ").append(q[0]).append(' ').append(q[2])
            .append(" = ").append(value).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
      byType.forEach((type, body) -> src.append("  public static final class ").append(type)
          .append(" {\n").append(body).append("  }\n"));
      src.append("}\n");
      if (missing > 0) System.out.println("RGen: " + pkg + ": " + missing + " symbols of its R.txt not in the app's");
      Path file = out.resolve(pkg.replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, src);
    }
  }
}
