/*
 * Shows a horizontally scrolling strip of MenuItem entries. update reads keys and touch input once
 * per frame, tick runs the scroll, slide and pending-activation animations, and paint draws the
 * strip with its buttons. setItems or showItems must run first, because they fill items and the
 * geometry the others use. scrollOffset is the target position and drawnScroll is the painted one,
 * which tick eases toward the target. Choosing an item only arms the pendingAction countdown, so
 * the highlight stays visible for a few ticks before the item's activate runs.
 */
import java.util.Vector;

// Horizontal menu of items shown at the bottom of the screen.
public final class CardMenu implements Handler {

  /**
   * Target horizontal scroll in pixels. Every write clamps it to 0..maxScroll, and being static it
   * is shared by all instances.
   */
  private static int scrollOffset;
  /**
   * Scroll position actually painted. During a drag it can go past 0 or maxScroll, which makes the
   * rubber-band effect.
   */
  private static int drawnScroll;
  private static int maxScroll;
  /**
   * Set to 50 and halved each tick (50, 25, 12, 6, 3, 1, 0).
   */
  private static int scrollDamping;

  public boolean isActive;
  private Vector items;
  private int left;
  private int top;
  private int listWidth;

  public int selectedIndex;
  private int itemWidth;
  private int itemHeight;

  private MenuItem selectButton;
  private MenuItem closeButton;
  private MenuItem pressedItem;

  /**
   * Current painted top of the strip; tick moves it up toward top.
   */
  private int listY;
  /**
   * Number of ticks before the selected item activates: 2 after a key select, 10 after a short
   * tap, 1 after release from a long hold.
   */
  private int pendingAction;

  // Touch drag tracking.
  private boolean dragging;
  private boolean flicking;
  private int dragTicks;
  private int dragStart;
  private int velocity;
  /**
   * Last three pointer X values, newest at index 0, used for drag deltas and flick speed.
   */
  private int[] touchHistory;
  /**
   * Keeps the low 4 bits of the easing sum between ticks.
   */
  private int velocityFraction;
  private int deltaScroll;

  /**
   * Set only by showItems; it hides the close button and turns off closing by key or by tapping
   * outside.
   */
  private boolean shownAsOverlay;

  public CardMenu() {
    selectButton = new MenuItem("Ch\u1ecdn", 0);
    closeButton = new MenuItem("\u0110\u00f3ng", 0, Screen.width - 71, Screen.height - Utils.buttonHeight + 1);
    pressedItem = null;
    touchHistory = new int[3];
  }

  public final void showItems(Vector items, int targetIndex) {
    setItems(items);
    // The requested item takes the place of setItems' first; touch mode keeps none, and an empty
    // list keeps the previous selection.
    if (items.size() > 0 && !Screen.touchMode)
      selectedIndex = targetIndex;
    shownAsOverlay = true;
  }

  /**
   * An empty list returns early, leaving the previous items, isActive and geometry as they were.
   * Items are 60 px square, and labels wider than 52 px are wrapped into lines.
   */
  public final void setItems(Vector items) {
    shownAsOverlay = false;
    Session.openMenu = null;
    Util.clearCache();
    if (items.size() == 0)
      return;
    this.items = items;
    itemWidth = 60;
    itemHeight = 60;
    for (int i = 0; i < items.size(); i++) {
      MenuItem item = (MenuItem) items.elementAt(i);
      if (Fonts.regular.stringWidth(item.label) > itemWidth - 8)
        item.lines = Fonts.regular.wrap(item.label, itemWidth - 8);
    }
    // Centers the strip: width 240 with 3 items gives (240-180)/2 = 30, while 5 items give a
    // negative value and so left becomes 1.
    if ((left = (Screen.width - items.size() * itemWidth) / 2) <= 0)
      left = 1;
    top = Screen.height - itemHeight - Renderer.bottomMargin - 1;
    if (Screen.touchMode)
      top -= 3;
    listY = top;
    isActive = true;
    selectedIndex = 0;
    // Example: 5 items on a 240 px screen allow 300-240 = 60 px of scroll.
    maxScroll = items.size() * itemWidth - Screen.width;
    if (maxScroll < 0)
      maxScroll = 0;
    drawnScroll = scrollOffset = 0;
    scrollDamping = 50;
    // Capped so the frame fits on screen: 5 items give 299, which is cut to 238 on a 240 px
    // screen.
    listWidth = items.size() * itemWidth - 1;
    if (listWidth > Screen.width - 2)
      listWidth = Screen.width - 2;
    if (Screen.touchMode)
      selectedIndex = -1;
  }

