// The player's session.
public class Session {
  // The menu the session has open.
  public static CardMenu openMenu;
}
