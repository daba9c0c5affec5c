/*
 * Plain mutable holder for an author, a title, a file path and an Android Uri; each field stays
 * null until its setter runs, and the getters return the stored values with no checks.
 */
package com.quadalin.video.status.hindivideostatus.api;

import android.net.Uri;

public class DownloadItem {
    private String author;
    private String filePath;
    private String title;
    private Uri uri;

    public String getAuthor() {
        return this.author;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getTitle() {
        return this.title;
    }

    public Uri getUri() {
        return this.uri;
    }

    public void setAuthor(String str) {
        this.author = str;
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
