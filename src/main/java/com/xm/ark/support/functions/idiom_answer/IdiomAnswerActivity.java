/*
 * Shows a single IdiomAnswerFragment in a transparent, status-bar-translucent activity, handing it
 * a SceneAdPath read from the launch intent or created fresh. Back presses go to the fragment
 * first.
 */
package com.xm.ark.support.functions.idiom_answer;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.xm.ark.base.BaseActivity;
import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.support.R;
import com.xm.ark.utils.StatusBarUtil;
import com.obraren.step_obraren.StringDecoder;

public class IdiomAnswerActivity extends BaseActivity {

    private SceneAdPath adPath;

    private IdiomAnswerFragment answerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(null);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The path is read under a decoded key, and a value of any other type is ignored.
            Parcelable parcelable = extras.getParcelable(StringDecoder.decode(""));
            if (parcelable instanceof SceneAdPath) {
                adPath = (SceneAdPath) parcelable;
            }
        }
        // This fallback means the fragment is never given a null path.
        if (adPath == null) {
            adPath = new SceneAdPath();
        }
        // The activity source is set in both cases, overwriting whatever the intent supplied.
        adPath.setActivitySource(StringDecoder.decode(""));
        StatusBarUtil.setTranslate(this);
        setContentView(R.layout.activity_scenesdk_idiom_answer);
        FragmentManager manager = getSupportFragmentManager();
        String tag = IdiomAnswerFragment.class.getSimpleName();
        // After recreation the fragment manager restores the fragment under this tag, so it is
        // reused instead of adding a second copy.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null) {
            answerFragment = IdiomAnswerFragment.newInstance().showBackBtn(true);
            answerFragment.setAdPath(adPath);
            manager.beginTransaction().add(R.id.root_container, answerFragment, tag).commitAllowingStateLoss();
        } else {
            answerFragment = (IdiomAnswerFragment) fragment;
            // The restored fragment gets the path again because this activity's fields start
            // empty.
            answerFragment.setAdPath(adPath);
        }
    }

    @Override
    public void onBackPressed() {
        // When the fragment returns true it has handled the back press, so the activity stays
        // open.
        if (answerFragment != null && answerFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        answerFragment = null;
    }
}
