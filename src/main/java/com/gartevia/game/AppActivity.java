package com.gartevia.game;

import android.os.Bundle;

import com.obralix.AdHelper;
import com.obralix.IapHelper;
import com.velrelor.StartupActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: runs the start-up helpers and hands the lifecycle on to the ads and the
 * billing manager.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartupActivity.DoSmth(this);
        StartupActivity.loadNativeLibrary();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdHelper.resume();
        IapHelper.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdHelper.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.destroy();
        IapHelper.destroy();
    }
}
