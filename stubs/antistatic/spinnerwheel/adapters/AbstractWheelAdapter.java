// Stand-in for android-spinnerwheel (antistatic.spinnerwheel.adapters.AbstractWheelAdapter): the
// base of the adapters that feed a wheel picker.
package antistatic.spinnerwheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses give the item count and item views; a wheel registers an observer to hear when the
 * items change.
 */
public abstract class AbstractWheelAdapter {

    private final List<DataSetObserver> dataSetObservers = new ArrayList<>();

    public abstract int getItemsCount();

    public abstract View getItem(int index, View convertView, ViewGroup parent);

    public void registerDataSetObserver(DataSetObserver observer) {
        dataSetObservers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        dataSetObservers.remove(observer);
    }

    /**
     * Tells the observers the items changed.
     */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : new ArrayList<>(dataSetObservers)) {
            observer.onChanged();
        }
    }
}
