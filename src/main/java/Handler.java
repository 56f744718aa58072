// Receives the action of a menu item it owns.
public interface Handler {
  void onMessage(int code, Object data);
}
