package com.dalvatia.handwriter.fragments.files;

import android.graphics.Bitmap;

import java.io.File;

/**
 * Generic object that represent the item shown in the file fragment,
 * holding the file, its date and the cached preview
 */
public class FileItem {
    /**
     * Stays null until a preview is set. The adapter treats null as "not loaded yet" and starts a
     * loading task on every bind until one is set.
     */
    private Bitmap mBitmap;
    private File mFile;
    private  String mDate;


    public FileItem(File file,String date){
        mFile=file;
        mDate=date;
    }

    public File getFile() {
        return mFile;
    }

    public void setFile(File file) {
        mFile = file;
    }

    Bitmap getBitmap(){
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap){
        mBitmap=bitmap;
    }

    public String getFileName(){
        return mFile.getName();
    }

    String getDate(){
        return mDate;
    }

}