  /**
   * Ends by clearing pointer and key state, so each press or tap is handled in one frame only.
   */
  public final void update() {
    if (!isActive)
      return;
    boolean scrolled = false;
    // Keys 2/4 move left and keys 8/6 move right, wrapping past either end.
    if (Screen.keys[2] || Screen.keys[4]) {
      scrolled = true;
      selectedIndex--;
      if (selectedIndex < 0)
        selectedIndex = items.size() - 1;
    } else if (Screen.keys[8] || Screen.keys[6]) {
      scrolled = true;
      selectedIndex++;
      if (selectedIndex > items.size() - 1)
        selectedIndex = 0;
    } else if (Screen.keys[5]) {
      // With a pressed item, a positive code goes to the current game if it owns the item and to
      // this menu otherwise; with none, the selected item is activated two ticks later.
      if (pressedItem != null) {
        if (pressedItem.code > 0) {
          if (pressedItem.owner == Game.current())
            Game.current().dispatch(pressedItem.code, pressedItem.data);
          else
            onMessage(pressedItem.code, pressedItem.data);
        }
      } else {
        pendingAction = 2;
      }
    } else if (Screen.keys[12]) {
      if (selectButton.code > 0) {
        onMessage(selectButton.code, selectButton.data);
      } else {
        pendingAction = 2;
      }
    } else if (!shownAsOverlay && (Screen.keys[13] || Utils.isTapped(closeButton))) {
      isActive = false;
      Game.cardMode = false;
      if (GameContext.state().cardMenu != null && GameContext.state().cardMenu.owner != null)
        GameContext.state().cardMenu.owner = null;
    }
    pressedItem = null;
    // pressedItem is rebuilt every frame. It exists only in card mode with key input and a
    // selection whose card has kind 2, and its code 1000 reaches onMessage.
    if (Game.cardMode && !Screen.touchMode && selectedIndex != -1) {
      MenuItem item = (MenuItem) items.elementAt(selectedIndex);
      Card card;
      if ((card = CardStore.instance().find(item.label)) != null && card.kind == 2)
        pressedItem = new MenuItem("\u1ea8n", this, 1000, card);
    }
    if (scrolled) {
      // Centers the selected item: index 3 on a 240 px screen gives 180+60-120 = 120, which is
      // then clamped to maxScroll. At either end drawnScroll jumps straight there, so wrapping
      // from last to first does not animate across the whole list.
      if ((scrollOffset = selectedIndex * itemWidth + itemWidth - Screen.width / 2) > maxScroll)
        scrollOffset = maxScroll;
      if (scrollOffset < 0)
        scrollOffset = 0;
      if (selectedIndex == items.size() - 1 || selectedIndex == 0)
        drawnScroll = scrollOffset;
    }
    // A tap outside the strip closes the menu, unless it is an overlay or a drag is in progress.
    if (!shownAsOverlay && Screen.tapped && !Screen.inArea(left, top, listWidth, itemHeight) && !dragging) {
      dragStart = dragTicks = 0;
      dragging = false;
      isActive = false;
      Screen.tapped = false;
      return;
    }
    if (Screen.pointerHeld) {
      // A press inside the strip starts a drag. The history is filled with the current X so the
      // first delta is 0. Pressing during a flick stops it and sets flicking, so the release does
      // not select anything.
      if (!dragging && Screen.inArea(left, top, listWidth, itemHeight)) {
        for (int i = 0; i < touchHistory.length; i++)
          touchHistory[i] = Screen.pointerX;
        dragStart = Screen.pointerX;
        dragging = true;
        flicking = velocity != 0;
        velocity = 0;
      } else if (dragging) {
        dragTicks++;
        // A hold of more than 5 updates without moving selects the item under the finger, and the
        // -1000 sentinel stops this from repeating. Example: scroll 60, pointer 100, left 1 give
        // (60+99)/60 = 2.
        if (dragTicks > 5 && dragStart == Screen.pointerX && !flicking) {
          dragStart = -1000;
          selectedIndex = (scrollOffset + Screen.pointerX - left) / itemWidth;
        }
        int delta;
        // Any movement since the last update clears the selection.
        if ((delta = Screen.pointerX - touchHistory[0]) != 0 && selectedIndex != -1)
          selectedIndex = -1;
        for (int i = touchHistory.length - 1; i > 0; i--)
          touchHistory[i] = touchHistory[i - 1];
        touchHistory[0] = Screen.pointerX;
        // Scroll item list.
        if ((scrollOffset -= delta) < 0)
          scrollOffset = 0;
        if (scrollOffset > maxScroll)
          scrollOffset = maxScroll;
        // Movement is halved while the painted position is past either end; scrollOffset itself
        // stays clamped.
        if (drawnScroll < 0 || drawnScroll > maxScroll)
          delta /= 2;
        drawnScroll -= delta;
      }
    }
    if (Screen.tapped && dragging) {
      int delta = Screen.pointerX - touchHistory[0];
      Screen.tapped = false;
      // A release that moved less than 20 px is a tap: it selects the item under the pointer and
      // activates it 10 ticks later.
      if (Math.abs(delta) < 20 && Math.abs(Screen.pointerX - dragStart) < 20 && !flicking) {
        velocity = 0;
        scrollOffset = drawnScroll;
        dragStart = -1000;
        selectedIndex = (scrollOffset + Screen.pointerX - left) / itemWidth;
        dragTicks = 0;
        pendingAction = 10;
      } else if (selectedIndex != -1 && dragTicks > 5) {
        dragTicks = 0;
        pendingAction = 1;
      } else if (selectedIndex == -1 && !flicking) {
        // A release past either end springs back through the easing in tick.
        if (drawnScroll < 0)
          scrollOffset = 0;
        else if (drawnScroll > maxScroll)
          scrollOffset = maxScroll;
        else {
          int speed;
          // The three deltas add up to pointerX minus touchHistory[2]. Beyond ±10 the speed is
          // clamped to ±10, and smaller moves give no flick. A rightward speed of 10 gives
          // velocity -1000, which scrolls back 10 px per tick.
          if ((speed = Screen.pointerX - touchHistory[0] + (touchHistory[0] - touchHistory[1]) + (touchHistory[1] - touchHistory[2])) > 10)
            speed = 10;
          else if (speed < -10)
            speed = -10;
          else
            speed = 0;
          velocity = -speed * 100;
        }
      }
      dragging = false;
      dragTicks = 0;
      Screen.tapped = false;
    }
    Screen.clearPointer();
    Screen.clearKeys();
  }

