// Stand-in (not served): media3 Metadata under an R8 name; only the members that the code calls.
package i3;

public class c_2 implements android.os.Parcelable {
    public int describeContents() { return 0; }
    public void writeToParcel(android.os.Parcel dest, int flags) {}
}
