// Stand-in for the phone's MMAPI audio (replaces MicroEmulator's, which plays no AMR or iMelody).
package javax.microedition.media;

public class MediaException extends Exception {

	public MediaException(String reason) {
		super(reason);
	}
}