  /**
   * The frame is drawn unclipped. The items are then clipped to its inside and shifted left by
   * drawnScroll.
   */
  public final void paint(Graphics g) {
    g.translate(-g.translateX(), -g.translateY());
    g.setClip(-1000, -1000, 2000, 2000);
    Screen.renderer.drawFrame(left, listY, listWidth, itemHeight, g);
    g.setClip(left + 1, listY + 1, listWidth - 2, itemHeight - 2);
    g.translate(-drawnScroll, 0);
    for (int i = 0; i < items.size(); i++) {
      if (i == selectedIndex) {
        g.setColor(Renderer.selectColor);
        g.fillRect(left + i * itemWidth + 1, listY + 1, itemWidth - 3, itemHeight - 2);
      }
      String[] lines;
      if ((lines = ((MenuItem) items.elementAt(i)).lines) == null)
        lines = new String[] { ((MenuItem) items.elementAt(i)).label };
      // Centers the text lines at 14 px each: 2 lines in 60 px start at (60-28)/2+1 = 17.
      int textY = listY + (itemHeight - lines.length * 14) / 2 + 1;
      for (int j = 0; j < lines.length; j++) {
        if (Game.cardMode) {
          // Lines matching an owned name blink between the highlight and regular font.
          Vector ownedNames = CardStore.instance().ownedNames;
          boolean owned = false;
          for (int n = 0; n < ownedNames.size(); n++) {
            if (((String) ownedNames.elementAt(n)).equals(lines[j])) {
              owned = true;
              break;
            }
          }
          if (owned)
            if (Screen.frame % 10 > 5)
              Fonts.highlight.drawString(g, lines[j], left + i * itemWidth + itemWidth / 2, textY + j * 14, 2);
            else
              Fonts.regular.drawString(g, lines[j], left + i * itemWidth + itemWidth / 2, textY + j * 14, 2);
          else
            Fonts.regular.drawString(g, lines[j], left + i * itemWidth + itemWidth / 2, textY + j * 14, 2);
        } else {
          Fonts.regular.drawString(g, lines[j], left + i * itemWidth + itemWidth / 2, textY + j * 14, 2);
        }
      }
    }
    // Draw HUD on top.
    g.translate(-g.translateX(), -g.translateY());
    g.setClip(-1000, -1000, 2000, 2000);
    Screen.renderer.drawBackdrop(left, listY, listWidth, itemHeight, g);
    Screen.renderer.drawPanel(g);
    // An overlay has no close button.
    MenuItem closeItem = shownAsOverlay ? null : closeButton;
    if (!Screen.touchMode) {
      Screen.renderer.drawButtons(g, selectButton, pressedItem, closeItem);
    } else {
      Screen.renderer.drawButtons(g, null, pressedItem, closeItem);
    }
  }

