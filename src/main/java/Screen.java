/*
 * Hosts the game in an AWT window and turns AWT input into static state that the game reads. The
 * listener methods run on the event thread and write the keys and pointer fields while holding the
 * canvas's lock. The loop in run holds that same lock for each update and paint, so input never
 * changes in the middle of a frame. Each frame is drawn into an offscreen image, which paint only
 * copies to the canvas.
 */
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

// The window: a 240 x 320 canvas. The keys and the pointer are kept as static state for the game to read.
public class Screen extends Canvas implements KeyListener, MouseListener, MouseMotionListener {
  public static int width = 240;
  public static int height = 320;
  public static boolean touchMode;
  public static Renderer renderer = new Renderer();
  public static int frame;
  // Pressed this frame: 2, 4, 6 and 8 are the arrows, 5 is fire, 12 and 13 the left and right soft keys.
  public static boolean[] keys = new boolean[14];
  public static boolean pointerHeld;
  public static boolean tapped;
  public static int pointerX;
  public static int pointerY;

  private BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

  /**
   * Half-open bounds: with x 0 and w 71, pointer x 0 to 70 is inside and 71 is outside.
   */
  public static boolean inArea(int x, int y, int w, int h) {
    return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
  }

  // A held press stays held.
  public static void clearPointer() {
    tapped = false;
  }

  public static void clearKeys() {
    for (int i = 0; i < keys.length; i++)
      keys[i] = false;
  }

  // Opens the window and runs the game at 20 frames a second.
  public void run() throws InterruptedException {
    Frame window = new Frame();
    window.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    setSize(width, height);
    addKeyListener(this);
    addMouseListener(this);
    addMouseMotionListener(this);
    window.add(this);
    window.setResizable(false);
    window.pack();
    window.setVisible(true);
    requestFocus();
    // The sleep is outside the lock, so key and mouse events can be recorded between frames.
    while (true) {
      synchronized (this) {
        Game.current().update();
        java.awt.Graphics g = image.getGraphics();
        Game.current().paint(new Graphics(g));
        g.dispose();
        frame++;
      }
      repaint();
      Thread.sleep(50);
    }
  }

  /**
   * Overridden so AWT does not clear the canvas before painting; the copied image already covers
   * all of it.
   */
  public void update(java.awt.Graphics g) {
    paint(g);
  }

  public void paint(java.awt.Graphics g) {
    g.drawImage(image, 0, 0, null);
  }

  /**
   * Only ever sets flags: keyReleased does nothing, so a press stays recorded until clearKeys
   * runs. Keys outside the switch are ignored.
   */
  public synchronized void keyPressed(KeyEvent e) {
    switch (e.getKeyCode()) {
      case KeyEvent.VK_UP: keys[2] = true; break;
      case KeyEvent.VK_LEFT: keys[4] = true; break;
      case KeyEvent.VK_RIGHT: keys[6] = true; break;
      case KeyEvent.VK_DOWN: keys[8] = true; break;
      case KeyEvent.VK_ENTER: keys[5] = true; break;
      case KeyEvent.VK_F1: keys[12] = true; break;
      case KeyEvent.VK_F2: keys[13] = true; break;
    }
  }

  public synchronized void mousePressed(MouseEvent e) {
    pointerHeld = true;
    mouseDragged(e);
  }

  public synchronized void mouseDragged(MouseEvent e) {
    pointerX = e.getX();
    pointerY = e.getY();
  }

  /**
   * Records the release position, so a tap can be tested against a soft key with inArea.
   */
  public synchronized void mouseReleased(MouseEvent e) {
    pointerHeld = false;
    tapped = true;
    mouseDragged(e);
  }

  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  public void mouseMoved(MouseEvent e) {
  }
}
