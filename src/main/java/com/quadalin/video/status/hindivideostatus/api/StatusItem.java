/*
 * Holds a status's video URL in original and its thumbnail; Gson stores both public fields, and
 * original serves as the item's identity in saved-item lookups.
 */
package com.quadalin.video.status.hindivideostatus.api;

public class StatusItem {
    public String original = "";
    public String thumbnail = "";

    public String getOriginal() {
        return this.original;
    }

    public void setOriginal(String str) {
        this.original = str;
    }

    public void setThumbnail(String str) {
        this.thumbnail = str;
    }

    public void setUser(String str) {
    }

    public void setUserImage(String str) {
    }
}
