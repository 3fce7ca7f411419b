/*
 * Plays sound effects from a background thread. enqueue keeps at most two pending IDs, run takes
 * the head every 200 ms until the game stops, and playSound waits out a 600 ms gap, stops the
 * current sound, and starts the cached player, loading it on first use. vibrate goes through the
 * display when vibration is enabled.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer implements Runnable{
	
	private static final String[] soundFiles = {
		"/intro.amr",
		"/remont.amr",
		"/sdacha.amr",
		"/upgrade.amr",
		"/quest.amr",
		"/vzriv.amr",
		"/resurs.amr",
		"/zapravka.amr",
		"/death.amr",
		"/menu.amr",
		"/teleport.amr",
		"/vibor.amr",
		"/win.amr",
		"/boss_fire.amr",
		"/boss_death.amr",
	};

	
	
	/**
	 * Every entry equals its position, so indexing a player slot through this table or directly by
	 * sound ID picks the same slot.
	 */
	private final static int[] soundIndex = {
		0,
		1,
		2,
		3,
		4,
		5,
		6,
		7,
		8,
		9,
		10,
		11,
		12,
		13,
		14,
	};
	
	
	private static Player[] players 			   = new Player[soundFiles.length];

	public static SoundPlayer instance;
	
	private static long lastPlayTime = 0;
	private static int currentSound;
	
	public static Vector queue = new Vector(2);

	private static void loadSound(int soundID)
	{
		if (players[soundID] != null) {
			return;
		}
		
		InputStream is = ( new Object() ).getClass().getResourceAsStream( soundFiles[soundIndex[soundID]]);
	
		try {
			if (soundFiles[soundID].endsWith("amr"))
			{
				players[soundIndex[soundID]] = Manager.createPlayer(is, "audio/amr");
			}
			else if (soundFiles[soundID].endsWith("mid"))
			{
				players[soundIndex[soundID]] = Manager.createPlayer(is, "audio/midi");
			}
			
			players[soundID].realize();
			players[soundID].prefetch();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		
		System.out.println("sound loaded: " + soundFiles[soundIndex[soundID]] + " " + players[soundIndex[soundID]]);
	}

	
	public SoundPlayer() {
		
		InputStream is = ( new Object() ).getClass().getResourceAsStream( "/vibra.txt");
		
		
		try {
			Manager.createPlayer(is, "audio/imelody");
		}
		catch (Exception e) {
				e.printStackTrace();
			}
		
		instance = this;
	}

	public final static void enqueue(int soundID) {
		// New requests are dropped while two are pending, so a burst of events cannot build a
		// backlog of delayed sounds.
		if (queue.size() > 1) {
			return;
		}
		
		queue.addElement(new Integer(soundID));
	}
	
	private static void playSound(int soundID) {
		
		if (soundID < 0) {
			return;
		}
		
		if (GameOptions.soundEnabled == 0) {
			return;
		}
		
		// Waits out the rest of 600 ms since the last start; a start at 1000 and a call at 1250
		// sleep 350 ms. This blocks only the sound thread.
		if (System.currentTimeMillis() - lastPlayTime < 600)
		{
			try {
				Thread.sleep(600 - (System.currentTimeMillis() - lastPlayTime));
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		lastPlayTime = System.currentTimeMillis();
		
		// currentSound starts at 0, so before any playback this stops slot 0 if it is loaded.
		stopSound();
		
		if (players[soundIndex[soundID]] == null) {
			loadSound(soundIndex[soundID]);
		}
		
		try {
			players[soundIndex[soundID]].prefetch();
			players[soundIndex[soundID]].start();
			
			currentSound = soundIndex[soundID];
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void stopSound() {
		
		try {
			if (players[currentSound] != null) {
				players[currentSound].stop();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void vibrate() {

		if (GameOptions.vibrationEnabled == 0) {
			return;
		}
		
		try {
			GameMidlet.display.vibrate(300);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		while (GameScreen.stopped == false)
		{
			try {
				// The head is removed only after playSound returns, so it still counts toward
				// enqueue's limit during the wait.
				if (SoundPlayer.queue.size() > 0) {
					SoundPlayer.playSound(((Integer)SoundPlayer.queue.firstElement()).intValue());
					SoundPlayer.queue.removeElementAt(0);
				}
				
				Thread.sleep(200);
			}
			catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
