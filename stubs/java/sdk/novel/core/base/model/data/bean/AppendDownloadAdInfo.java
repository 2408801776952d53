// Stand-in for the novel SDK's internals: an ad app whose download has finished.
package sdk.novel.core.base.model.data.bean;

public class AppendDownloadAdInfo {
    public String id;
    public String appName;
    public int showCount;
}
