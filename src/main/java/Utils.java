// The soft keys along the bottom of the screen.
public class Utils {
  public static int buttonHeight = 20;

  // A tap inside the soft key whose top left is the item's x and y. Each key is 71 pixels wide.
  public static boolean isTapped(MenuItem item) {
    return Screen.tapped && Screen.inArea(item.x, item.y, 71, buttonHeight);
  }
}
