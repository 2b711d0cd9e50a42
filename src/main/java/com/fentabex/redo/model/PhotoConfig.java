/*
 * Pairs the photo URL template and its %{version_name}, %{bucket_id} and %{name} placeholders with
 * the version names Photo fills in; both are fixed at construction.
 */
package com.fentabex.redo.model;

import java.io.Serializable;

public class PhotoConfig implements Serializable {
    private String photo_url;

    public String getPhoto_url() {
        return photo_url;
    }

    private PhotoAvailableVersions photo_versions;

    public PhotoAvailableVersions getPhoto_versions() {
        return photo_versions;
    }

    public PhotoConfig(String photo_url, PhotoAvailableVersions photo_versions) {
        this.photo_url = photo_url;
        this.photo_versions = photo_versions;
    }
}
