/*
 * Boots the game: runs the registration check, creates the sound player, preloads level 0, and
 * builds the options object, which setEngine also takes as the render engine. It then shows the
 * canvas and starts its self-repeating paint loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {
	
	public static Display   display;
	public static GameStatus status;

	public static MIDlet midlet = null;
	
	public static GameOptions options;
	
	public static String version;
	
	
	public GameMidlet() {
		GlomoRegStarter.start(this);
		
		version = getAppProperty("MIDlet-Version");
		
		midlet = this;
		
		new SoundPlayer();


		// Failures here are swallowed, so startup goes on even if level 0 did not load.
		try {
			LevelManager.prepare(0);
			System.gc();
			LevelManager.release(0);
			System.gc();
			LevelManager.levelData = LevelManager.load(0);
			
		} catch (Exception error) {
		}
		
		display = Display.getDisplay(this);
		
		options = new GameOptions();
		
		System.gc();
		
		GameOptions.showTitle(18);
	
		GameScreen.setEngine(options);
		
		new GameScreen(this);
		display.setCurrent(GameScreen.instance);
		GameScreen.instance.resume();
		
		// Started only after resume clears stopped; the sound loop exits as soon as stopped is
		// true.
		new Thread(SoundPlayer.instance).start();
	}
	
	public final void startApp() {
		GameScreen.repaintNeeded = true;
		GameScreen.clearKeys();
	}
	
	
	public final void pauseApp() {
		SoundPlayer.stopSound();
		notifyPaused();
	}
	
	public final void destroyApp(boolean conditional) {
		
		// Setting stopped also ends the sound thread's loop and stops the canvas from scheduling
		// further repaints.
		GameScreen.requestExit();

		notifyDestroyed();
		display.setCurrent(null);
	}
	
}
