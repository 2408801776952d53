// Stand-in for the novel SDK's internals: a book offered for a shelf group or as a recommendation.
package sdk.novel.core.ui.shelf.group;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendBook implements Parcelable {
    public String title;

    public RecommendBook() {
    }

    protected RecommendBook(Parcel in) {
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendBook> CREATOR = new Creator<RecommendBook>() {
        @Override
        public RecommendBook createFromParcel(Parcel in) {
            return new RecommendBook(in);
        }

        @Override
        public RecommendBook[] newArray(int size) {
            return new RecommendBook[size];
        }
    };
}
