/*
 * Sends the signed-in user's identity fields from UserInfo to user/login and receives a TokenBean
 * as encryptedData. setEncryptedData is the only code that fills the fields, so it must run before
 * the request is sent. Unlike the bind request, it sends no bind method.
 */
package dalnolor.ovulationtracker.periods.http.api;

import com.hjq.http.config.IRequestApi;

import dalnolor.ovulationtracker.periods.db.entity.TokenBean;
import dalnolor.ovulationtracker.periods.db.entity.UserInfo;

/**
 * {
 * "idpToken": "xxx",
 * "idpSecret": "xxx",
 * "phoneNumber": "xxx",
 * "displayName": "xxx",
 * "email": "xxx",
 * "photoUrl": "xxx",
 * "firebaseUid": "xxxx",
 * "emailVerified": 1,
 * "deviceId": "xxxxxxxxx"
 * }
 */
public class UserLoginApi implements IRequestApi {
    private String idpToken;
    private String idpSecret;
    private String phoneNumber;
    private String displayName;
    private String email;
    private String photoUrl;
    private String firebaseUid;
    /**
     * A primitive int, so it is 0 until setEncryptedData copies the real value.
     */
    private int emailVerified;
    private String deviceId;

    /**
     * Reads every value from userInfo once, at call time, and returns this for chaining; a null
     * userInfo throws NullPointerException at the first getter.
     */
    public UserLoginApi setEncryptedData(UserInfo userInfo) {
        this.idpToken = userInfo.getIdpToken();
        this.idpSecret = userInfo.getIdpSecret();
        this.phoneNumber = userInfo.getPhoneNumber();
        this.displayName = userInfo.getDisplayName();
        this.email = userInfo.getEmail();
        this.photoUrl = userInfo.getPhotoUrl();
        this.firebaseUid = userInfo.getFirebaseUid();
        this.emailVerified = userInfo.getEmailVerified();
        this.deviceId = userInfo.getDeviceId();
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }

    public final static class Bean {

        private TokenBean encryptedData;

        public TokenBean getEncryptedData() {
            return encryptedData;
        }

        public void setEncryptedData(TokenBean encryptedData) {
            this.encryptedData = encryptedData;
        }
    }
}
