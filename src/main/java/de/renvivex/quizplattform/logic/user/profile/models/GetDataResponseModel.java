/*
 * Gson fills these fields by reflection from the getdata response, and the class only exposes read
 * access. String fields missing from the JSON stay null, and boolean fields missing from it stay
 * false.
 */
package de.renvivex.quizplattform.logic.user.profile.models;

import com.google.gson.annotations.SerializedName;

public final class GetDataResponseModel {

    @SerializedName("email")
    private String email;

    @SerializedName("name")
    private String name;

    /**
     * Read from the JSON key "deleted" and exposed through isDeleted().
     */
    @SerializedName("deleted")
    private boolean isDeleted;

    @SerializedName("gender")
    private String gender;

    @SerializedName("fedState")
    private String fedState;

    /**
     * The JSON key "keygen" is mapped to a differently named field.
     */
    @SerializedName("keygen")
    private String keyGeneration;

    @SerializedName("imageUrl")
    private String imageUrl;

    @SerializedName("participation")
    private String participation;

    @SerializedName("age")
    private String age;

    /**
     * A primitive boolean, so an absent or null key reads as false.
     */
    @SerializedName("isTestUser")
    private boolean isTestUser;

    public final String getAge() {
        return age;
    }

    public final String getEmail() {
        return email;
    }

    public final String getFedState() {
        return fedState;
    }

    public final String getGender() {
        return gender;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final String getKeyGeneration() {
        return keyGeneration;
    }

    public final String getName() {
        return name;
    }

    public final String getParticipation() {
        return participation;
    }

    public final boolean isDeleted() {
        return isDeleted;
    }

    public final boolean isTestUser() {
        return isTestUser;
    }
}
