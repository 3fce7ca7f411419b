/*
 * Drives the menu by key in the emulator and checks that select flips sound and vibration and that
 * Exit stops the screen and destroys the midlet.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

@RunWith(InPhone.class)
public class MenuTest {
	
	@Test
	public void selectFlipsSoundAndVibrationAndExitDestroysTheMidlet() throws Exception {
		while (LevelManager.state > 0) {
			Thread.sleep(50);
		}
		// From Play, one down reaches Sound, and the cursor stays there for the next select.
		InPhone.press(-2, -5);
		assertEquals(0, GameOptions.soundEnabled);
		InPhone.press(-5, -2, -5);
		assertEquals(1, GameOptions.soundEnabled);
		assertEquals(0, GameOptions.vibrationEnabled);
		InPhone.press(-5);
		assertEquals(1, GameOptions.vibrationEnabled);
		
		assertSame(GameMidlet.midlet, MIDletBridge.getCurrentMIDlet());
		InPhone.press(-2, -5);
		assertTrue(GameScreen.stopped);
		assertNotSame(GameMidlet.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
