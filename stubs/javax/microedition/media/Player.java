// Stand-in for the phone's MMAPI audio: a player whose start prints what the device's speaker plays.
package javax.microedition.media;

public interface Player {

	public void realize() throws MediaException;

	public void prefetch() throws MediaException;

	public void start() throws MediaException;

	public void stop() throws MediaException;
}
