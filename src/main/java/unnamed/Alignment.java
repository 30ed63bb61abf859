/*
 * Four text alignment choices. Each constant stores a localized label read from the app's string
 * resources, and toString returns that label.
 */
package unnamed;

import com.dalvatia.handwriter.R;
import com.dalvatia.handwriter.main.App;

public enum Alignment{
	LEFT(R.string.left),
	MIDDLE(R.string.middle),
	RIGHT(R.string.right),
	NONE(R.string.no);

	private String friendlyName;
	 Alignment(int resource){
		this.friendlyName = App.getInstance().getString(resource);
	}

	@Override
	public String toString() {
		return friendlyName;
	}
}
