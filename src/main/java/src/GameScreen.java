/*
 * Full-screen canvas that runs a self-repeating paint loop and buffers key input for the game
 * logic. Each paint may render the engine into the back buffer, then doubles its top-left 176x208
 * region to 352x416 and draws it. It then calls repaint again, or destroyApp once stopped is set.
 * Key callbacks fill static vectors that game code drains through the has/poll methods, and
 * clearKeys empties all three on visibility changes and when a repaint countdown ends.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends FullCanvas implements Runnable {
	
	private static LevelManager engine;
	public static GameScreen   instance;

	public static final Vector pressedKeys = new Vector(2);
	public static final Vector keyPressQueue = new Vector(2);
	private static final Vector releasedKeys = new Vector(2);
	
	public static GameMidlet midlet;
	public static boolean 	 stopped = true;


	
	private static long lastFrameTime = System.currentTimeMillis();



	public static final Image backBuffer = Image.createImage(352, 416);
	public static final Graphics backGraphics = backBuffer.getGraphics();


	public static int[] smallPixels = new int[176 * 208];
	public static int[] screenPixels = new int[352 * 416];
	public static int[] lineBuffer = new int[352];

	public static long currentTime = 0;
	public static long previousTime = 0;
	public static long frameDelta = 0;
	
	public GameScreen(GameMidlet midlet) {
		this.midlet = midlet;
		instance = this;
		
		currentTime = System.currentTimeMillis();
		previousTime = System.currentTimeMillis();

	}

	
	public final void showNotify() {
		clearKeys();
		repaintNeeded = true;
	}



	
	public final void hideNotify() {
		clearKeys();
		repaintNeeded = true;
		SoundPlayer.stopSound();
	}



	
	public final void keyPressed(int keyCode) {

		// Code -100 is folded into -5 here and in keyReleased, so both act as one key.
		if (keyCode == -100) {
			keyCode = -5;
		}

		// Presses are dropped while LevelManager.state is nonzero or a repaint countdown runs.
		if (LevelManager.state != 0 || repaintCountdown != 0)
		{
			return;
		}
		
		// drop any held state for this key before registering the new press; no release is queued
		pressedKeys.removeElement(new Integer(keyCode));
		
		// After the removal above, pressedKeys never holds this key, so only a still-unpolled
		// press of it in keyPressQueue blocks the new one.
		if (pressedKeys.contains(new Integer(keyCode)) || keyPressQueue.contains(new Integer(keyCode)) )
		{
			return;
		}
		
		pressedKeys.addElement(new Integer(keyCode));

		
		keyPressQueue.addElement(new Integer(keyCode));
			
		// Past ten unread presses the whole queue is wiped, not trimmed.
		if (keyPressQueue.size() > 10) {
			keyPressQueue.removeAllElements();
		}
	}




	
	public final void keyReleased(int keyCode) {

		if (keyCode == -100) {
			keyCode = -5;
		}

		// Releases are recorded regardless of game state or countdown.
		pressedKeys.removeElement(new Integer(keyCode));
		
		releasedKeys.addElement(new Integer(keyCode));
			
		if (releasedKeys.size() > 10) {
			releasedKeys.removeAllElements();
		}
	}




	
	public final void keyRepeated(int keyCode) {


		if (LevelManager.state != 0 || repaintCountdown != 0)
		{
			return;
		}
	}




	
	public static void setEngine(LevelManager engine) {
		GameScreen.engine = engine;
	}




	public static boolean repaintNeeded = true;
	public static int repaintCountdown = 0;

	public final void paint(Graphics g) {

		// Counts down once per paint; at zero, any keys buffered meanwhile are cleared.
		if (repaintCountdown > 0)
		{
			if (--repaintCountdown <= 0)
			{
				clearKeys();
				repaintCountdown = 0;
			}
		}
		
		try {
			// Nothing is drawn once stopped.
			if (stopped) return;

	

			// throttle pushes lastFrameTime 60 ms ahead, so the engine renders at most once per 60
			// ms and paints in between redraw the old frame. For example, a render at t=1000 sets
			// 1060, a paint at 1030 skips rendering, and one at 1065 renders and sets 1125.
			if(System.currentTimeMillis() - lastFrameTime >= 0) {
			    throttle(60);
				
			    previousTime = currentTime;
			    currentTime = System.currentTimeMillis();
			    
			    // frameDelta is the gap between the last two rendered frames; the first one
			    // measures from the constructor's timestamp.
			    frameDelta = currentTime - previousTime;

			    if (engine != null) engine.render(backGraphics);
			    
			    repaintNeeded = false;
			}
			
			upscaleBuffer();
			
			g.setClip(0, 0, 352, 416);
			g.drawRGB(screenPixels, 0, 352, 0, 0, 352, 416, false);
			
		}
		catch (Exception e) {
		}
		
		System.gc();
		
		if (stopped == false)
			repaint();
		else
		{
			midlet.destroyApp(true);
		}
	}

	// doubles the 176x208 frame into the 352x416 pixel buffer
	private static void upscaleBuffer() {
		
		backGraphics.setClip(0, 0, 176, 208);
		backBuffer.getRGB(smallPixels, 0, 176, 0, 0, 176, 208);

		// i is each source row's start (row*176), and i<<2 equals row*704, the start of two
		// 352-wide output rows. Each source row is widened pixel by pixel into lineBuffer and
		// copied twice; row 1 lands at offsets 704 and 1056.
		for (int i = 0; i < 176 * 208; i += 176) {

			for (int i2 = 0; i2 < 176; i2++) {
				lineBuffer[i2 << 1] = smallPixels[i + i2];
				lineBuffer[(i2 << 1) + 1] = smallPixels[i + i2];
			}

			System.arraycopy(lineBuffer, 0, screenPixels, (i << 2), 352);
			System.arraycopy(lineBuffer, 0, screenPixels, (i << 2) + 352, 352);
		}
	}

	

	public static void requestExit()
	{
		stopped = true;
	}
	
	public final void run() {
				
		repaint();
	}
	
	public final void resume() {
		stopped = false;
		repaint();
	}

	
	public static boolean hasPressedKey() {
		if (keyPressQueue.size() > 0)
		{
			return true;
		}
		return false;
	}
	
	public static boolean hasReleasedKey() {
		if (releasedKeys.size() > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the newest queued press first; callers need hasPressedKey to be true, since
	 * lastElement throws on an empty vector.
	 */
	public static int pollPressedKey() {
		
		int key = ((Integer)keyPressQueue.lastElement()).intValue();
		
		keyPressQueue.removeElement(keyPressQueue.lastElement());
		keyPressQueue.trimToSize();
		
		return key;
	}
	
	public static int pollReleasedKey() {
		
		int key = ((Integer)releasedKeys.lastElement()).intValue();
		
		releasedKeys.removeElement(releasedKeys.lastElement());
		
		return key;
	}
	
	
	public static void throttle(long millis)
	{
		if (lastFrameTime - System.currentTimeMillis() < millis)
		{
			lastFrameTime = System.currentTimeMillis() + millis;
		}
	}

	public static void clearKeys() 
	{
		pressedKeys.removeAllElements();
		keyPressQueue.removeAllElements();
		releasedKeys.removeAllElements();
	}
}
