/*
 * Starting the emulator with only the class name, without the JAD, is expected to destroy the
 * midlet before the demo-mode message appears.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LicenceTest {
	
	@Test
	public void startedWithoutTheJadTheMidletIsDestroyed() {
		InPhone.start("GameMidlet");
		assertNotEquals("GameMidlet", MIDletBridge.getCurrentMIDlet().getClass().getName());
		assertTrue(InPhone.output.toString().contains("notifyDestroyed"));
		assertFalse(InPhone.output.toString().contains("demo mode"));
	}
}
