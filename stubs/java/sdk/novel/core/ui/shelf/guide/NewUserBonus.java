// Stand-in for the novel SDK's internals: the bonus of a new user.
package sdk.novel.core.ui.shelf.guide;

import android.os.Parcel;
import android.os.Parcelable;

public class NewUserBonus implements Parcelable {

    public NewUserBonus() {
    }

    protected NewUserBonus(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NewUserBonus> CREATOR = new Creator<NewUserBonus>() {
        @Override
        public NewUserBonus createFromParcel(Parcel in) {
            return new NewUserBonus(in);
        }

        @Override
        public NewUserBonus[] newArray(int size) {
            return new NewUserBonus[size];
        }
    };
}
