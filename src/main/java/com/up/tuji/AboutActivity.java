/*
 * Shows the about screen: the installed version name, a description set in the app's title
 * typeface, a back button and a manual update check. The activity observes the UpdateManager
 * singleton only between onResume and onPause. Any notification it gets in that window hides the
 * progress bar that the update click showed. onResume also hides the bar, so coming back to the
 * screen does not leave a spinner from an earlier check.
 */
package com.up.tuji;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.up.tuji.util.UpdateManager;
import com.xiaomi.market.sdk.b;

import java.util.Observable;
import java.util.Observer;

public class AboutActivity extends TActivity implements View.OnClickListener, Observer {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);

        PackageManager pm = getPackageManager();
        // The lookup uses the app's own package name. If it throws, the version label keeps
        // whatever text the layout gave it.
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            TextView versionText = (TextView) findViewById(R.id.about_version);
            versionText.setText("V " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        findViewById(R.id.title_back).setOnClickListener(this);
        findViewById(R.id.update_now).setOnClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.update_progress);

        TextView textView = (TextView) findViewById(R.id.about_desc);
        Typeface typeface = TujiApp.getInstance().getTitleTypeface();
        textView.setTypeface(typeface);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.title_back:
                finish();
                break;
            case R.id.update_now:
                b.a(this);
                // The bar is shown before the check starts, so the update() callback has a busy
                // state to end.
                progressBar.setVisibility(View.VISIBLE);
                UpdateManager.getInstance().checkUpdate(this, true);
                break;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // Any notification ends the busy state, whatever data it carries.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observer on pause keeps the singleton from calling into this activity's
        // views while it is not in the foreground.
        UpdateManager.getInstance().deleteObserver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        progressBar.setVisibility(View.GONE);
        UpdateManager.getInstance().addObserver(this);
    }
}
