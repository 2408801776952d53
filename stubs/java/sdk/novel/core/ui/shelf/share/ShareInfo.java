// Stand-in for the novel SDK's internals: what the share popup shows.
package sdk.novel.core.ui.shelf.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareInfo implements Parcelable {
    public String title;
    public String subTitle;
    public String imageUrl;
    public String linkUrl;
    public String buttonText;

    public ShareInfo() {
    }

    protected ShareInfo(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        imageUrl = in.readString();
        linkUrl = in.readString();
        buttonText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(imageUrl);
        dest.writeString(linkUrl);
        dest.writeString(buttonText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
