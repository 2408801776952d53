// Stand-in for the novel SDK's internals: a finished new-user task.
package sdk.novel.core.ui.shelf.guide;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserTaskData implements Parcelable {
    public String title;
    public String desc;

    public NewUserTaskData() {
    }

    protected NewUserTaskData(Parcel in) {
        title = in.readString();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewUserTaskData> CREATOR = new Creator<NewUserTaskData>() {
        @Override
        public NewUserTaskData createFromParcel(Parcel in) {
            return new NewUserTaskData(in);
        }

        @Override
        public NewUserTaskData[] newArray(int size) {
            return new NewUserTaskData[size];
        }
    };
}
