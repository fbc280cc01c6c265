/*
 * Shows a footmark's scenes as a puzzle collage on an AbsoluteLayout. refresh first syncs scenes
 * with a puzzle: it keeps only placed scenes, renumbers them from 0 and picks a puzzle whose cell
 * count matches. It then rebuilds every child: a background, one PuzzleCell per puzzle cell, and
 * in editable mode the drop covers plus add and swap buttons. The drag listeners in this package
 * read its package-private fields and call the show and hide methods. setFootMark must come before
 * refresh.
 */
package com.up.tuji.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.puzzle.Puzzle;
import com.up.taghere.domain.metadata.puzzle.RectCell;
import com.up.tuji.R;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.util.DensityUtils;
import com.up.tuji.util.PuzzleRepository;
import com.up.tuji.util.ScenePuzzleIndexComparator;
import com.up.tuji.util.TagHereConverter;
import com.up.tuji.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PuzzleLayout extends AbsoluteLayout {
	private FootMark footMark;
	private Puzzle puzzle;
	private View dropTarget;

	/**
	 * Replaced on every refresh; listeners always colour the current one.
	 */
	View backgroundView;
	int highlightColor;
	PuzzleCell[] cellViews;
	private View[] cellContainers;
	/**
	 * Both margins are given in dp and converted to px once, in the constructor.
	 */
	int labelTopMargin = 4;
	int cellGap = 50;
	private int layoutWidth = 720;
	private int layoutHeight = 720;
	private boolean editable = true;
	/**
	 * Black when there is no puzzle and transparent otherwise; the drag listeners restore it after
	 * a highlight.
	 */
	int emptyColor = 0;
	OnCellClickListener cellClickListener;
	OnDropListener dropListener;
	private TextView addButton;
	private TextView swapButton;
	int hoverColor;
	private List<Scene> scenes;

	private Animation showAnimation;
	private Animation hideAnimation;

	public PuzzleLayout(Context context) {
		this(context, null);
	}

	public PuzzleLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PuzzleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		labelTopMargin = DensityUtils.dpToPx(labelTopMargin);
		cellGap = DensityUtils.dpToPx(cellGap);
	}

	/**
	 * Adds a full-size drop target first, then one cover per puzzle cell, each tagged with the
	 * PuzzleCell at the same index. This needs cellViews built by refresh for the same puzzle.
	 */
	private void layoutCells(Puzzle puzzle, int width, int height) {
		dropTarget = new View(getContext());
		addView(dropTarget, new LayoutParams(width, height, 0, 0));
		dropTarget.setOnDragListener(new LayoutDragListener(this));
		if (puzzle != null) {
			List<?> cells = puzzle.getCells();
			cellContainers = new View[cells.size()];
			// The gap comes off the total once and is added back as an offset, leaving a gap
			// around and between cells. For example, at 720 px with a 50 px gap, w is 670. A
			// half-width cell at x 0 becomes 285 wide at left 50, and its neighbour at x 0.5
			// starts at 385, leaving a 50 px gap.
			int w = width - cellGap;
			int h = height - cellGap;
			for (int i = 0; i < cells.size(); i++) {
				View v = new View(getContext());
				RectCell rectCell = (RectCell) cells.get(i);
				int rw = (int) (w * rectCell.getWidth());
				int rh = (int) (h * rectCell.getHeight());
				int rx = (int) (w * rectCell.getX());
				int ry = (int) (h * rectCell.getY());
				v.setLayoutParams(new LayoutParams(rw - cellGap, rh - cellGap,
						rx + cellGap, ry + cellGap));
				addView(v);
				v.setTag(cellViews[i]);
				cellContainers[i] = v;
				v.setOnDragListener(new CellDragListener(this));
			}
		}
	}

	/**
	 * A negative puzzle index means the scene is not in the puzzle.
	 */
	private void syncScenesWithPuzzle() {
		List<Scene> scenes = footMark.getScenes();
		this.scenes=new ArrayList<Scene>();
		for (Scene scene : scenes) {
			if (scene.getPuzzleIndex()>=0) {
				this.scenes.add(scene);
			}
		}
		int sceneCount = this.scenes.size();
		if (sceneCount == 0) {
			// When no scene is placed, edit mode or an empty footmark leaves no puzzle. Otherwise
			// the first scene is placed at index 0 and saved.
			if (editable || scenes.isEmpty()) {
				// 如果是编辑模式则允许不设置拼图
				puzzle = null;
				return;
			} else {
				// 如果一天留迹中没有放入拼图布局的照片,则自动取第一张放入
				Scene scene = scenes.get(0);
				scene.setPuzzleIndex(0);
				new DBScene(TagHereConverter.toClient(scene)).save();
				this.scenes.add(scene);
			}
		}
		// Sorting and renumbering make indices contiguous, for example 0, 2, 5 become 0, 1, 2. The
		// changes are saved only outside edit mode.
		Collections.sort(this.scenes, new ScenePuzzleIndexComparator());
		for (int i = 0; i < this.scenes.size(); i++) {
			Scene scene = this.scenes.get(i);
			if (scene.getPuzzleIndex() != i) {
				scene.setPuzzleIndex(i);
				if(!editable){
					//如果不是编辑模式,则直接写入scene
					new DBScene(TagHereConverter.toClient(scene)).save();
				}
			}
		}
		puzzle = PuzzleRepository.getInstance().getPuzzleById(
				footMark.getPuzzleId());
		// The stored puzzle is kept only if its cell count equals the scene count.
		if (puzzle == null || puzzle.getCells().size() != this.scenes.size()) {
			// 如果原布局已经不存在或者与图片数不一致,则重新分配一个
			puzzle = PuzzleRepository.getInstance().findPuzzle(
					this.scenes.size(), this.scenes);
			if (puzzle != null) {
				footMark.setPuzzleId(puzzle.getPuzzleId());
				if(!editable){
					new DBFootMark(TagHereConverter.toClient(footMark)).save();
				}
			}
		}
	}

	/**
	 * addButton and swapButton exist only after an editable refresh; the listeners that call these
	 * methods are attached only then. The visibility guard makes the animation run only on a real
	 * change.
	 */
	final void hideAddButton() {
		if (addButton.getVisibility() == VISIBLE) {
			addButton.setVisibility(INVISIBLE);
			addButton.startAnimation(hideAnimation);
		}
	}

	final void hideSwapButton() {
		if (swapButton.getVisibility() == VISIBLE) {
			swapButton.setVisibility(INVISIBLE);
			swapButton.startAnimation(hideAnimation);
		}
	}

	/**
	 * Both buttons share the same position, so showing one hides the other without animation.
	 */
	final void showAddButton() {
		if(addButton.getVisibility()!=VISIBLE){
			addButton.setVisibility(VISIBLE);
			addButton.startAnimation(showAnimation);
		}
		if(swapButton.getVisibility()==VISIBLE){
			swapButton.setVisibility(INVISIBLE);
		}
	}

	final void showSwapButton() {
		if(swapButton.getVisibility()!=VISIBLE){
			swapButton.setVisibility(VISIBLE);
			swapButton.startAnimation(showAnimation);
		}
		if(addButton.getVisibility()==VISIBLE){
			addButton.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Sync runs first because the puzzle and scenes it sets decide which views are built.
	 */
	public void refresh() {
		syncScenesWithPuzzle();

		removeAllViews();
		ViewUtils.setSize(this, layoutWidth, layoutHeight);

		highlightColor = getContext().getResources().getColor(
				R.color.green_yellow);
		hoverColor = getContext().getResources().getColor(
				R.color.green_yellow_trans);
		backgroundView = new View(getContext());
		addView(backgroundView, new LayoutParams(layoutWidth, layoutHeight, 0,
				0));
		if (puzzle == null || scenes == null) {
			// 如果布局/照片不存在
			emptyColor = Color.BLACK;
			if (editable) {
				// 如果为编辑模式则显示提示
				TextView tipText = new TextView(getContext());
				tipText.setTextColor(Color.WHITE);
				tipText.setGravity(Gravity.CENTER);
				tipText.setText(getContext().getString(
						R.string.drag_to_add_tips));
				tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				addView(tipText, new LayoutParams(layoutWidth, layoutHeight, 0,
						0));
			}
		} else {
			emptyColor = Color.TRANSPARENT;
			// 新建各个格子
			List<?> cells = puzzle.getCells();
			cellViews = new PuzzleCell[cells.size()];
			for (int i = 0; i < cells.size(); i++) {
				PuzzleCell cell = new PuzzleCell(this,getContext(), editable);
				// Each cell gets the scene whose puzzle index equals its position.
				Scene scene = PuzzleRepository.findSceneByPuzzleIndex(scenes, i);
				cell.bind(layoutWidth, layoutHeight, (RectCell) cells.get(i),
						scene);
				cell.setIndex(i);
				addView(cell);
				cellViews[i] = cell;
			}
		}
		backgroundView.setBackgroundColor(emptyColor);

		// Drop covers and buttons are built only in edit mode, so dragging onto the layout works
		// only there.
		if (editable) {
			// 新建拼图分布正在显示的遮盖物
			layoutCells(puzzle, layoutWidth, layoutHeight);

			// 新建动画
			showAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.top_in);
			hideAnimation = AnimationUtils.loadAnimation(getContext(),
					R.anim.top_out);
			// 新建添加按钮
			addButton = new TextView(getContext());
			addButton.setGravity(Gravity.CENTER);
			addButton.setBackgroundColor(Color.GRAY);
			addButton.setVisibility(INVISIBLE);
			addButton.setText("添加");
			addButton.setTextColor(Color.WHITE);
			addButton
					.setBackgroundResource(R.drawable.trans_black_bottom_round_rect);
			int buttonWidth = DensityUtils.dpToPx(70.0F);
			int buttonHeight = DensityUtils.dpToPx(40.0F);
			// The add button is centred horizontally at the top margin. The swap button reuses
			// these params, so it sits in the same spot.
			LayoutParams addLayoutParams = new LayoutParams(buttonWidth,
					buttonHeight, (layoutWidth - buttonWidth) / 2,
					labelTopMargin);
			addView(addButton, addLayoutParams);

			// 添加替换按钮
			swapButton = new TextView(getContext());
			swapButton.setGravity(Gravity.CENTER);
			swapButton.setBackgroundColor(Color.GRAY);
			swapButton.setVisibility(INVISIBLE);
			swapButton.setText("替换");
			swapButton.setTextColor(Color.WHITE);
			swapButton
					.setBackgroundResource(R.drawable.trans_black_bottom_round_rect);
			addView(swapButton, addLayoutParams);
		}
	}

	/**
	 * Stores the new size and mode, then rebuilds straight away.
	 */
	public void resize(int width, int height, boolean editable) {
		this.layoutWidth = width;
		this.layoutHeight = height;
		this.editable = editable;
		refresh();
	}

	public FootMark getFootMark() {
		return footMark;
	}

	/**
	 * Returns -1 when no puzzle was chosen.
	 */
	public long getPuzzleId() {
		return puzzle != null ? puzzle.getPuzzleId() : -1;
	}

	/**
	 * A null footmark is ignored and the previous one is kept.
	 */
	public void setFootMark(FootMark newFootMark) {
		if (newFootMark != null) {
			this.footMark = newFootMark;
		}
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		cellClickListener = listener;
	}

	public void setOnDropListener(OnDropListener dropListener) {
		this.dropListener = dropListener;
	}
}
