/*
 * Groups the views of one app row: icon, name, container, progress text and bar, and close button.
 */
package com.cy.batterymanage.fragment;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

class Holder {
    ImageView appIcon;
    TextView appName;
    RelativeLayout rl;
    TextView txtProgress;
    ProgressBar progress;
    TextView btnClose;
}
