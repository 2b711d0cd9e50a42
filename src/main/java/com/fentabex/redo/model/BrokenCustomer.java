/*
 * A Jackson-mapped customer record that is serializable. Most of its fields are bound to
 * snake_case JSON keys, and Lombok generates the accessors. toCustomer turns it into a Customer,
 * but not every field is carried over.
 */
package com.fentabex.redo.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * Lombok builds equals and hashCode from every non-static field, including cpf, fbUid and
 * loyaltyReferralUrl, which toCustomer drops.
 */
@EqualsAndHashCode
public class BrokenCustomer implements Serializable {

    @Getter
    @Setter
    private String id;

    @Getter
    @Setter
    private String email;

    @Getter
    @Setter
    @JsonProperty("first_name")
    private String firstName;

    @Getter
    @Setter
    @JsonProperty("last_name")
    private String lastName;

    @Getter
    @Setter
    @JsonProperty("display_name")
    private String displayName;

    @Getter
    @Setter
    @JsonProperty("points")
    private int points;

    @Getter
    @Setter
    @JsonProperty("avatar")
    private String avatar;

    @Getter
    @Setter
    private String phone;

    @Setter
    @JsonProperty("phone_prefix")
    private String phonePrefix;

    @Getter
    @JsonProperty("fb_uid")
    private String fbUid;

    @Getter
    @JsonProperty("loyalty_referral_url")
    private String loyaltyReferralUrl;

    @JsonProperty("has_connected_with_facebook")
    private boolean hasConnectedWithFacebook;

    @JsonProperty("mycheck_pin_code")
    private String myCheckPin;

    @Getter
    private String cpf;

    /**
     * Jackson builds instances through this constructor. The JSON key "id" arrives as customerId.
     * display_name, fb_uid and loyalty_referral_url are not parameters, so this constructor leaves
     * them null.
     */
    @JsonCreator
    public BrokenCustomer(@JsonProperty("email") String email,
                          @JsonProperty("first_name") String firstName,
                          @JsonProperty("last_name")String lastName,
                          @JsonProperty("points") int points,
                          @JsonProperty("phone") String phone,
                          @JsonProperty("phone_prefix") String phonePrefix,
                          @JsonProperty("has_connected_with_facebook") boolean hasConnectedWithFacebook,
                          @JsonProperty("id") String customerId,
                          @JsonProperty("mycheck_pin_code") String myCheckPin,
                          @JsonProperty("avatar") String avatar) {

        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.points = points;
        this.phone = phone;
        this.phonePrefix = phonePrefix;
        this.hasConnectedWithFacebook = hasConnectedWithFacebook;
        this.myCheckPin = myCheckPin;
        this.id = customerId;
        this.avatar = avatar;
    }

    /**
     * Leaves every string field null, points at 0 and hasConnectedWithFacebook at false.
     */
    public BrokenCustomer() {
    }

    /**
     * Written by hand, since Lombok would have named this setter setCpf.
     */
    public void setCPF(String cpf) {
        this.cpf = cpf;
    }

    /**
     * Copies ten values in the order the Customer constructor expects, and wraps avatar in a
     * Customer.UrlContainer. displayName, fbUid, loyaltyReferralUrl and cpf are not passed, so
     * they are lost in the conversion.
     */
    public Customer toCustomer() {
        return new Customer(this.email, this.firstName, this.lastName, this.points,
                this.phone, this.phonePrefix, this.hasConnectedWithFacebook,
                this.id, this.myCheckPin, new Customer.UrlContainer(this.avatar));
    }
}
