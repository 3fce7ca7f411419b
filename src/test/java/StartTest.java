/*
 * Checks that the title shows first, then the menu, and that the screen buffer holds the 176 by
 * 208 frame doubled in both directions.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InPhone.class)
public class StartTest {
	
	@Test
	public void fromTheJadTheTitleThenTheMenuFillTheDoubledScreen() throws Exception {
		assertTrue(LevelManager.state > 0);
		Thread.sleep(200);
		int[] title = GameScreen.screenPixels.clone();
		while (LevelManager.state > 0) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		int[] menu = GameScreen.screenPixels.clone();
		
		assertTrue(InPhone.output.toString().contains("unregistered, demo mode: launch 1"));
		assertFalse(Arrays.equals(title, menu));
		int lit = 0;
		for (int y = 0; y < 208; y++) {
			for (int x = 0; x < 176; x++) {
				// Each small pixel becomes a 2 by 2 block in a 352-wide buffer: pixel (x, y)
				// starts at y*704 + x*2, and +352 is the row below.
				int pixel = GameScreen.smallPixels[y * 176 + x], at = y * 704 + x * 2;
				assertEquals(pixel, menu[at]);
				assertEquals(pixel, menu[at + 1]);
				assertEquals(pixel, menu[at + 352]);
				assertEquals(pixel, menu[at + 353]);
				lit += pixel & 0xFF;
			}
		}
		assertTrue(lit > 0);
	}
}
