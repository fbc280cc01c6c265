package com.up.tuji.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Scene;
import com.up.tuji.R;
import com.up.tuji.db.model.DBFootMark;
import com.up.tuji.db.model.DBScene;
import com.up.tuji.util.DeepCopy;
import com.up.tuji.util.TagHereConverter;
import com.up.tuji.view.PuzzleLayout;

/**
 * Editor of one foot mark's puzzle: the board, editable, above the foot mark's photos. A photo
 * dragged from the grid onto a cell takes that cell, onto the board adds a cell; cells dragged
 * onto each other swap. The foot mark is edited as a copy, saved on save and thrown away on
 * cancel.
 */
public class MarkEditFragment extends TFragment implements View.OnClickListener {

	private TravelListener callback;
	private FootMark footMark;
	private PuzzleLayout puzzleLayout;

	public void setCallback(TravelListener callback) {
		this.callback = callback;
	}

	public void setFootMark(FootMark footMark) {
		this.footMark = DeepCopy.deepCopy(footMark);
	}

	@Override
	protected void initViews() {
		findView(R.id.back).setOnClickListener(this);
		findView(R.id.save_button).setOnClickListener(this);
		int size = context.getResources().getDisplayMetrics().widthPixels;
		puzzleLayout = (PuzzleLayout) findView(R.id.mark_puzzle);
		puzzleLayout.setFootMark(footMark);
		puzzleLayout.resize(size, size, true);
		((GridView) findView(R.id.mark_scenes)).setAdapter(new MarkSceneAdapter(context,
				footMark.getScenes()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_button:
			for (Scene scene : footMark.getScenes()) {
				new DBScene(TagHereConverter.toClient(scene)).save();
			}
			footMark.setPuzzleId(puzzleLayout.getPuzzleId());
			new DBFootMark(TagHereConverter.toClient(footMark)).save();
			if (callback != null) {
				callback.onFootMarkChanged(footMark);
			}
			goBack();
			break;
		case R.id.back:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.createView(inflater, container, savedInstanceState,
				R.layout.fragment_mark_edit);
	}
}
