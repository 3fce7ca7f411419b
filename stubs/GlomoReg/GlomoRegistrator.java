// Stand-in for the registration service's SDK, which can't be had: it counts demo launches and never registers.
package GlomoReg;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class GlomoRegistrator {

	private int launches;

	public static String CheckMidletsSecutiry(MIDlet midlet, String[] appInfo) {
		String found = midlet.getAppProperty("MIDlet-1");
		for (int i = 0; i < appInfo.length; i++) {
			if (appInfo[i].equals(found)) {
				return "";
			}
		}
		return "MIDlet-1 is " + found;
	}

	public GlomoRegistrator(MIDlet midlet) {
		try {
			RecordStore store = RecordStore.openRecordStore("demo", true);
			launches = store.getNumRecords();
			store.addRecord(new byte[1], 0, 1);
			store.closeRecordStore();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getDemoModeElapsed() {
		return launches;
	}

	public boolean isRegistered() {
		return false;
	}
}