  public final void tick() {
    // Apply flick velocity.
    if (velocity != 0 && !dragging) {
      // Velocity is in hundredths of a pixel and decays by 9/10 each tick (1000, 900, 810…) until
      // it falls below 100 in size. When it hits a bound, drawnScroll is left for the easing to
      // bring back.
      if ((scrollOffset += velocity / 100) < 0)
        scrollOffset = 0;
      else if (scrollOffset > maxScroll)
        scrollOffset = maxScroll;
      else
        drawnScroll = scrollOffset;
      velocity = velocity * 9 / 10;
      if (velocity < 100 && velocity > -100)
        velocity = 0;
    }
    // Ease the drawn scroll position towards the scroll offset.
    if (drawnScroll != scrollOffset && !dragging) {
      // Eases the painted position (drawnScroll) a quarter of the way to scrollOffset each tick,
      // keeping the 1/16 remainder in velocityFraction so small gaps still close. A gap of 100
      // gives 400, a step of 25 and a remainder of 0.
      deltaScroll = scrollOffset - drawnScroll << 2;
      velocityFraction += deltaScroll;
      drawnScroll += velocityFraction >> 4;
      velocityFraction &= 15;
    }
    if (listY > top) {
      int yoff;
      // Halves the gap to top each tick, moving at least 1 px.
      if ((yoff = listY - top >> 1) <= 0)
        yoff = 1;
      listY -= yoff;
    }
    if (scrollDamping != 0 && (scrollDamping >>= 1) < 0)
      scrollDamping = 0;
    // Card mode is cleared on every countdown tick. When the count reaches 0 the menu closes and
    // the selected item, if any, is activated.
    if (pendingAction > 0) {
      pendingAction--;
      Game.cardMode = false;
      if (pendingAction == 0) {
        isActive = false;
        MenuItem item;
        if (selectedIndex >= 0 && (item = (MenuItem) items.elementAt(selectedIndex)) != null)
          item.activate();
      }
    }
  }

  /**
   * Code 1000 removes the given card and rebuilds the items from the remaining cards (code 12001
   * with each card's index), followed by two fixed entries. It then wraps the labels again and
   * recomputes the scroll range and position the same way update does.
   */
  public final void onMessage(int code, Object data) {
    switch (code) {
      case 1000:
        Card card = (Card) data;
        items.removeAllElements();
        CardStore.instance().removeOwned(card.name);
        CardStore.instance().cards.removeElement(card);
        for (int i = 0; i < CardStore.instance().cards.size(); i++) {
          card = (Card) CardStore.instance().cards.elementAt(i);
          items.addElement(new MenuItem(card.name, null, 12001, new Integer(i)));
        }
        items.addElement(new MenuItem("Ch\u1eb7n\ntin nh\u1eafn", null, 12006, null));
        items.addElement(new MenuItem("B\u00e1o l\u1ed7i n\u1ea1p th\u1ebb", null, 12007, null));
        MenuItem item;
        for (int i = 0; i < items.size(); i++) {
          if (Fonts.regular.stringWidth((item = (MenuItem) items.elementAt(i)).label) > itemWidth - 8)
            item.lines = Fonts.regular.wrap(item.label, itemWidth - 8);
        }
        maxScroll = items.size() * itemWidth - Screen.width;
        if (maxScroll < 0)
          maxScroll = 0;
        if ((scrollOffset = selectedIndex * itemWidth + itemWidth - Screen.width / 2) > maxScroll)
          scrollOffset = maxScroll;
        if (scrollOffset < 0)
          scrollOffset = 0;
        if (selectedIndex == items.size() - 1 || selectedIndex == 0)
          drawnScroll = scrollOffset;
    }
  }
}
