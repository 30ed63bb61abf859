/*
 * Callback that receives the tapped view once storage write permission is granted.
 */
package unnamed;

import android.view.View;

public interface GenerateListener {
    void onGenerate(View view);
}
