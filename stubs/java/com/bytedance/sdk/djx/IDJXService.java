// Stand-in for the ByteDance short drama SDK (DJX): the data service (watch history).
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {

    void getDramaHistory(int page, int count, IDJXCallback<List<? extends DJXDrama>> callback);

    interface IDJXCallback<T> {

        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }
}
