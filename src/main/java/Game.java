import java.util.Vector;

// The start, and the game's screen around the card menu. The game's other screens are not part of
// this source: in their place, dispatch only shows the chosen action at the top of the screen.
public class Game {
  // The code of the soft key "Th\u1ebb", which opens the card menu.
  public static final int OPEN_CARDS = 12000;
  public static boolean cardMode;
  private static Game current;

  public CardMenu menu = new CardMenu();
  public String shown = "";

  public Game() {
    current = this;
  }

  public static Game current() {
    return current;
  }

  // Each argument is a card, name[:kind], with a leading + for an owned name.
  public static void main(String[] args) throws InterruptedException {
    Screen.touchMode = Boolean.getBoolean("touch");
    for (int i = 0; i < args.length; i++) {
      boolean owned = args[i].startsWith("+");
      String name = owned ? args[i].substring(1) : args[i];
      int colon = name.indexOf(':');
      int kind = colon < 0 ? 0 : Integer.parseInt(name.substring(colon + 1));
      if (colon >= 0)
        name = name.substring(0, colon);
      CardStore.instance().cards.addElement(new Card(name, kind));
      if (owned)
        CardStore.instance().ownedNames.addElement(name);
    }
    new Game().openCards();
    new Screen().run();
  }

  // Lists the store's cards, then the two fixed entries, as CardMenu.onMessage rebuilds them.
  public void openCards() {
    Vector items = new Vector();
    Vector cards = CardStore.instance().cards;
    for (int i = 0; i < cards.size(); i++)
      items.addElement(new MenuItem(((Card) cards.elementAt(i)).name, null, 12001, new Integer(i)));
    items.addElement(new MenuItem("Ch\u1eb7n\ntin nh\u1eafn", null, 12006, null));
    items.addElement(new MenuItem("B\u00e1o l\u1ed7i n\u1ea1p th\u1ebb", null, 12007, null));
    cardMode = true;
    menu.setItems(items);
  }

  // 12001 shows the name of the card at that index; other codes are shown as they are.
  public void dispatch(int code, Object data) {
    if (code == OPEN_CARDS)
      openCards();
    else if (code == 12001)
      shown = ((Card) CardStore.instance().cards.elementAt(((Integer) data).intValue())).name;
    else
      shown = "" + code;
  }

  public void update() {
    if (menu.isActive) {
      menu.update();
      menu.tick();
      return;
    }
    MenuItem cardMenu = GameContext.state().cardMenu;
    if (Screen.keys[12] || Utils.isTapped(cardMenu))
      cardMenu.activate();
    Screen.clearPointer();
    Screen.clearKeys();
  }

  public void paint(Graphics g) {
    g.setColor(0x000000);
    g.fillRect(0, 0, Screen.width, Screen.height);
    Fonts.regular.drawString(g, shown, Screen.width / 2, 10, 2);
    if (menu.isActive) {
      menu.paint(g);
    } else {
      Screen.renderer.drawPanel(g);
      Screen.renderer.drawButtons(g, GameContext.state().cardMenu, null, null);
    }
  }
}
