// Stand-in for the phone's MMAPI audio: accepts AMR, MIDI and iMelody data by their headers.
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {

	private static final String[] types = {"audio/amr", "audio/midi", "audio/imelody"};
	private static final String[] headers = {"#!AMR\n", "MThd", "BEGIN:IMELODY"};

	public static Player createPlayer(InputStream stream, final String type) throws IOException, MediaException {
		// Here a null stream throws MediaException, whereas MMAPI throws IllegalArgumentException.
		if (stream == null) {
			throw new MediaException("no data for " + type);
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (int b = stream.read(); b >= 0; b = stream.read()) {
			data.write(b);
		}
		final int size = data.size();
		String text = new String(data.toByteArray(), "ISO-8859-1");
		for (int i = 0; i < types.length; i++) {
			if (types[i].equals(type)) {
				if (!text.startsWith(headers[i])) {
					throw new MediaException("not " + type + " data");
				}
				return new Player() {
					public void realize() {
					}

					public void prefetch() {
					}

					// start only prints a line and plays nothing; realize and prefetch do nothing.
					public void start() {
						System.out.println("playing " + type + ", " + size + " bytes");
					}

					public void stop() {
					}

					public String toString() {
						return "player of " + type;
					}
				};
			}
		}
		throw new MediaException("unsupported type " + type);
	}
}
