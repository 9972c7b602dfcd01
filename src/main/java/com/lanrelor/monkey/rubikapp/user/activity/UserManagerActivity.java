/*
 * Shows the account screen under a header titled user_manager and turns its two rows into links:
 * the password row opens UserUpdatePasswordActivity and the phone row opens
 * UserUpdatePhoneActivity. This screen is not finished, so Back from either one returns here.
 */
package com.lanrelor.monkey.rubikapp.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.widget.SBHeaderView;

/**
 * The account of the logged-in user: change the password or the phone number.
 */
public class UserManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sb_user_manager);
        new SBHeaderView(this).setTitle(R.string.user_manager);
        // The rows are looked up only after setContentView, because findViewById finds nothing
        // before the layout is inflated.
        findViewById(R.id.lisltv_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserManagerActivity.this, UserUpdatePasswordActivity.class));
            }
        });
        findViewById(R.id.lisltv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UserManagerActivity.this, UserUpdatePhoneActivity.class));
            }
        });
    }
}
