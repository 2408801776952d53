// Stand-in for the novel SDK's internals: data of the multi-voice reading dialog.
package sdk.novel.core.base.model.data.bean;

import java.io.Serializable;

public class TtsMultiRolesInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
