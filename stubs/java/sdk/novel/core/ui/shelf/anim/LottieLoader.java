// Stand-in for the novel SDK's internals: loads a named Lottie animation into a view. The stand-in has no animations, so the view keeps its plain look.
package sdk.novel.core.ui.shelf.anim;

import android.app.Activity;
import android.content.res.Resources;

import com.baidu.searchbox.novel.common.ui.bdview.lottie.LottieAnimationView;

public class LottieLoader {

    public void load(Activity activity, Resources resources, LottieAnimationView view, String name) {
    }
}
