/*
 * Five page guide choices: adaptive squared, squared, ruled lines, a custom bitmap, or none. Each
 * constant caches a localized label, and toString returns it.
 */
package unnamed;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;

public enum GuideType {
    ADAPTIVE_SQUARED(R.string.adaptive_square),
    SQUARED(R.string.square),
    LINE(R.string.line),
    CUSTOM(R.string.custom),
    NONE(R.string.no);

    private String friendlyName;
    GuideType(int resource) {
        this.friendlyName = App.getInstance().getString(resource);
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
