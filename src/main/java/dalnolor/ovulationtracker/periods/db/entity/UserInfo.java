/*
 * Bean for a signed-in user: identity-provider token and secret, phone, name, email, photo URL,
 * Firebase uid, device id and an email-verified flag stored as an int. Every getter passes its
 * field through an inherited opt helper, optString for strings and optInteger for emailVerified.
 */
package dalnolor.ovulationtracker.periods.db.entity;

public class UserInfo extends BaseBean {

    String idpToken;
    String idpSecret;
    String phoneNumber;
    String displayName;
    String email;
    String photoUrl;
    String firebaseUid;
    String deviceId;
    /**
     * Stored as an int rather than a boolean; this class gives no meaning to any particular value.
     */
    int emailVerified;


    public String getDeviceId() {
        return optString(deviceId);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }




    public String getIdpToken() {
        return optString(idpToken);
    }

    public void setIdpToken(String idpToken) {
        this.idpToken = idpToken;
    }


    public String getIdpSecret() {
        return optString(idpSecret);
    }

    public void setIdpSecret(String idpSecret) {
        this.idpSecret = idpSecret;
    }

    public String getPhoneNumber() {
        return optString(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDisplayName() {
        return optString(displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return optString(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return optString(photoUrl);
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getFirebaseUid() {
        return optString(firebaseUid);
    }

    public void setFirebaseUid(String firebaseUid) {
        this.firebaseUid = firebaseUid;
    }

    public int getEmailVerified() {
        return optInteger(emailVerified);
    }

    public void setEmailVerified(int emailVerified) {
        this.emailVerified = emailVerified;
    }

    /**
     * Builds the text from the raw fields rather than the getters, so an unset string prints as
     * null instead of going through optString, and every field appears in the output.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "idpToken='" + idpToken + '\'' +
                ", idpSecret='" + idpSecret + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", firebaseUid='" + firebaseUid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", emailVerified=" + emailVerified +
                '}';
    }
}
