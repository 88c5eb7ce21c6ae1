/*
 * Mutable user data record used as the userData payload of setData. ProfileManager fills in only
 * the fields the caller supplied.
 */
package de.renvivex.quizplattform.logic.user.profile.models;

import com.google.gson.annotations.SerializedName;

public class UserDataModel {
    /**
     * Wrapper types (Integer, Boolean) keep unset fields null, so Gson by default leaves them out
     * and a partial update sends only the fields that were set.
     */
    @SerializedName("userid")
    private Integer userId;

    @SerializedName("email")
    private String email;

    @SerializedName("password")
    private String password;

    /**
     * The JSON key here is lowercase "usertoken", unlike "userToken" in the request models.
     */
    @SerializedName("usertoken")
    private String userToken;

    @SerializedName("isTestUser")
    private Boolean isTestUser;

    @SerializedName("isGuestAccount")
    private Boolean isGuestAccount;

    @SerializedName("gender")
    private String gender;

    @SerializedName("participation")
    private String participation;

    @SerializedName("fedState")
    private String fedState;

    @SerializedName("age")
    private String age;

    @SerializedName("imageUrl")
    private String imageUrl;

    /**
     * Serialized under "name" and exposed as userName.
     */
    @SerializedName("name")
    private String userName;

    /**
     * Non-static inner subclass, so creating one in Java code needs an enclosing UserDataModel
     * instance. Its two flags are primitives, so they are always serialized and default to false.
     */
    public final class WithResolutionVideo extends UserDataModel {

        @SerializedName("isResolutionVideoActive")
        private boolean isResolutionVideoActive;

        @SerializedName("isResolutionVideoSoundActive")
        private boolean isResolutionVideoSoundActive;

        public final boolean isResolutionVideoActive() {
            return isResolutionVideoActive;
        }

        public final boolean isResolutionVideoSoundActive() {
            return isResolutionVideoSoundActive;
        }

        public final void setResolutionVideoActive(boolean isResolutionVideoActive) {
            this.isResolutionVideoActive = isResolutionVideoActive;
        }

        public final void setResolutionVideoSoundActive(boolean isResolutionVideoSoundActive) {
            this.isResolutionVideoSoundActive = isResolutionVideoSoundActive;
        }
    }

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

    public final String getParticipation() {
        return participation;
    }

    public final String getPassword() {
        return password;
    }

    public final Integer getUserId() {
        return userId;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getUserToken() {
        return userToken;
    }

    public final Boolean isGuestAccount() {
        return isGuestAccount;
    }

    public final Boolean isTestUser() {
        return isTestUser;
    }

    /**
     * The setters are final and only assign. ProfileManager.setData calls the age, email,
     * fedState, gender, participation and password setters, and only for non-null arguments.
     */
    public final void setAge(String age) {
        this.age = age;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setFedState(String fedState) {
        this.fedState = fedState;
    }

    public final void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Takes a Boolean, so null can clear the flag and remove it from the serialized payload.
     */
    public final void setGuestAccount(Boolean isGuestAccount) {
        this.isGuestAccount = isGuestAccount;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final void setParticipation(String participation) {
        this.participation = participation;
    }

    public final void setPassword(String password) {
        this.password = password;
    }

    public final void setTestUser(Boolean isTestUser) {
        this.isTestUser = isTestUser;
    }

    public final void setUserId(Integer userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
