// An entry of a menu or a soft key: its label, the lines it wraps into, and the action it runs.
public class MenuItem {
  public String label;
  public String[] lines;
  public int code;
  public Handler owner;
  public Object data;
  public int x;
  public int y;

  public MenuItem(String label, int code) {
    this(label, null, code, null);
  }

  public MenuItem(String label, int code, int x, int y) {
    this(label, null, code, null);
    this.x = x;
    this.y = y;
  }

  public MenuItem(String label, Handler owner, int code, Object data) {
    this.label = label;
    this.owner = owner;
    this.code = code;
    this.data = data;
  }

  // An item without an owner goes to the game.
  public void activate() {
    if (owner != null)
      owner.onMessage(code, data);
    else
      Game.current().dispatch(code, data);
  }
}
