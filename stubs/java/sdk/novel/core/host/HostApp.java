// Stand-in for the novel SDK's internals: the host apps the SDK can run in.
package sdk.novel.core.host;

public enum HostApp {
    BAIDU,
    WANGMENG
}
