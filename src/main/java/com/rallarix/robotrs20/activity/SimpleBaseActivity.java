package com.rallarix.robotrs20.activity;

import android.support.v7.app.AppCompatActivity;

/** Base of the plain screens without a title bar. */
public class SimpleBaseActivity extends AppCompatActivity {
}
