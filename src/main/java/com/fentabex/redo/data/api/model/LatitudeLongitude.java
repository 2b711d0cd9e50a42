/*
 * Immutable coordinate pair kept as two floats that moves between the app's forms: a
 * comma-separated text form, Android Location, Maps LatLng, Parcel and Jackson JSON. The text
 * written by toString is exactly what from(String) reads back, and the Jackson serializer and
 * deserializer go through those two methods, so all of them must change together. The factory
 * methods return null instead of throwing when the input cannot be converted.
 */
package com.fentabex.redo.data.api.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.google.android.gms.maps.model.LatLng;
import com.fentabex.redo.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import lombok.AllArgsConstructor;
import lombok.Data;
import timber.log.Timber;

/**
 * Latitude/longitude pair. <br/>
 * Note that values are stored as floats, so they will not be exactly the same
 * as the ones passed to the constructor. <br/>
 * <p>
 * Serialization handles them as a "latitude,longitude" JSON string using Jackson.
 */
@AllArgsConstructor
@JsonDeserialize(using = LatitudeLongitude.Deserializer.class)
@JsonSerialize(as = String.class, using = LatitudeLongitude.Serializer.class)
@Data
public class LatitudeLongitude implements Parcelable, Serializable {

    /**
     * Narrows both doubles to float, so digits beyond float precision are lost; from(String)
     * passes floats and so uses Lombok's generated (float, float) constructor instead.
     */
    public LatitudeLongitude(double latitude, double longitude) {
        this.latitude = (float) latitude;
        this.longitude = (float) longitude;
    }

    private LatitudeLongitude(Parcel in) {
        // Reads the two doubles in the order writeToParcel writes them; they were widened from
        // floats, so narrowing them back gives the same values.
        latitude = (float) in.readDouble();
        longitude = (float) in.readDouble();
    }

    public static LatitudeLongitude from(String latLon) {
        if (StringUtils.isBlank(latLon)) return null;
        try {
            // Only the first two comma-separated parts are read: "1,2,3" gives 1,2, while "45.5"
            // with no comma throws on parts[1] and the catch returns null.
            String[] parts = latLon.split(",");
            return new LatitudeLongitude(Float.parseFloat(parts[0]), Float.parseFloat(parts[1]));
        } catch (Exception e) {
            Timber.w(e, "Cannot parse LatitudeLongitude from location.");
            return null;
        }
    }

    /**
     * A null location throws inside the try, so the result is null.
     */
    public static LatitudeLongitude from(Location location) {
        try {
            return new LatitudeLongitude(location.getLatitude(), location.getLongitude());
        } catch (Exception e) {
            Timber.w(e, "Cannot create LatitudeLongitude from location.");
            return null;
        }
    }

    public static final Creator<LatitudeLongitude> CREATOR = new Creator<LatitudeLongitude>() {
        @Override
        public LatitudeLongitude createFromParcel(Parcel in) {
            return new LatitudeLongitude(in);
        }

        @Override
        public LatitudeLongitude[] newArray(int size) {
            return new LatitudeLongitude[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Widened to double; createFromParcel depends on latitude being written first.
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    @Override
    public final String toString() {
        // Locale.ENGLISH keeps the dot decimal separator that Float.parseFloat needs; %f prints
        // six decimals, so 45.5 and 9.25 become "45.500000,9.250000", which from(String) parses
        // back to the same floats.
        return String.format(Locale.ENGLISH, "%f,%f", latitude, longitude);
    }

    public final Location toLocation() {
        try {
            // Location needs a provider name; the float fields are widened to double.
            Location location = new Location("API");
            location.setLatitude(this.latitude);
            location.setLongitude(this.longitude);
            return location;
        } catch (Exception e) {
            Timber.w(e, "Error converting LatitudeLongitude to Location.");
            return null;
        }

    }

    public final LatLng toLatLng() {
        return new LatLng(latitude, longitude);
    }

    private final float latitude;
    private final float longitude;

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }


    public static class Deserializer extends JsonDeserializer<LatitudeLongitude> {
        @Override
        public LatitudeLongitude deserialize(JsonParser jsonParser, DeserializationContext deserializationContext)
                throws IOException {
            // Blank or unparseable JSON text becomes a null value instead of an error.
            return LatitudeLongitude.from(jsonParser.getValueAsString());
        }
    }

    public static class Serializer extends JsonSerializer<LatitudeLongitude> {
        @Override
        public void serialize(LatitudeLongitude latitudeLongitude, JsonGenerator jsonGenerator,
                              SerializerProvider serializerProvider) throws IOException {
            // Writes the toString text as a JSON string.
            jsonGenerator.writeString(latitudeLongitude.toString());
        }
    }
}
