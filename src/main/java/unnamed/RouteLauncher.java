/*
 * Reads the data Uri of the activity the lifecycle listener holds, reports whether there is one,
 * and later opens it with ACTION_VIEW.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.obraren.tool.router.Router;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 打开启动页被唤起时带的应用链接
 */
public class RouteLauncher {

    private Uri link;

    public void launch(Function1<Boolean, Unit> callback) {
        Activity activity = Router.getInstance().getLifecycleListener().getActivity();
        // With no attached activity, or one started without data, link is null and the callback
        // gets false.
        link = activity == null ? null : activity.getIntent().getData();
        callback.invoke(link != null);
    }

    public void onLaunch(Activity activity) {
        // Opens the link saved by the latest launch call, so launch has to run first.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
    }
}
