// The game's shared state.
public class GameContext {
  private static GameContext state = new GameContext();
  // The game's left soft key, which opens the card menu.
  public MenuItem cardMenu = new MenuItem("Th\u1ebb", Game.OPEN_CARDS, 0, Screen.height - Utils.buttonHeight + 1);

  public static GameContext state() {
    return state;
  }
}
