/*
 * Drives CardMenu through Game without a window: helpers set Screen's static input fields, then
 * call game.update once per frame, as Screen.run does. The screen, the store and Game.cardMode are
 * static, so setUp resets them before each test. Items built by items() are owned by this test, so
 * every action they run is appended to ran and can be asserted along with when it ran.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Vector;
import org.junit.Before;
import org.junit.Test;

// CardMenu's jobs, headless, through Game as the program joins them. This test owns the items it
// opens and records what they run.
public class CardMenuTest implements Handler {
  private Game game;
  private CardMenu menu;
  /**
   * Each run adds "code:data "; running item 1 adds "101:d1 ".
   */
  private String ran = "";

  public void onMessage(int code, Object data) {
    ran += code + ":" + data + " ";
  }

  @Before
  public void setUp() {
    Screen.touchMode = false;
    Screen.pointerHeld = false;
    Screen.tapped = false;
    Screen.clearKeys();
    CardStore.instance().cards.removeAllElements();
    CardStore.instance().ownedNames.removeAllElements();
    Game.cardMode = false;
    // A new Game becomes Game.current, which MenuItem.activate uses for items that have no owner.
    game = new Game();
    menu = game.menu;
  }

  /**
   * Item i has code 100 + i and data "d" + i.
   */
  private Vector items(int count) {
    Vector items = new Vector();
    for (int i = 0; i < count; i++)
      items.addElement(new MenuItem("Item " + i, this, 100 + i, "d" + i));
    return items;
  }

  private void frames(int count) {
    for (int i = 0; i < count; i++)
      game.update();
  }

  /**
   * Game.update clears the keys itself only while the menu is inactive.
   */
  private void press(int key) {
    Screen.keys[key] = true;
    game.update();
  }

  // One frame with the pointer held at x over the list.
  private void touch(int x) {
    Screen.pointerHeld = true;
    Screen.pointerX = x;
    Screen.pointerY = 270;
    game.update();
  }

  private void release(int x, int y) {
    Screen.pointerHeld = false;
    Screen.tapped = true;
    Screen.pointerX = x;
    Screen.pointerY = y;
    game.update();
  }

  private int tapAt(int x) {
    touch(x);
    release(x, 270);
    // The index selected after the release, before any later frames.
    return menu.selectedIndex;
  }

  // Stops still before the release, so it does not flick, then lets the list settle.
  private void drag(int from, int to) {
    touch(from);
    for (int i = 0; i < 3; i++)
      touch(to);
    release(to, 270);
    frames(40);
  }

  /**
   * Screen.frame picks the blink phase. Masking with 0xffffff drops the alpha bits that getRGB
   * returns, so the pixels can be compared with Fonts.highlight's 0xffff00 and
   * Renderer.selectColor.
   */
  private int yellowPixels(int frame) {
    Screen.frame = frame;
    BufferedImage image = new BufferedImage(Screen.width, Screen.height, BufferedImage.TYPE_INT_RGB);
    game.paint(new Graphics(image.getGraphics()));
    assertEquals(Renderer.selectColor, image.getRGB(65, 245) & 0xffffff);
    int count = 0;
    for (int x = 0; x < Screen.width; x++)
      for (int y = 0; y < Screen.height; y++)
        if ((image.getRGB(x, y) & 0xffffff) == 0xffff00)
          count++;
    return count;
  }

  @Test
  public void opensCentredAndWrappedAndATapRunsTenTicksLaterOrClosesOutside() {
    Vector list = items(2);
    list.addElement(new MenuItem("B\u00e1o l\u1ed7i n\u1ea1p th\u1ebb", 7));
    menu.setItems(list);
    assertArrayEquals(new String[] { "B\u00e1o l\u1ed7i", "n\u1ea1p th\u1ebb" }, ((MenuItem) list.elementAt(2)).lines);
    menu.setItems(new Vector());
    assertEquals(0, tapAt(40));
    // The tap runs nothing for the first eight frames after the release and runs item 0 on the
    // ninth.
    frames(8);
    assertEquals("", ran);
    frames(1);
    assertEquals("100:d0 ", ran);
    assertFalse(menu.isActive);
    menu.setItems(list);
    // x 20 lies outside the menu's box, so the tap closes the menu and nothing runs in the next 20
    // frames.
    tapAt(20);
    assertFalse(menu.isActive);
    frames(20);
    assertEquals("100:d0 ", ran);
  }

  @Test
  public void keysMoveAndWrapAtBothEnds() {
    menu.setItems(items(3));
    // With three items, left from 0 wraps to 2 and right from 2 wraps to 0.
    press(4);
    assertEquals(2, menu.selectedIndex);
    press(6);
    assertEquals(0, menu.selectedIndex);
    press(8);
    assertEquals(1, menu.selectedIndex);
    press(2);
    assertEquals(0, menu.selectedIndex);
  }

  @Test
  public void fireRunsTheOwnersItemTwoTicksLater() {
    menu.setItems(items(3));
    press(6);
    press(5);
    assertEquals("", ran);
    frames(1);
    assertEquals("101:d1 ", ran);
    assertFalse(menu.isActive);
  }

  @Test
  public void closeKeyAndCloseTapRunNothingAndAnOverlayIgnoresThem() {
    menu.showItems(items(3), 0);
    press(13);
    // The point (200, 310) is on the right soft key: x 169 to 239 and y 300 to 319.
    release(200, 310);
    release(20, 270);
    assertTrue(menu.isActive);
    menu.setItems(items(3));
    press(13);
    assertFalse(menu.isActive);
    Game.cardMode = true;
    menu.setItems(items(3));
    release(200, 310);
    assertFalse(menu.isActive);
    assertFalse(Game.cardMode);
    frames(20);
    assertEquals("", ran);
  }

  @Test
  public void holdingStillForMoreThanFiveTicksSelectsAndTheReleaseRuns() {
    Screen.touchMode = true;
    menu.setItems(items(3));
    // Six held frames do not select anything yet; the seventh selects item 1, under x 100.
    for (int i = 0; i < 6; i++)
      touch(100);
    assertEquals(-1, menu.selectedIndex);
    touch(100);
    assertEquals(1, menu.selectedIndex);
    release(100, 270);
    assertEquals("101:d1 ", ran);
  }

  @Test
  public void dragScrollsEasesBackPastTheEndAndFlicks() {
    menu.setItems(items(8));
    drag(200, 100);
    assertEquals(1, tapAt(10));
    frames(9);
    menu.setItems(items(8));
    // Two drags of 200 pixels push the list past its end, and it eases back so that x 10 lands on
    // item 4.
    drag(200, 0);
    drag(200, 0);
    assertEquals(4, tapAt(10));
    frames(9);
    menu.setItems(items(8));
    // A 50-pixel move in a single frame, then a release, flicks the list.
    touch(200);
    touch(150);
    release(150, 270);
    frames(40);
    assertEquals(2, tapAt(10));
  }

  @Test
  public void paintFillsTheScrolledSelectionAndBlinksOwnedNames() {
    Game.cardMode = true;
    CardStore.instance().ownedNames.addElement("Item 3");
    menu.setItems(items(8));
    // Three right presses select Item 3, which is owned, so its label blinks in yellow.
    for (int i = 0; i < 3; i++)
      press(6);
    frames(30);
    assertTrue(yellowPixels(6) > 0);
    assertEquals(0, yellowPixels(0));
  }

  @Test
  public void fireHidesAKind2CardAndRebuildsTheList() {
    Vector cards = CardStore.instance().cards;
    cards.addElement(new Card("Lan", 2));
    cards.addElement(new Card("Minh", 0));
    CardStore.instance().ownedNames.addElement("Lan");
    game.openCards();
    frames(1);
    press(5);
    assertEquals(1, cards.size());
    assertTrue(CardStore.instance().ownedNames.isEmpty());
    // Minh is not of kind 2, so fire chooses it, under its new index.
    press(5);
    frames(1);
    assertEquals("Minh", game.shown);
    // Three items remain after the second card is hidden, and a drag leaves them in place.
    cards.addElement(new Card("Hoa", 2));
    game.openCards();
    press(6);
    press(5);
    drag(100, 60);
    // x 70 lands on the first fixed entry. It has no owner, so Game.dispatch shows its code,
    // 12006.
    assertEquals(1, tapAt(70));
    frames(9);
    assertEquals("12006", game.shown);
  }

  @Test
  public void startOpensTheCardsChoosingShowsTheNameAndTheSoftKeyReopens() {
    CardStore.instance().cards.addElement(new Card("Lan", 0));
    CardStore.instance().cards.addElement(new Card("Minh", 0));
    game.openCards();
    assertTrue(Game.cardMode);
    press(6);
    press(12);
    frames(1);
    assertEquals("Minh", game.shown);
    assertFalse(menu.isActive);
    // (30, 310) falls inside the "Thẻ" soft key at x 0 to 70 and y 301 to 320. Tapping it
    // dispatches OPEN_CARDS, and openCards sets cardMode again.
    release(30, 310);
    assertTrue(menu.isActive);
    assertTrue(Game.cardMode);
  }
}
