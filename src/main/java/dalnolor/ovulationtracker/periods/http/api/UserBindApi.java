/*
 * Builds the user/firebaseLoginCallback request from a signed-in UserInfo plus a bind method, and
 * receives a TokenBean wrapped as encryptedData. It carries the same identity fields as the login
 * request, plus bindMethod. setEncryptedData is the only code that fills the fields, so it must
 * run before the request is sent.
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
 * "bindMethod": "googlePlay",
 * "deviceId": "xxxxxxxxx"
 * }
 */
public class UserBindApi implements IRequestApi {
    private String idpToken;
    private String idpSecret;
    private String phoneNumber;
    private String displayName;
    private String email;
    private String photoUrl;
    private String firebaseUid;
    /**
     * A primitive int, so it is 0 until setEncryptedData runs; the sample sends 1.
     */
    private int emailVerified;
    private String bindMethod;
    private String deviceId;

    /**
     * Reads every value from userInfo once, at call time, so later changes made to userInfo do not
     * show up here. It returns this for chaining, and a null userInfo throws NullPointerException
     * at the first getter.
     */
    public UserBindApi setEncryptedData(UserInfo userInfo, String bindMethod) {
        this.idpToken = userInfo.getIdpToken();
        this.idpSecret = userInfo.getIdpSecret();
        this.phoneNumber = userInfo.getPhoneNumber();
        this.displayName = userInfo.getDisplayName();
        this.email = userInfo.getEmail();
        this.photoUrl = userInfo.getPhotoUrl();
        this.firebaseUid = userInfo.getFirebaseUid();
        this.emailVerified = userInfo.getEmailVerified();
        this.bindMethod = bindMethod;
        this.deviceId = userInfo.getDeviceId();
        return this;
    }

    @Override
    public String getApi() {
        return "user/firebaseLoginCallback";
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
