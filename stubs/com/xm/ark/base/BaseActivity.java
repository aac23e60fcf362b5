package com.xm.ark.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the ad SDK's base activity.
 */
public class BaseActivity extends AppCompatActivity {
}
