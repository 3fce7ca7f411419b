/*
 * Loads an 11 by 13 tile level, moves the miner over it by key and draws it. prepare reads the
 * level and puts a new GameStatus at the base into GameMidlet.status. render then drains queued
 * keys through move, which edits levelData and the status, and through release, which clears the
 * status and so ends play. render and move both read levelData, so prepare must run first.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class LevelManager {
	
	private static final int COLUMNS = 11;
	private static final int ROWS = 13;
	
	/**
	 * Frames left during which GameScreen ignores presses.
	 */
	public static int state = 0;
	
	/**
	 * One byte a 16x16 tile, row by row: '#' rock, '.' space, '*' ore, 'B' base.
	 */
	public static byte[] levelData;
	
	public static byte[] load(int level) throws IOException {
		InputStream is = ( new Object() ).getClass().getResourceAsStream("/level" + level + ".txt");
		
		if (is == null) {
			throw new IOException("no level " + level);
		}
		
		// Tiles beyond what the file holds stay 0, a byte that matches no tile kind.
		byte[] tiles = new byte[COLUMNS * ROWS];
		int count = 0;
		
		for (int b = is.read(); b >= 0 && count < tiles.length; b = is.read()) {
			// Line breaks are skipped, so rows may be split freely; reading stops after 143 bytes.
			if (b != '\r' && b != '\n') {
				tiles[count++] = (byte) b;
			}
		}
		is.close();
		
		return tiles;
	}
	
	public static void prepare(int level) throws IOException {
		levelData = load(level);
		
		GameStatus status = new GameStatus();
		
		// With several bases the last one found wins; with none the miner starts at column 0, row
		// 0.
		for (int i = 0; i < levelData.length; i++) {
			if (levelData[i] == 'B') {
				status.column = i % COLUMNS;
				status.row = i / COLUMNS;
			}
		}
		
		GameMidlet.status = status;
	}
	
	public static void release(int level) {
		GameMidlet.status = null;
	}
	
	// moves the miner one tile; rock stops it, ore is mined, the base takes the cargo
	private static void move(GameStatus status, int column, int row) {
		// The index is row-major: column 3, row 5 gives 5*11+3 = 58.
		int tile = row * COLUMNS + column;
		
		if (levelData[tile] == '#') {
			SoundPlayer.vibrate();
			return;
		}
		
		status.column = column;
		status.row = row;
		
		if (levelData[tile] == '*') {
			levelData[tile] = '.';
			status.cargo++;
			SoundPlayer.enqueue(6);
		}
		else if (levelData[tile] == 'B') {
			status.score += status.cargo;
			status.cargo = 0;
			SoundPlayer.enqueue(2);
			
			// Play ends only when a delivery at the base leaves no ore anywhere on the map.
			for (int i = 0; i < levelData.length; i++) {
				if (levelData[i] == '*') {
					return;
				}
			}
			SoundPlayer.enqueue(12);
			release(0);
		}
	}
	
	private static final int[] colours = {'#', 0x707070, '.', 0x000020, '*', 0xFFD000, 'B', 0x2060FF};
	
	public void render(Graphics g) {
		
		while (GameScreen.hasPressedKey() && GameMidlet.status != null) {
			GameStatus status = GameMidlet.status;
			int key = GameScreen.pollPressedKey();
			
			if (key == -1) {
				move(status, status.column, status.row - 1);
			}
			else if (key == -2) {
				move(status, status.column, status.row + 1);
			}
			else if (key == -3) {
				move(status, status.column - 1, status.row);
			}
			else if (key == -4) {
				move(status, status.column + 1, status.row);
			}
			else if (key == -7) {
				release(0);
			}
		}
		
		GameStatus status = GameMidlet.status;
		
		if (status == null) {
			return;
		}
		
		for (int i = 0; i < levelData.length; i++) {
			// colours holds pairs of tile byte and RGB; a tile matching no pair is filled with
			// whatever colour was set last.
			for (int c = 0; c < colours.length; c += 2) {
				if (colours[c] == levelData[i]) {
					g.setColor(colours[c + 1]);
				}
			}
			g.fillRect((i % COLUMNS) * 16, (i / COLUMNS) * 16, 16, 16);
		}
		
		g.setColor(0xFFFFFF);
		// The offset of 4 centres the 8-pixel miner in its 16-pixel tile.
		g.fillRect(status.column * 16 + 4, status.row * 16 + 4, 8, 8);
		g.drawString("Cargo " + status.cargo + "  Score " + status.score, 2, 2, Graphics.TOP | Graphics.LEFT);
	}
}
