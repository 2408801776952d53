// Stand-in for the novel SDK's internals: data of the "watch a video to keep listening" dialog.
package sdk.novel.core.base.model.data.bean;

import java.io.Serializable;

public class TtsJiliData implements Serializable {
    private static final long serialVersionUID = 1L;
}
