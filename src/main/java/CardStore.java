import java.util.Vector;

// The player's cards, and the names among them that the player owns.
public class CardStore {
  private static CardStore instance = new CardStore();
  public Vector cards = new Vector();
  public Vector ownedNames = new Vector();

  public static CardStore instance() {
    return instance;
  }

  public Card find(String name) {
    for (int i = 0; i < cards.size(); i++) {
      Card card = (Card) cards.elementAt(i);
      if (card.name.equals(name))
        return card;
    }
    return null;
  }

  public void removeOwned(String name) {
    ownedNames.removeElement(name);
  }
}
