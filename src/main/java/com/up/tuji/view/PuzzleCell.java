package com.up.tuji.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.puzzle.RectCell;
import com.up.tuji.TujiApp;
import com.up.tuji.util.FileUtils;

/**
 * One cell of the puzzle board: the photo of its scene, cropped to the cell, under a cover that
 * the drag listeners tint. Taps become cell clicks; on an editable board a scroll drags the cell.
 */
public class PuzzleCell extends FrameLayout {
	final PuzzleLayout layout;
	private ImageView imageView;
	View coverView;
	Scene scene;
	private int index;
	private GestureDetector detector;

	public PuzzleCell(PuzzleLayout puzzleLayout, Context context, boolean editable) {
		super(context);
		this.layout = puzzleLayout;
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		coverView = new View(context);
		addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		detector = new GestureDetector(context, new CellGestureListener(puzzleLayout, this, this,
				editable));
	}

	/**
	 * Takes the same place on the board as the cell's drop container (see PuzzleLayout.layoutCells)
	 * and shows the scene.
	 */
	public void bind(int layoutWidth, int layoutHeight, RectCell cell, Scene scene) {
		int gap = layout.cellGap;
		int w = layoutWidth - gap;
		int h = layoutHeight - gap;
		setLayoutParams(new AbsoluteLayout.LayoutParams((int) (w * cell.getWidth()) - gap,
				(int) (h * cell.getHeight()) - gap, (int) (w * cell.getX()) + gap,
				(int) (h * cell.getY()) + gap));
		setScene(scene);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
		if (scene != null) {
			ImageLoader.getInstance().displayImage(FileUtils.toFileUrl(scene.getUrl()), imageView,
					TujiApp.getInstance().getPlainOptions());
		} else {
			imageView.setImageDrawable(null);
		}
	}
}
