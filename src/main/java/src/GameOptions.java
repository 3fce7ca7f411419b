/*
 * Runs the title and the main menu, and hands each frame to the level once Play has prepared one.
 * showTitle sets the shared countdown in state and queues a sound; render shows the title while
 * state is positive, spending one frame per call, then reads queued keys to move the cursor or run
 * select. Once GameMidlet.status is set, render passes drawing on to LevelManager.render.
 */
import javax.microedition.lcdui.Graphics;

public final class GameOptions extends LevelManager {
	
	public static int soundEnabled = 1;
	public static int vibrationEnabled = 1;
	
	private static final String[] items = {"Play", "Sound", "Vibration", "Exit"};
	private static int chosen = 0;
	
	/**
	 * Shows the title for the given number of frames and plays the intro.
	 */
	public static void showTitle(int frames) {
		state = frames;
		SoundPlayer.enqueue(0);
	}
	
	private static void select() throws Exception {
		SoundPlayer.enqueue(11);
		
		if (chosen == 0) {
			prepare(0);
		}
		else if (chosen == 1) {
			soundEnabled = 1 - soundEnabled;
		}
		else if (chosen == 2) {
			vibrationEnabled = 1 - vibrationEnabled;
			SoundPlayer.vibrate();
		}
		else {
			GameScreen.requestExit();
		}
	}
	
	public void render(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 208);
		g.setColor(0xFFFFFF);
		
		if (state > 0) {
			g.drawString(GameMidlet.midlet.getAppProperty("MIDlet-Name"), 88, 80, Graphics.TOP | Graphics.HCENTER);
			g.drawString(GameMidlet.version, 88, 110, Graphics.TOP | Graphics.HCENTER);
			state--;
			return;
		}
		
		// Key reading stops as soon as Play sets a status, so later presses from the same frame
		// stay queued for the level's render.
		while (GameMidlet.status == null && GameScreen.hasPressedKey()) {
			int key = GameScreen.pollPressedKey();
			
			if (key == -1) {
				// Adding items.length keeps the sum non-negative: from Play (0), up gives
				// (0+4-1)%4 = 3, Exit.
				chosen = (chosen + items.length - 1) % items.length;
			}
			else if (key == -2) {
				chosen = (chosen + 1) % items.length;
			}
			else if (key == -5) {
				try {
					// If the level fails to load, the stack trace is printed and the menu stays.
					select();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if (GameMidlet.status != null) {
			super.render(g);
			return;
		}
		
		// -1 marks rows that have no on/off setting.
		int[] values = {-1, soundEnabled, vibrationEnabled, -1};
		
		for (int i = 0; i < items.length; i++) {
			String text = items[i] + (values[i] < 0 ? "" : values[i] == 1 ? " on" : " off");
			g.drawString((i == chosen ? "> " : "") + text, 88, 60 + i * 24, Graphics.TOP | Graphics.HCENTER);
		}
	}
}
