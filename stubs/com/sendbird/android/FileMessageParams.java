/*
 * Stand-in for the Sendbird chat SDK v3 (not served): what a file message is sent with.
 */
package com.sendbird.android;

import java.io.File;

public class FileMessageParams {
    private File file;
    private String fileName = "";
    private String mimeType = "";
    private int fileSize;
    private String data = "";

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Always empty here because this stub has no setter, unlike Sendbird's params, which set it
     * through setData.
     */
    public String getData() {
        return data;
    }
}
