import java.util.Hashtable;

public class Util {
  // Wrapped lines by width and text, kept by Fonts.wrap.
  public static Hashtable cache = new Hashtable();

  public static void clearCache() {
    cache.clear();
  }
}
