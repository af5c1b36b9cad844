// Stand-in (not served): media3 DrmInitData under an R8 name; only the members that the code calls.
package U2;

public class d_2 implements android.os.Parcelable {
    public int describeContents() { return 0; }
    public void writeToParcel(android.os.Parcel dest, int flags) {}
}
