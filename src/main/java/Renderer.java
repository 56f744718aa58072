// Draws the menu's box, the soft-key panel and the soft keys' labels.
public class Renderer {
  public static int bottomMargin = Utils.buttonHeight;
  public static int selectColor = 0x2050a0;

  public void drawFrame(int x, int y, int w, int h, Graphics g) {
    g.setColor(0x202030);
    g.fillRect(x, y, w, h);
  }

  // Drawn after the items, so it outlines them.
  public void drawBackdrop(int x, int y, int w, int h, Graphics g) {
    g.setColor(0xa0a0b0);
    g.drawRect(x, y, w - 1, h - 1);
  }

  public void drawPanel(Graphics g) {
    g.setColor(0x404050);
    g.fillRect(0, Screen.height - bottomMargin, Screen.width, bottomMargin);
  }

  // Each label is centred in its key: 71 pixels at the left, in the middle and at the right.
  public void drawButtons(Graphics g, MenuItem left, MenuItem centre, MenuItem right) {
    int y = Screen.height - Utils.buttonHeight + 3;
    if (left != null)
      Fonts.regular.drawString(g, left.label, 35, y, 2);
    if (centre != null)
      Fonts.regular.drawString(g, centre.label, Screen.width / 2, y, 2);
    if (right != null)
      Fonts.regular.drawString(g, right.label, Screen.width - 36, y, 2);
  }
}
