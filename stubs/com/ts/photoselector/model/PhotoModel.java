/*
 * Replacement for the photo-picker library's PhotoModel (outside code that no registry serves):
 * one chosen photo, by its file path.
 */
package com.ts.photoselector.model;

import java.io.Serializable;

public class PhotoModel implements Serializable {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }
}
