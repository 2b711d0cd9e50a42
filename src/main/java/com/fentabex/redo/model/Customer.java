/*
 * Holds a customer profile read from JSON. Jackson builds it through the annotated constructor,
 * which maps ten snake_case keys to fields, while the no-arg constructor and setters let code fill
 * one in field by field. The avatar arrives as a nested object with a url key but is exposed only
 * as that string. Lombok adds getters for most fields and value equality over every field.
 */
package com.fentabex.redo.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;

/**
 * Equality and hash code cover every instance field, including those without getters, so two
 * customers that differ only in pin or Facebook flag are unequal.
 */
@EqualsAndHashCode
public class Customer implements Serializable {

    @Getter private String id;
    @Getter private String email;
    @Getter @JsonProperty("first_name") private String firstName;
    @Getter @JsonProperty("last_name") private String lastName;
    @Getter @JsonProperty("display_name") private String displayName;
    @Getter @JsonProperty("points") private int points;
    /**
     * Stored as the nested container that matches the JSON object form; getAvatar unwraps it.
     */
    @JsonProperty("avatar") private UrlContainer avatar;
    @Getter private String phone;
    /**
     * phonePrefix, hasConnectedWithFacebook and myCheckPin have no getter in this class; the last
     * two are written only by the constructor.
     */
    @JsonProperty("phone_prefix") private String phonePrefix;
    @Getter @JsonProperty("fb_uid") private String fbUid;
    @Getter @JsonProperty("loyalty_referral_url") private String loyaltyReferralUrl;
    @JsonProperty("has_connected_with_facebook") private boolean hasConnectedWithFacebook;
    @JsonProperty("mycheck_pin_code") private String myCheckPin;
    @Getter private String cpf;

    /**
     * displayName, fbUid, loyaltyReferralUrl and cpf are not parameters here, so this constructor
     * leaves them null.
     */
    @JsonCreator
    public Customer(@JsonProperty("email") String email,
                    @JsonProperty("first_name") String firstName,
                    @JsonProperty("last_name") String lastName,
                    @JsonProperty("points") int points,
                    @JsonProperty("phone") String phone,
                    @JsonProperty("phone_prefix") String phonePrefix,
                    @JsonProperty("has_connected_with_facebook") boolean hasConnectedWithFacebook,
                    @JsonProperty("id") String id,
                    @JsonProperty("mycheck_pin_code") String myCheckPinCode,
                    @JsonProperty("avatar") UrlContainer avatar) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.points = points;
        this.phone = phone;
        this.phonePrefix = phonePrefix;
        this.hasConnectedWithFacebook = hasConnectedWithFacebook;
        this.myCheckPin = myCheckPinCode;
        this.id = id;
        this.avatar = avatar;
    }

    public Customer() {}

    public String getAvatar() {
        // Yields null both when no avatar was given and when the container holds a null url.
        return avatar == null ? null : avatar.getUrl();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setAvatar(String avatar) {
        // Wraps even a null argument in a new container, so the field is non-null afterwards while
        // getAvatar still returns null.
        this.avatar = new UrlContainer(avatar);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhonePrefix(String phonePrefix) {
        this.phonePrefix = phonePrefix;
    }

    public void setCPF(String cpf) {
        this.cpf = cpf;
    }

    /**
     * Its Serializable marker lets Java serialization of a Customer that holds an avatar succeed;
     * the creator reads only the url key.
     */
    @Getter
    @EqualsAndHashCode
    public static class UrlContainer implements Serializable {

        private final String url;

        @JsonCreator
        public UrlContainer(@JsonProperty("url") String url) {
            this.url = url;
        }

    }

}
