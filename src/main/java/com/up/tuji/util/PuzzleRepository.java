package com.up.tuji.util;

import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.puzzle.Puzzle;
import com.up.taghere.domain.metadata.puzzle.RectPuzzle;
import com.up.tuji.TujiApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The puzzle layouts the app ships: assets/puzzles.json, a JSON array of RectPuzzle, read once.
 */
public class PuzzleRepository {

	private static final String TAG = PuzzleRepository.class.getName();
	private static final String PUZZLE_FILE = "puzzles.json";

	private static PuzzleRepository instance = null;

	public static synchronized PuzzleRepository getInstance() {
		if (instance == null) {
			instance = new PuzzleRepository();
		}
		return instance;
	}

	private RectPuzzle[] puzzles = new RectPuzzle[0];

	private PuzzleRepository() {
		try (InputStream in = TujiApp.getInstance().getAssets().open(PUZZLE_FILE)) {
			puzzles = JsonUtils.fromJson(in, RectPuzzle[].class);
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Null when no shipped puzzle has this id.
	 */
	public Puzzle getPuzzleById(long puzzleId) {
		for (RectPuzzle puzzle : puzzles) {
			if (puzzle.getPuzzleId() == puzzleId) {
				return puzzle;
			}
		}
		return null;
	}

	/**
	 * The first shipped puzzle with cellCount cells, null when none has that many. The catalogue
	 * holds one puzzle per cell count, so the scenes do not change the choice.
	 */
	public Puzzle findPuzzle(int cellCount, List<Scene> scenes) {
		for (RectPuzzle puzzle : puzzles) {
			if (puzzle.getCells().size() == cellCount) {
				return puzzle;
			}
		}
		return null;
	}

	/**
	 * The scene that fills the cell with this index, null when none does.
	 */
	public static Scene findSceneByPuzzleIndex(List<Scene> scenes, int puzzleIndex) {
		for (Scene scene : scenes) {
			if (scene.getPuzzleIndex() == puzzleIndex) {
				return scene;
			}
		}
		return null;
	}
}
