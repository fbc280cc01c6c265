/*
 * Singleton in-memory cache of the account's travels. The travels are held both as an ordered list
 * and as a LongSparseArray keyed by uid, and are mirrored to the DBCloudTravel, DBCloudFootMark
 * and DBCloudScene tables. The static saveTravel and deleteTravel methods send PUT or DELETE
 * requests, and their response callbacks call replaceTravel or removeTravel to update the cache,
 * the database and the account's travel count. Every mutator changes the list and the map
 * together, so getTravel and getTravels agree. The constructor loads from the database, so the
 * first getInstance call reads storage on the calling thread.
 */
package com.up.tuji.util;

import android.app.Activity;
import android.support.v4.util.LongSparseArray;

import com.up.tuji.TujiApp;
import com.up.tuji.net.ApiRequestTask;
import com.up.tuji.net.HttpMethod;
import com.up.tuji.client.account.Account;
import com.up.tuji.client.metadata.FootMark;
import com.up.tuji.client.metadata.Scene;
import com.up.tuji.client.metadata.Travel;
import com.up.tuji.db.ActiveAndroid;
import com.up.tuji.db.model.DBAccount;
import com.up.tuji.db.model.DBCloudFootMark;
import com.up.tuji.db.model.DBCloudScene;
import com.up.tuji.db.model.DBCloudTravel;
import com.up.tuji.db.model.DBTravelInfo;
import com.up.tuji.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TravelCache {
	private static TravelCache instance = null;

	public static TravelCache getInstance() {
		if (instance == null)
			instance = new TravelCache();
		return instance;
	}

	private TravelCache() {
		loadFromDb();
	}

	private List<Travel> travels;
	private LongSparseArray<Travel> travelsByUid = new LongSparseArray<Travel>();

	public static void saveTravel(final Travel travel, final Activity activity, final TravelCallback callback) {
		// A travel with no selected scene is deleted on the server instead of being uploaded.
		if (hasNoSelectedScenes(travel)) {
			deleteTravel(travel, activity, callback);
		} else {
			final LoadingDialog dialog = new LoadingDialog(activity);
			dialog.show();

			// The current account and a review status of 0 are set before serialising, so the
			// uploaded JSON carries them.
			travel.setAccount(AccountManager.getInstance().getAccount());
			travel.setReviewStatus(0);
			// The travel is also handed to the task, and the callback treats its object argument
			// as the travel to be replaced.
			ApiRequestTask task = new ApiRequestTask(HttpMethod.PUT, new TravelUploadCallback2(dialog, callback, activity),
					"/travel/v3/travel/client", activity, travel);
			task.addParam("jsonTravel", JsonUtils.toJson(travel));
			task.execute();
		}
	}

	/**
	 * Puts the newer travel under its uid, swaps the first list entry whose travelId matches the
	 * old travel, then saves the newer travel. If no list entry matches, the list is unchanged,
	 * but the map and database still receive the newer travel.
	 */
	final void replaceTravel(Travel old, Travel newer) {
		travelsByUid.put(newer.getUid(), newer);

		long travelId = old.getTravelId();
		for (int i = 0; i < travels.size(); i++) {
			Travel travel = travels.get(i);
			if (travel.getTravelId() == travelId) {
				travels.set(i, newer);
				break;
			}
		}
		persistTravel(newer);
	}

	public static void deleteTravel(final Travel travel, final Activity activity, final TravelCallback callback) {
		final LoadingDialog dialog = new LoadingDialog(activity);
		dialog.show();

		ApiRequestTask task = new ApiRequestTask(HttpMethod.DELETE, new TravelDeleteCallback(dialog, callback, activity),
				"/travel/v3/travel", activity, travel);
		// Only the travelId is sent to identify the travel to delete.
		task.addParam("travelId", travel.getTravelId());
		task.execute();
	}

	/**
	 * Returns true for a null travel, or when no scene in any foot mark has a selected value of 1.
	 */
	private static boolean hasNoSelectedScenes(Travel oTravel) {
		boolean frefresh = true;
		if (oTravel != null) {
			// Works on a deep copy, so the account and device set below do not change the caller's
			// travel.
			Travel travel = DeepCopy.deepCopy(oTravel);
			Account account = AccountManager.getInstance().getAccount();
			Account acc = new Account();
			acc.setAccountId(account.getAccountId());
			travel.setAccount(acc);
			// At the first selected scene, the inner break leaves the scene loop and the check
			// below leaves the foot mark loop.
			for (FootMark fm : travel.getFootMarks()) {
				for (Scene scene : fm.getScenes()) {
					if (scene.getSelected() == 1) {
						frefresh = false;
						break;
					}
				}
				if (!frefresh) {
					break;
				}
			}
			travel.setDevice(TujiApp.getInstance().buildDevice());
		}
		return frefresh;
	}

	private void persistTravel(Travel travel) {
		List<Travel> travels = new ArrayList<Travel>();
		travels.add(travel);
		persistTravels(travels);
	}

	/**
	 * Saves all given travels in one transaction; on any exception it logs the error and skips
	 * setTransactionSuccessful before ending the transaction.
	 */
	private void persistTravels(List<Travel> travels) {
		ActiveAndroid.beginTransaction();
		try {
			for (int i = 0; i < travels.size(); i++) {
				Travel travel = travels.get(i);
				// Each saved travel is marked non-local (0).
				travel.setIsLocal(0);
				new DBCloudTravel(travel).save();

				for (int j = 0; j < travel.getFootMarks().size(); j++) {
					FootMark fm = travel.getFootMarks().get(j);
					// Each foot mark gets its parent's travelId before saving, and each scene gets
					// its foot mark's id, so the rows link to each other.
					fm.setTravelId(travel.getTravelId());
					new DBCloudFootMark(fm, false).save();

					for (Scene scene : fm.getScenes()) {
						scene.setFootMarkId(fm.getFootMarkId());
						new DBCloudScene(scene, false).save();
					}
				}
			}
			ActiveAndroid.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ActiveAndroid.endTransaction();
		}
	}

	/**
	 * Removes the travel by uid from the map and by travelId from the list, rebuilding the list
	 * rather than removing in place. It then lowers the account's travel count and deletes the
	 * travel row and its DBTravelInfo by uid.
	 */
	final void removeTravel(Travel travel) {
		travelsByUid.delete(travel.getUid());

		long travelId = travel.getTravelId();
		List<Travel> newTravels = new ArrayList<Travel>();
		for (Travel t : travels) {
			if (t.getTravelId() != travelId) {
				newTravels.add(t);
			}
		}
		travels = newTravels;

		Account account = AccountManager.getInstance().getAccount();
		if (account != null) {
			long n = account.getTravelCount() - 1;
			// The count is floored at zero, e.g. a count of 0 gives -1, which is stored as 0.
			account.setTravelCount(n <= 0 ? 0 : n);
		}
		new DBAccount(account).save();

		new DBCloudTravel(travel).delete();
		DBTravelInfo.deleteByUid(travel.getUid());
	}

	public Travel getTravel(long uid) {
		return travelsByUid.get(uid);
	}

	/**
	 * For a known uid, the travel is replaced in place and the count is unchanged. For a new uid,
	 * it is put at the front of the list, persisted, and the account's travel count goes up by
	 * one.
	 */
	public void addTravel(Travel travel) {
		Travel old = getTravel(travel.getUid());
		if (old != null) {
			replaceTravel(old, travel);
		} else {
			travelsByUid.put(travel.getUid(), travel);
			travels.add(0, travel);
			persistTravel(travel);

			Account account = AccountManager.getInstance().getAccount();
			if (account != null) {
				account.setTravelCount(account.getTravelCount() + 1);
			}
			new DBAccount(account).save();
		}
	}

	/**
	 * Replaces both the cache and the database. It clears both views, copies the given travels
	 * (null means none), wipes all three cloud tables, then writes the new set.
	 */
	public void setTravels(List<Travel> travels) {
		this.travels.clear();
		travelsByUid.clear();

		if (travels != null) {
			for (Travel travel : travels) {
				this.travels.add(travel);
				travelsByUid.put(travel.getUid(), travel);
			}
		}
		DBCloudTravel.deleteAll();
		DBCloudFootMark.deleteAll();
		DBCloudScene.deleteAll();
		persistTravels(this.travels);
	}

	public void loadFromDb() {
		travels = DBCloudTravel.getAll();
		travelsByUid.clear();
		for (Travel travel : travels) {
			travelsByUid.put(travel.getUid(), travel);
		}
	}

	/**
	 * New travels are appended at the end, unlike addTravel, which prepends, and the account count
	 * is not changed. Replaced travels are saved by replaceTravel and then again by the batch
	 * below.
	 */
	public void mergeTravels(List<Travel> travels) {
		if (travels != null && travels.size() > 0) {
			for (Travel travel : travels) {
				Travel old = getTravel(travel.getUid());
				if (old != null) {
					replaceTravel(old, travel);
				} else {
					travelsByUid.put(travel.getUid(), travel);
					this.travels.add(travel);
				}
			}
			persistTravels(travels);
		}
	}

	/**
	 * Returns the live list, not a copy. setTravels changes this list in place, while removeTravel
	 * swaps in a new list.
	 */
	public List<Travel> getTravels() {
		return travels;
	}
}
