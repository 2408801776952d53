// Stand-in for the novel SDK's internals: the reading position saved in the cloud.
package sdk.novel.core.ui.shelf.cloud;

import android.os.Parcel;
import android.os.Parcelable;

public class CloudProgress implements Parcelable {
    public String chapterTitle;
    public String bookId;

    public CloudProgress() {
    }

    protected CloudProgress(Parcel in) {
        chapterTitle = in.readString();
        bookId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterTitle);
        dest.writeString(bookId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CloudProgress> CREATOR = new Creator<CloudProgress>() {
        @Override
        public CloudProgress createFromParcel(Parcel in) {
            return new CloudProgress(in);
        }

        @Override
        public CloudProgress[] newArray(int size) {
            return new CloudProgress[size];
        }
    };
}
