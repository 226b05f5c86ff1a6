package com.lordevia.HowMuch.systemui;

import android.app.Activity;
import android.view.View;

/**
 * Hides the system bars of an activity's window by setting system UI visibility flags on its decor
 * view. The level picks the base flags (0 low profile, 1 hide the status bar, 2 also hide the
 * navigation bar, 3 the same in immersive mode); flags are View.SYSTEM_UI_FLAG_* values added on top.
 */
public class SystemUiHelper {

    private static final int LEVEL_LOW_PROFILE = 0;
    private static final int LEVEL_HIDE_STATUS_BAR = 1;
    private static final int LEVEL_LEAN_BACK = 2;
    private static final int LEVEL_IMMERSIVE = 3;

    private final Activity mActivity;
    private final int mLevel;
    private final int mFlags;

    public SystemUiHelper(Activity activity, int level, int flags) {
        mActivity = activity;
        mLevel = level;
        mFlags = flags;
    }

    public void hide() {
        int visibility = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        if (mLevel >= LEVEL_HIDE_STATUS_BAR) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (mLevel >= LEVEL_LEAN_BACK) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        if (mLevel >= LEVEL_IMMERSIVE) {
            visibility |= View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        mActivity.getWindow().getDecorView().setSystemUiVisibility(visibility | mFlags);
    }
}
