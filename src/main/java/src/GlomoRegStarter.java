/*
 * Gates startup on a registration check: depending on the security check's result, it either
 * creates a registrator and may start a registration thread, or clears the display and destroys
 * the midlet.
 */
import GlomoReg.GlomoRegistrator;

import glomoRegForms.RegThread;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GlomoRegStarter {
	private static GlomoRegistrator registrator = null;
	
	private static String appInfo = "SpaceMiner, /icon.png, GameMidlet";
	
	public static void start(MIDlet midlet) {
		
		boolean regEnabled = false;
			
			String verStr = GlomoRegistrator.CheckMidletsSecutiry(midlet, new String[] {appInfo});
			if (verStr.compareTo("") == 0)
			{
				registrator = new GlomoRegistrator(midlet);
				
				regEnabled = true;
			}
	
		if (regEnabled == true)
		{

			RegThread regThread = new RegThread(midlet,
					registrator);
	
			// The thread starts while getDemoModeElapsed() is below 3, and afterwards only if not
			// registered.
			if (registrator.getDemoModeElapsed() < 3) {
				regThread.start();	
			}
			else
			{
				if (registrator.isRegistered() == false) {
					regThread.start();
				}
			}
		}
		else {
			
			try
			{
				Display xDisplay = Display.getDisplay(midlet);
		
				xDisplay.setCurrent(null);
		
				midlet.notifyDestroyed();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
