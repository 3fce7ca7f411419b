/**
 * The level being played: the miner's tile, its cargo and the score.
 */
public final class GameStatus {
	
	public int column;
	public int row;
	public int cargo;
	public int score;
}
