/*
 * Callbacks telling an observer which list position gained or lost an item.
 */
package unnamed;

public interface FileListListener {
    void onInserted(int position);

    void onRemoved(int position);
}
