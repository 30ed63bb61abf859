package unnamed;

import com.dalvatia.handwriter.fragments.files.util.EmptyListener;
import com.dalvatia.handwriter.util.ErrorsEnum;

import java.io.File;
import java.util.ArrayList;

/**
 * FileList supports loading documents and changing the data set;
 */
public class FileList {
    /**
     * Both listeners may be null; every notification checks for null first.
     */
    private FileListListener listener;
    private EmptyListener emptyListener;
    /**
     * getFiles returns this same list object, so changes made through it reach the caller without
     * any notification.
     */
    private ArrayList<FileItem> files = new ArrayList<>();

    public ArrayList<FileItem> getFiles() {
        return files;
    }

    /**
     * Sets the {@link FileListListener FileListListener} to receive notifications of insertion and deletion;
     *
     * @param listener the listener to set, can be {@code null}
     */
    void setListener(FileListListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the {@link EmptyListener EmptyListener} to receive empty-state notifications;
     *
     * @param listener the listener to set, can be {@code null}
     */
    void setEmptyListener(EmptyListener listener) {
        this.emptyListener = listener;
    }

    /**
     * Inserts the specified item in this list by position and notifies on insertion by calling {@link FileListListener#onInserted(int) FileListListener.onInserted};
     * {@link EmptyListener#notifyEmpty(boolean) EmptyListener.notifyEmpty} is then called with the current empty state;
     *
     * @param position the position to insert the item at
     * @param item     the FileItem to insert
     */
    public void addFile(int position, FileItem item) {
        // Position must lie in 0..size or ArrayList throws before any listener runs; the item is
        // in the list before listeners are told.
        files.add(position, item);
        if (listener != null) {
            listener.onInserted(position);
        }
        if (emptyListener != null) {
            emptyListener.notifyEmpty(files.isEmpty());
        }
    }

    /**
     * Deletes the document stored at given position and notifies with {@link FileListListener#onRemoved(int) FileListListener.onRemoved};
     * {@link EmptyListener#notifyEmpty(boolean) EmptyListener.notifyEmpty} is then called with the current empty state;
     *
     * @param position the position of the item to delete from list
     * @return {@code true} if the item was deleted
     */
    boolean deleteFile(int position) {
        // The stored document is deleted first and the list entry is dropped only if that
        // succeeds, so a failed delete leaves both the list and the listeners untouched.
        boolean isDeleted = DocumentStore.deleteDocument(files.get(position).getFileName());
        if (isDeleted) {
            files.remove(position);
            // we modify the dataset so notify the observers immediately
            if (listener != null) {
                listener.onRemoved(position);
            }
            if (emptyListener != null) {
                emptyListener.notifyEmpty(files.isEmpty());
            }
        }
        return isDeleted;
    }

    /**
     * Loads documents, appends them to this list and returns how many were found;
     *
     * @return number of documents loaded
     */
    int loadFiles(int start, int end) {
        // The second argument is end + 1; with start 10 and end 2 this asks for (10, 3).
        ArrayList<FileItem> loadedDocument = DocumentStore.listDocuments(start, end + 1);
        // Loaded items are appended without notifying any listener; the caller must tell its
        // adapter about the added range.
        files.addAll(loadedDocument);
        return loadedDocument.size();
    }

    /**
     * Rename document stored at position in this list and returns error-code;
     *
     * @param position the index of document to rename
     * @param newName  the new desired name
     * @return error-code can be either one of:
     * <ul>
     *     <li>{@link ErrorsEnum#FILE_ALREADY_EXIST}</li>
     *     <li>{@link ErrorsEnum#FILE_RENAME_ERROR}</li>
     *     <li>{@link ErrorsEnum#NO_ERRORS}</li>
     * </ul>
     */
    ErrorsEnum renameFile(int position, String newName) {
        // The existence check adds ".pdf" to newName, and no rename is tried when that name is
        // taken.
        if (DocumentStore.documentExists(newName, ".pdf")) {
            // document already exist
            return ErrorsEnum.FILE_ALREADY_EXIST;
        } else {
            File f = DocumentStore.renameDocument(files.get(position).getFileName(), newName);
            // A null result means the rename failed and the item keeps its old file.
            if (f != null) {
                files.get(position).setFile(f);
            }
            return f == null ? ErrorsEnum.FILE_RENAME_ERROR : ErrorsEnum.NO_ERRORS;
        }
    }

    /**
     * @return item stored at the given position
     */
    FileItem getFile(int position) {
        return files.get(position);
    }

    /**
     * Removes first FileItem whose name equals fileName
     *
     * @param fileName the name of FileItem to be removed
     */
    public void removeFileNamed(String fileName) {
        // Only the first matching item is removed; an unknown name changes nothing. The
        // empty-state listener is not called here.
        int index = indexOfName(fileName);
        if (index != -1) {
            files.remove(index);
            if (listener != null) {
                listener.onRemoved(index);
            }
        }
    }

    /**
     * Returns the index of the first occurrence of FileItem that has fileName,
     * or -1 if this list does not contain the fileName.
     *
     * @param fileName the name of the FileItem
     * @return the index of the first FileItem with this name in this list or -1 if not found
     */
    private int indexOfName(String fileName) {
        for (int i = 0; i < files.size(); i++) {
            // Every item must have a non-null file name, or equals throws.
            if (files.get(i).getFileName().equals(fileName)) {
                return i;
            }
        }
        return -1;
    }
}
