/*
 * Checks key queuing, a full mining round, sound playback and level loading, with the game running
 * in the emulator through InPhone. Each test starts once the title countdown and all queued sounds
 * have finished, which the wait in @Before ensures.
 */
import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class GameTest {
	
	@Before
	public void waitForTheMenu() throws Exception {
		while (LevelManager.state > 0 || SoundPlayer.queue.size() > 0) {
			Thread.sleep(50);
		}
	}
	
	@Test
	public void keysQueueOncePerKeyNewestFirstAndNotDuringTheTitle() {
		GameScreen.setEngine(null);
		// While the title countdown is positive, a press is expected to be dropped.
		LevelManager.state = 5;
		GameScreen.instance.keyPressed(-2);
		assertFalse(GameScreen.hasPressedKey());
		
		LevelManager.state = 0;
		GameScreen.instance.keyPressed(-100);
		GameScreen.instance.keyPressed(-5);
		assertEquals(1, GameScreen.keyPressQueue.size());
		// After these ten presses nothing is expected to be pending, including the earlier -5.
		for (int key = -11; key >= -20; key--) {
			GameScreen.instance.keyPressed(key);
		}
		assertFalse(GameScreen.hasPressedKey());
		
		GameScreen.instance.keyPressed(-1);
		GameScreen.instance.keyPressed(-2);
		assertEquals(-2, GameScreen.pollPressedKey());
		assertEquals(-1, GameScreen.pollPressedKey());
		GameScreen.setEngine(GameMidlet.options);
	}
	
	@Test
	public void theMinerMinesIsStoppedByRockUnloadsAndWins() throws Exception {
		InPhone.press(-5);
		GameStatus status = GameMidlet.status;
		assertEquals(5, status.column);
		assertEquals(6, status.row);
		
		// Three ups move the miner only two rows, so the third press is expected to hit rock.
		InPhone.press(-1, -1, -1);
		assertEquals(4, status.row);
		InPhone.press(-3, -3, -2);
		assertEquals('.', LevelManager.levelData[5 * 11 + 3]);
		assertEquals(1, status.cargo);
		// Down and two rights return to the base at (5, 6), which moves the single ore from cargo
		// into the score.
		InPhone.press(-2, -4, -4);
		assertEquals(0, status.cargo);
		assertEquals(1, status.score);
		
		for (int i = 0; i < LevelManager.levelData.length; i++) {
			if (LevelManager.levelData[i] == '*') {
				LevelManager.levelData[i] = '.';
			}
		}
		// Leaves one ore, at column 4, row 6, just left of the base: mining it and returning
		// empties the map and ends the level.
		LevelManager.levelData[6 * 11 + 4] = '*';
		InPhone.press(-3, -4);
		assertEquals(2, status.score);
		assertNull(GameMidlet.status);
	}
	
	@Test
	public void aSoundIsLoadedOnceAndNotPlayedWhenOffOrOverfull() throws Exception {
		int start = InPhone.output.size();
		SoundPlayer.enqueue(6);
		Thread.sleep(900);
		SoundPlayer.enqueue(6);
		Thread.sleep(900);
		String played = InPhone.output.toString();
		assertEquals(2, played.substring(start).split("playing audio/amr").length - 1);
		// The first and last occurrences share one index, so the file was loaded once for both
		// plays.
		assertEquals(played.indexOf("loaded: /resurs.amr"), played.lastIndexOf("loaded: /resurs.amr"));
		
		GameOptions.soundEnabled = 0;
		start = InPhone.output.size();
		SoundPlayer.enqueue(1);
		Thread.sleep(900);
		assertFalse(InPhone.output.toString().substring(start).contains("playing"));
		
		GameOptions.soundEnabled = 1;
		// Three requests in a row are expected to overfill the queue, so two of the named files
		// play and the third does not.
		SoundPlayer.enqueue(3);
		SoundPlayer.enqueue(4);
		SoundPlayer.enqueue(5);
		Thread.sleep(1800);
		played = InPhone.output.toString().substring(start);
		assertTrue(played.contains("/upgrade.amr") && played.contains("/quest.amr"));
		assertFalse(played.contains("/vzriv.amr"));
	}
	
	@Test
	public void levelZeroLoadsWithOneBaseAndAMissingLevelThrows() throws Exception {
		byte[] tiles = LevelManager.load(0);
		assertEquals(143, tiles.length);
		assertEquals(1, new String(tiles).split("B", -1).length - 1);
		try {
			LevelManager.load(9);
			fail();
		}
		catch (IOException expected) {
		}
	}
}
