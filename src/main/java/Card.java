// A card of the player's. A card of kind 2 can be hidden.
public class Card {
  public String name;
  public int kind;

  public Card(String name, int kind) {
    this.name = name;
    this.kind = kind;
  }
}
