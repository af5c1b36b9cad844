// Stand-in for the Flutter embedding (not served): an activity-result listener that a plugin adds to
// its activity binding, under the obfuscated names the code uses (a = onActivityResult). It returns
// true when it handled the result.
package d6;

import android.content.Intent;

public interface n_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
