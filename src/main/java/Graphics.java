import java.awt.Color;

// An AWT Graphics with the phone's calls: colours as 0xRRGGBB, and a translation that can be read back.
public class Graphics {
  public java.awt.Graphics awt;
  private int translateX;
  private int translateY;

  public Graphics(java.awt.Graphics awt) {
    this.awt = awt;
  }

  public void translate(int x, int y) {
    translateX += x;
    translateY += y;
    awt.translate(x, y);
  }

  public int translateX() {
    return translateX;
  }

  public int translateY() {
    return translateY;
  }

  public void setClip(int x, int y, int w, int h) {
    awt.setClip(x, y, w, h);
  }

  public void setColor(int rgb) {
    awt.setColor(new Color(rgb));
  }

  public void fillRect(int x, int y, int w, int h) {
    awt.fillRect(x, y, w, h);
  }

  public void drawRect(int x, int y, int w, int h) {
    awt.drawRect(x, y, w, h);
  }
}
