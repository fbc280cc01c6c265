/*
 * Lets the user choose a district and then reorganise travels under it. The district field starts
 * as TravelManager's current district and is read by showConfirmDialog and startReorganize.
 * startReorganize shows a non-cancelable loading dialog, sets the district on TravelManager,
 * starts the import and then begins observing. The first notification dismisses the dialog, stops
 * observing and finishes with RESULT_OK.
 */
package com.up.tuji;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.up.tuji.fragment.DistrictChooseFragment;
import com.up.tuji.obj.location.District;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.TravelManager;
import com.up.tuji.view.LoadingDialog;

import java.util.Observable;
import java.util.Observer;

public class DistrictActivity extends TActivity implements View.OnClickListener, Observer {

    District district;
    private LoadingDialog loadingDialog;

    private void initFragment() {
        district = TravelManager.getInstance().getDistrict();
        DistrictSelectListener2 listener = new DistrictSelectListener2(this);
        DistrictChooseFragment districtChooseFragment = new DistrictChooseFragment();
        districtChooseFragment.setListener(listener);
        districtChooseFragment.setDistricts(district, null);
        replaceFragment(R.id.district_container, districtChooseFragment, "districtChooseFragment", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_district);

        loadingDialog = new LoadingDialog(this);
        // Because the dialog cannot be cancelled, only update() can dismiss it once the import is
        // running.
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("重新整理中...");

        initFragment();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    final void showConfirmDialog() {
        // The title joins a fixed string with the district name, trimmed of its administrative
        // suffix by GeoUtils. The cancel button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.set_district_and_reorganize) + GeoUtils.trimAdminSuffix(district.getName()))
                .setMessage(getString(R.string.district_reorganize_message))
                .setNegativeButton(context.getString(R.string.cancel), null)
                .setPositiveButton(context.getString(R.string.confirm), new DistrictDialogClickListener(this)).show();
    }

    final void startReorganize() {
        loadingDialog.show();
        TravelManager.getInstance().setDistrict(district);
        TravelManager.getInstance().startImport(false);
        // Observing starts once the re-organise is started. The next TravelManager notification,
        // whatever it carries, ends the activity with RESULT_OK.
        TravelManager.getInstance().addObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Removing itself first means a later notification cannot call finish a second time.
        observable.deleteObserver(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        setResult(Activity.RESULT_OK);
        finish();
    }
}
