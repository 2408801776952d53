// Stand-in for the novel SDK's internals: the event that the float guide screen listens for.
package sdk.novel.core.base.event;

public class FloatGuideEvent {
}
