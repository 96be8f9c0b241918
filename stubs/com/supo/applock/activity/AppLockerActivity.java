// Stand-in for the app-lock module's screen (com.supo.applock), which can't be had: a plain screen titled App Lock.
package com.supo.applock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AppLockerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("App Lock");
        TextView title = new TextView(this);
        title.setText("App Lock");
        title.setTextSize(20);
        title.setGravity(Gravity.CENTER);
        setContentView(title);
    }
}
