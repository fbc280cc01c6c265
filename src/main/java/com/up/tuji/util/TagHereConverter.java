package com.up.tuji.util;

import com.up.taghere.domain.metadata.FootMark;
import com.up.taghere.domain.metadata.Location;
import com.up.taghere.domain.metadata.Scene;
import com.up.taghere.domain.metadata.Travel;
import com.up.tuji.client.metadata.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries travels between today's model (com.up.tuji.client: what TravelManager and the db rows
 * hold) and the older com.up.taghere.domain model that the old travel screen is written on. A foot
 * mark's description is today's text; a scene is in its foot mark's puzzle when it is selected,
 * at the place of its scene index, and its url is its image's.
 */
public class TagHereConverter {

	/**
	 * A copy in the older model; null for null.
	 */
	public static Travel toTagHere(com.up.tuji.client.metadata.Travel source) {
		if (source == null) {
			return null;
		}
		Travel travel = new Travel();
		travel.setTravelId(source.getTravelId());
		travel.setUuid(source.getUuid());
		travel.setTitle(source.getTitle());
		travel.setDescription(source.getText());
		travel.setAddress(source.getAddress());
		travel.setType(source.getType());
		travel.setCreateTime(source.getCreateTime());
		travel.setStartTime(source.getStartTime());
		travel.setEndTime(source.getEndTime());
		travel.setLastModifyTime(source.getLastModifyTime());
		travel.setIsCoverEdited(source.getIsCoverEdited());
		travel.setLocation(toTagHere(source.getLocation()));
		List<FootMark> footMarks = new ArrayList<FootMark>();
		if (source.getFootMarks() != null) {
			for (com.up.tuji.client.metadata.FootMark footMark : source.getFootMarks()) {
				footMarks.add(toTagHere(footMark));
			}
		}
		travel.setFootMarks(footMarks);
		return travel;
	}

	private static FootMark toTagHere(com.up.tuji.client.metadata.FootMark source) {
		FootMark footMark = new FootMark();
		footMark.setFootMarkId(source.getFootMarkId());
		footMark.setUuid(source.getUuid());
		footMark.setTitle(source.getTitle());
		footMark.setDescription(source.getText());
		footMark.setAddress(source.getAddress());
		footMark.setLocation(toTagHere(source.getLocation()));
		footMark.setStartTime(source.getStartTime());
		footMark.setEndTime(source.getEndTime());
		footMark.setPuzzleId(source.getPuzzleId());
		footMark.setTravelId(source.getTravelId());
		List<Scene> scenes = new ArrayList<Scene>();
		for (com.up.tuji.client.metadata.Scene scene : source.getScenes()) {
			scenes.add(toTagHere(scene));
		}
		footMark.setScenes(scenes);
		return footMark;
	}

	/**
	 * A copy in the older model; null for null.
	 */
	public static Scene toTagHere(com.up.tuji.client.metadata.Scene source) {
		if (source == null) {
			return null;
		}
		Scene scene = new Scene();
		scene.setSceneId(source.getSceneId());
		scene.setFootMarkId(source.getFootMarkId());
		scene.setCreateTime(source.getCreateTime());
		scene.setDescription(source.getText());
		scene.setLocation(toTagHere(source.getLocation()));
		scene.setPuzzleIndex(source.getSelected() == 1 ? source.getSceneIndex() : -1);
		Image image = source.getImage();
		if (image != null) {
			scene.setUrl(image.getUrl());
			scene.setThumbUrl(image.getThumbUrl());
			if (image.getWidth() != null && image.getHeight() != null) {
				scene.setWidth(image.getWidth());
				scene.setHeight(image.getHeight());
			}
		}
		return scene;
	}

	private static Location toTagHere(com.up.tuji.client.metadata.Location source) {
		if (source == null) {
			return null;
		}
		Location location = new Location();
		location.setLocationId(source.getLocationId());
		location.setLatitude(source.getLatitude());
		location.setLongitude(source.getLongitude());
		location.setAltitude(source.getAltitude());
		return location;
	}

	/**
	 * TravelManager's foot mark of the same id, with this one's description and puzzle written
	 * into it.
	 */
	public static com.up.tuji.client.metadata.FootMark toClient(FootMark footMark) {
		com.up.tuji.client.metadata.FootMark target = TravelManager.getInstance().getFootMark(
				footMark.getFootMarkId());
		target.setText(footMark.getDescription());
		target.setPuzzleId(footMark.getPuzzleId());
		return target;
	}

	/**
	 * TravelManager's scenes of the same ids, in the list's order, as toClient(Scene) gives them.
	 */
	public static com.up.tuji.client.metadata.Scene[] toClient(List<Scene> scenes) {
		com.up.tuji.client.metadata.Scene[] targets = new com.up.tuji.client.metadata.Scene[scenes
				.size()];
		for (int i = 0; i < targets.length; i++) {
			targets[i] = toClient(scenes.get(i));
		}
		return targets;
	}

	/**
	 * TravelManager's scene of the same id, with this one's description and whether it is in the
	 * puzzle written into it. The order of the cells is not kept: today's scene index orders the
	 * foot mark by time.
	 */
	public static com.up.tuji.client.metadata.Scene toClient(Scene scene) {
		com.up.tuji.client.metadata.Scene target = TravelManager.getInstance().getScene(
				scene.getSceneId());
		target.setText(scene.getDescription());
		target.setSelected(scene.getPuzzleIndex() >= 0 ? 1 : 0);
		return target;
	}
}
