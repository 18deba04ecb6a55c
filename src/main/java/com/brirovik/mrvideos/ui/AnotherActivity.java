/*
 * Shows the activity_another layout and nothing else; notifications from
 * MyFirebaseMessagingService open it.
 */
package com.brirovik.mrvideos.ui;

import android.app.Activity;
import android.os.Bundle;

import com.brirovik.mrvideos.R;

public class AnotherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_another);
    }
}
