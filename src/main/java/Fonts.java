import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Vector;

// The menu's fonts: one SansSerif 12, which covers the Vietnamese labels, in two colours.
public class Fonts {
  private static final Font font = new Font("SansSerif", Font.PLAIN, 12);
  private static final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics(font);
  public static final Fonts regular = new Fonts(0xffffff);
  public static final Fonts highlight = new Fonts(0xffff00);

  private Color color;

  private Fonts(int rgb) {
    color = new Color(rgb);
  }

  public int stringWidth(String text) {
    return metrics.stringWidth(text);
  }

  // Breaks the text at each \n and between words into lines that fit the width. A word wider than
  // the width gets a line of its own.
  public String[] wrap(String text, int width) {
    String key = width + ":" + text;
    String[] lines = (String[]) Util.cache.get(key);
    if (lines != null)
      return lines;
    Vector out = new Vector();
    String[] paragraphs = text.split("\n");
    for (int i = 0; i < paragraphs.length; i++) {
      String[] words = paragraphs[i].split(" ");
      String line = words[0];
      for (int j = 1; j < words.length; j++) {
        if (stringWidth(line + " " + words[j]) > width) {
          out.addElement(line);
          line = words[j];
        } else {
          line += " " + words[j];
        }
      }
      out.addElement(line);
    }
    lines = new String[out.size()];
    out.copyInto(lines);
    Util.cache.put(key, lines);
    return lines;
  }

  // Draws the text with its top at y. Anchor 2 centres it on x, any other starts it there.
  public void drawString(Graphics g, String text, int x, int y, int anchor) {
    if (anchor == 2)
      x -= stringWidth(text) / 2;
    g.awt.setFont(font);
    g.awt.setColor(color);
    g.awt.drawString(text, x, y + metrics.getAscent());
  }
}
