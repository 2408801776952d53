// Stand-in for the novel SDK's internals: the SDK's image loader. The SDK's image server is out of reach, so remote images are not fetched (the view keeps its background); asset:// images are read from the app's assets.
package sdk.novel.core.app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;

import java.io.InputStream;

public class NovelImageLoader {
    private static final NovelImageLoader INSTANCE = new NovelImageLoader();

    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    public static NovelImageLoader getInstance() {
        return INSTANCE;
    }

    public void getPreFetchBitmap(String url, NovelContainerImageView view, BitmapCallback callback) {
        if (callback != null) {
            callback.onResult(null);
        }
    }

    /** Shows the image at uri ("asset://host/path" means the asset at path). */
    public void setControler(NovelContainerImageView view, Uri uri, boolean autoPlay) {
        if (view == null || uri == null || !"asset".equals(uri.getScheme())) {
            return;
        }
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        try (InputStream in = view.getContext().getAssets().open(path)) {
            view.setImageDrawable(Drawable.createFromStream(in, path));
        } catch (Exception e) {
            Log.w("NovelImageLoader", "no asset " + path);
        }
    }
}
