// Stand-in for the novel SDK's internals: the prize of a watched reward video ("time" in seconds or "chapter" count).
package sdk.novel.core.reader.ad;

import java.io.Serializable;

public class RewardAdData implements Serializable {
    private static final long serialVersionUID = 1L;

    public String type;
    public String value;
}
