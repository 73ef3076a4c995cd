// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.adapters.AbstractWheelAdapter): the
// base of the adapters that feed a wheel picker.
package antistatic.spinnerwheel.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses give the item count and item views.
 */
public abstract class AbstractWheelAdapter {

    public abstract int getItemsCount();

    public abstract View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Tells the wheels showing the items that they changed; no wheel registers with an adapter here.
     */
    protected void notifyDataChangedEvent() {
    }
}
