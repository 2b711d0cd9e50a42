/*
 * Describes a stored image by bucket and name and turns it into sized image URLs. Each public URL
 * method takes one version name from the PhotoConfig's PhotoAvailableVersions and passes it to
 * getUrl, which fills in the config's URL template. It also turns the JSON main_hex_color into a
 * drawable, falling back to white.
 */
package com.fentabex.redo.model;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class Photo implements Serializable {

    /**
     * Appended to every version name, so it lands wherever the template places %{version_name}.
     */
    private static final String REDUCE_QUALITY = ",q_auto:good";

    private final String bucketId;
    private final String name;
    @JsonProperty("main_hex_color") private final String mainHexColor;

    @JsonCreator
    public Photo(@JsonProperty("bucket_id") String bucketId,
                 @JsonProperty("name") String name,
                 @JsonProperty("main_hex_color") String mainHexColor) {
        this.bucketId = bucketId;
        this.name = name;
        this.mainHexColor = mainHexColor;
    }

    private String getUrl(PhotoConfig photoConfig, String version) {
        String urlTemplate = photoConfig.getPhoto_url();
        // For bucket ids starting with v1, every "v1/" segment is removed from the template; a
        // null bucketId throws here.
        if (bucketId.startsWith("v1")) {
            urlTemplate = urlTemplate.replace("v1/", "");
        }

        // Example: template base/v1/%{version_name}/%{bucket_id}/%{name}, bucket v1ab, name p.jpg
        // and version sq give base/sq,q_auto:good/v1ab/p.jpg; with bucket ab the v1/ stays.
        return urlTemplate.replaceAll("%\\{version_name\\}", version + REDUCE_QUALITY)
                .replaceAll("%\\{bucket_id\\}", bucketId)
                .replaceAll("%\\{name\\}", name);
    }

    public String getSquaredUrl(PhotoConfig photoConfig) {
        return getUrl(photoConfig, photoConfig.getPhoto_versions().getSquare());
    }

    public String getSquaredHdUrl(PhotoConfig photoConfig) {
        return getUrl(photoConfig, photoConfig.getPhoto_versions().getSquareHd());
    }

    public String getMobileHeaderUrl(PhotoConfig photoConfig) {
        return getUrl(photoConfig, photoConfig.getPhoto_versions().getMobile_header());
    }

    public String getMobileHeader648x820Url(PhotoConfig photoConfig) {
        return getUrl(photoConfig, photoConfig.getPhoto_versions().getMobileHeader648x820());
    }

    @JsonIgnore
    public String getFullSize(PhotoConfig photoConfig) {
        return getUrl(photoConfig, photoConfig.getPhoto_versions().getFullSize());
    }

    @JsonIgnore
    public ColorDrawable getMainColor() {
        ColorDrawable color;
        try {
            // Any exception from parsing, such as an unrecognised or missing color string, yields
            // white instead.
            color = new ColorDrawable(Color.parseColor(mainHexColor));
        } catch (Exception e) {
            color = new ColorDrawable(Color.WHITE);
        }
        return color;
    }


}
