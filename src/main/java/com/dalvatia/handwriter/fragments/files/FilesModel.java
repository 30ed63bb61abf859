/*
 * Keeps the in-memory list of FileItem objects shown on the files screen and mirrors document
 * operations done through DocumentStore. Pages are appended by loadFilesRange. delete and rename
 * call the store first and change the list only when the store reports success. Changes are
 * announced through an optional ListUpdated and EmptyListener, and a null listener is simply
 * skipped.
 */
package com.dalvatia.handwriter.fragments.files;

import com.dalvatia.handwriter.fragments.files.util.EmptyListener;
import com.dalvatia.handwriter.fragments.files.util.ListUpdated;
import unnamed.DocumentStore;
import com.dalvatia.handwriter.util.ErrorsEnum;

import java.io.File;
import java.util.ArrayList;

public class FilesModel {

    /**
     * Final and handed out by getFiles, so the adapter and this model always share one list
     * instance.
     */
    private final ArrayList<FileItem> mFiles;
    private ListUpdated mUpdateListener;
    private EmptyListener mEmptyListener;

    public FilesModel(){
        mFiles=new ArrayList<>();
    }

    public ArrayList<FileItem> getFiles(){
        return mFiles;
    }

    void setUpdateListener(ListUpdated listener){
        mUpdateListener=listener;
    }

    void setEmptyListener(EmptyListener listener){
        mEmptyListener=listener;
    }

    /**
     * Inserting at index 0 into an empty list calls onListInserted(0) and then notifyEmpty(false).
     */
    public void insertItem(int position,FileItem item){
        mFiles.add(position,item);
        if(mUpdateListener!=null){
            mUpdateListener.onListInserted(position);
        }
        if(mEmptyListener!=null){
            mEmptyListener.notifyEmpty(mFiles.isEmpty());
        }
    }

    /**
     * The document is deleted by file name first; the entry and both notifications follow only if
     * the store returns true, and that result is returned.
     */
    boolean delete(int position){
        boolean isDeleted= DocumentStore.deleteDocument(mFiles.get(position).getFileName());
        if(isDeleted){
            mFiles.remove(position);
            if(mUpdateListener!=null){
                mUpdateListener.onItemDeleted(position);
            }
            if(mEmptyListener!=null){
                mEmptyListener.notifyEmpty(mFiles.isEmpty());
            }
        }
        return isDeleted;
    }

    /**
     * Appends up to size documents starting at startIndex, turning each store item's description
     * into the date text. No listener fires, so the caller must notify the adapter; a return of 0
     * means nothing was appended.
     */
    int loadFilesRange(int startIndex,int size){
        ArrayList<FileItem> files=new ArrayList<>();
        for(unnamed.FileItem item:DocumentStore.listDocuments(startIndex,size)) files.add(new FileItem(item.getFile(),item.getDescription()));
        mFiles.addAll(files);
        return files.size();
    }

    /**
     * The existence check adds ".pdf" to newName; a null File from the store becomes
     * FILE_RENAME_ERROR, and the list entry is left unchanged in both error cases.
     */
    ErrorsEnum rename(int position,String newName){
        if(DocumentStore.documentExists(newName,".pdf")){
            return ErrorsEnum.FILE_ALREADY_EXIST;
        }else{
            File file=DocumentStore.renameDocument(mFiles.get(position).getFileName(),newName);
            // Swaps only the File inside the existing item, so its cached preview bitmap stays.
            if(file!=null) mFiles.get(position).setFile(file);
            return file==null?ErrorsEnum.FILE_RENAME_ERROR:ErrorsEnum.NO_ERRORS;
        }
    }

    FileItem getFile(int position){
        return  mFiles.get(position);
    }

    /**
     * Removes only the first entry whose name matches, and leaves the stored document alone. Only
     * the update listener is told; the empty listener is not called.
     */
    public void deleteFromList(String fileName){
        int pos=findByName(fileName);
        if(pos!=-1){
            mFiles.remove(pos);
            if(mUpdateListener!=null){
                mUpdateListener.onItemDeleted(pos);
            }
        }
    }

    /**
     * Linear scan that returns -1 when no name matches.
     */
    private int findByName(String name){
        for(int i=0;i<mFiles.size();i++){
            if(mFiles.get(i).getFileName().equals(name)){
                return i;
            }
        }
        return -1;
    }

}
