/*
 * Settings screen for data filtering. The switch starts from the HelpPrefs filter flag, and
 * OptimizeCheckListener handles its changes. The label shows TravelManager's district and is
 * re-read on every resume. Tapping the title or the label opens DistrictActivity; an OK result
 * from it is passed on to this screen's caller, and the screen closes.
 */
package com.up.tuji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Switch;
import android.widget.TextView;

import com.up.tuji.obj.location.District;
import com.up.tuji.util.GeoUtils;
import com.up.tuji.util.HelpPrefs;
import com.up.tuji.util.TravelManager;

public class OptimizeActivity extends TActivity implements OnClickListener {
    private TextView districtView;
    private Switch optionSwitch;

    private void initViews() {
        districtView = (TextView) findViewById(R.id.prefecture_text);
        districtView.setOnClickListener(this);
        optionSwitch = (Switch) findViewById(R.id.data_optimize_switch);
        optionSwitch.setChecked(HelpPrefs.getInstance().getFilterSwitch());
        optionSwitch.setOnCheckedChangeListener(new OptimizeCheckListener(this));
        findViewById(R.id.optimize_title).setOnClickListener(this);
        findViewById(R.id.title_back).setOnClickListener(this);
    }

    /**
     * The district name is passed through GeoUtils.trimAdminSuffix before display; with no
     * district, the label is cleared.
     */
    private void refreshDistrict() {
        District district = TravelManager.getInstance().getDistrict();
        if (district != null) {
            String districtName = GeoUtils.trimAdminSuffix(district.getName());
            districtView.setText(districtName);
        } else {
            districtView.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The request code is not checked, so any OK result closes this screen with OK.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.optimize_title:
            // Both the title and the district label open the same district picker.
            case R.id.prefecture_text:
                Intent intent = new Intent();
                intent.setClass(context, DistrictActivity.class);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.optimize_layout);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDistrict();
    }
}
