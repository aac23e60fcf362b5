/*
 * Robolectric tests of IdiomAnswerActivity that expect it to host an IdiomAnswerFragment tagged
 * with the fragment's simple class name, hand that fragment the intent's SceneAdPath, and finish
 * on back. fragmentOf looks the fragment up by that tag.
 */
package com.xm.ark.support.functions.idiom_answer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.xm.ark.base.common.ad.SceneAdPath;
import com.xm.ark.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class IdiomAnswerActivityTest {

    private static IdiomAnswerFragment fragmentOf(IdiomAnswerActivity activity) {
        return (IdiomAnswerFragment) activity.getSupportFragmentManager()
            .findFragmentByTag(IdiomAnswerFragment.class.getSimpleName());
    }

    @Test
    public void showsTheFragmentWithTheGivenPathAndKeepsItWhenRecreated() {
        SceneAdPath path = new SceneAdPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdiomAnswerActivity.class).putExtra("", path);
        ActivityController<IdiomAnswerActivity> controller = Robolectric.buildActivity(IdiomAnswerActivity.class, intent).setup();

        IdiomAnswerFragment fragment = fragmentOf(controller.get());
        // assertSame expects the very object put in the intent, not a copy.
        assertSame(path, fragment.getAdPath());
        assertEquals("", path.getActivitySource());
        // The fragment's view must sit directly in root_container and be shown.
        assertSame(controller.get().findViewById(R.id.root_container), fragment.requireView().getParent());
        assertEquals(View.VISIBLE, fragment.requireView().getVisibility());

        // Only non-null is checked after recreation, since the new fragment may hold a different
        // path instance.
        controller.recreate();
        assertNotNull(fragmentOf(controller.get()).getAdPath());
    }

    @Test
    public void withoutAPathUsesANewOneAndBackClosesTheScreen() {
        // With no path in the intent the activity is expected to make its own.
        IdiomAnswerActivity activity = Robolectric.buildActivity(IdiomAnswerActivity.class).setup().get();
        assertEquals("", fragmentOf(activity).getAdPath().getActivitySource());

        activity.onBackPressed();

        assertTrue(activity.isFinishing());
    }
}
