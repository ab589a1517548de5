/*
 * Holds one user's organization and contact details as string fields, plus static lookup tables
 * for audit types and user types. fromJson is the entry point: it reads each known key from a JSON
 * object text, passes the value through AppUtils.valueOrDefault, and stores it through the
 * matching setter. Keys that are absent leave their fields null. The static getters and the two
 * user-type converters build their arrays and maps lazily on first call and then share them with
 * every later caller. userTypeToCode and codeToUserType are inverse mappings between the same two
 * labels and the codes "0" and "1".
 */
package com.dalrator.sdk.user;

import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.tools.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no constructor logic, so every field starts null until fromJson or a setter
 * assigns it.
 */
public class UserAuditInfo {

    /**
     * Filled lazily by getUserTypes. The array order matches the codes: index 0 is the label that
     * maps to "0" and index 1 is the label that maps to "1".
     */
    private static String[] userTypes;

    /**
     * Builds the seven audit-type labels on the first call and returns that same array object on
     * every later call. A caller that writes into the returned array therefore changes what all
     * other callers see.
     */
    public static String[] getAuditTypes() {
        if (auditTypes == null) {
            auditTypes = new String[] {"初次办理", "更新", "信息变更", "丢失补办", "密码解锁",
                    "损坏补办", "吊销"};
        }
        return auditTypes;
    }

    /**
     * Uses the same lazy pattern as getAuditTypes: one shared two-element array, created on first
     * use and returned as the same object afterwards.
     */
    public static String[] getUserTypes() {
        if (userTypes == null) {
            userTypes = new String[] {"新用户", "老用户"};
        }
        return userTypes;
    }

    /**
     * The label-to-code map and the code-to-label map are each built the first time their own
     * converter runs, independently of each other and of userTypes.
     */
    private static Map userTypeCodes;
    private static Map userTypeNames;
    /**
     * Backing array for getAuditTypes, null until that method first runs.
     */
    private static String[] auditTypes;

    /**
     * Maps a user-type label to its code, so the first label of getUserTypes() gives "0" and the
     * second gives "1". Any other string is not a key, including null or a label with extra
     * spaces, so HashMap.get returns null.
     */
    public static String userTypeToCode(String userType) {
        if (userTypeCodes == null) {
            userTypeCodes = new HashMap();
            userTypeCodes.put("新用户", "0");
            userTypeCodes.put("老用户", "1");
        }
        return (String) userTypeCodes.get(userType);
    }

    /**
     * Inverse of userTypeToCode, so codeToUserType(userTypeToCode(getUserTypes()[1])) yields
     * getUserTypes()[1] again. Codes other than exactly "0" and "1", such as "2" or " 0", return
     * null.
     */
    public static String codeToUserType(String code) {
        if (userTypeNames == null) {
            userTypeNames = new HashMap();
            userTypeNames.put("0", "新用户");
            userTypeNames.put("1", "老用户");
        }
        return (String) userTypeNames.get(code);
    }

    /**
     * Builds a new instance from a JSON object text. Each key is read only if present, so a
     * missing key leaves its field null rather than setting it to an empty string. Every present
     * value goes through AppUtils.valueOrDefault with "" as the fallback, except imgForm, whose
     * fallback is "0".
     */
    public static UserAuditInfo fromJson(String jsonAuditInfo) {
        UserAuditInfo result = new UserAuditInfo();
        try {
            // If the text is not a JSON object, this throws straight to the catch, and the caller
            // gets an instance with every field still null.
            JSONObject jsonObject = new JSONObject(jsonAuditInfo);
            // The key checks run in a fixed order. If a getString call fails, the keys after it
            // are not read.
            if (jsonObject.has("loginName")) {
                String loginName = jsonObject.getString("loginName");
                loginName = AppUtils.valueOrDefault(loginName, "");
                result.setLoginName(loginName);
            }
            if (jsonObject.has("userType")) {
                String userType = jsonObject.getString("userType");
                userType = AppUtils.valueOrDefault(userType, "");
                result.setUserType(userType);
            }
            if (jsonObject.has("certificateType")) {
                String certificateType = jsonObject.getString("certificateType");
                certificateType = AppUtils.valueOrDefault(certificateType, "");
                result.setCertificateType(certificateType);
            }
            if (jsonObject.has("organizationName")) {
                String organizationName = jsonObject.getString("organizationName");
                organizationName = AppUtils.valueOrDefault(organizationName, "");
                result.setOrganizationName(organizationName);
            }
            if (jsonObject.has("legalRepresentative")) {
                String legalRepresentative = jsonObject
                        .getString("legalRepresentative");
                legalRepresentative = AppUtils.valueOrDefault(
                        legalRepresentative, "");
                result.setLegalRepresentative(legalRepresentative);
            }
            if (jsonObject.has("organizationPhone")) {
                String organizationPhone = jsonObject
                        .getString("organizationPhone");
                organizationPhone = AppUtils.valueOrDefault(
                        organizationPhone, "");
                result.setOrganizationPhone(organizationPhone);
            }
            // The key is read with exactly this spelling. The JSON producer must use the same
            // spelling, or the address is never filled.
            if (jsonObject.has("organizationAddres")) {
                String organizationAddres = jsonObject
                        .getString("organizationAddres");
                organizationAddres = AppUtils.valueOrDefault(
                        organizationAddres, "");
                result.setOrganizationAddres(organizationAddres);
            }
            if (jsonObject.has("zipCode")) {
                String zipCode = jsonObject.getString("zipCode");
                zipCode = AppUtils.valueOrDefault(zipCode, "");
                result.setZipCode(zipCode);
            }
            if (jsonObject.has("contactName")) {
                String contactName = jsonObject.getString("contactName");
                contactName = AppUtils.valueOrDefault(contactName, "");
                result.setContactName(contactName);
            }
            if (jsonObject.has("contactID")) {
                String contactID = jsonObject.getString("contactID");
                contactID = AppUtils.valueOrDefault(contactID, "");
                result.setContactID(contactID);
            }
            if (jsonObject.has("contactPhone")) {
                String contactPhone = jsonObject.getString("contactPhone");
                contactPhone = AppUtils.valueOrDefault(contactPhone, "");
                result.setContactPhone(contactPhone);
            }
            if (jsonObject.has("contactEmail")) {
                String contactEmail = jsonObject.getString("contactEmail");
                contactEmail = AppUtils.valueOrDefault(contactEmail, "");
                result.setContactEmail(contactEmail);
            }
            if (jsonObject.has("businessRegisterID")) {
                String businessRegisterID = jsonObject
                        .getString("businessRegisterID");
                businessRegisterID = AppUtils.valueOrDefault(
                        businessRegisterID, "");
                result.setBusinessRegisterID(businessRegisterID);
            }
            if (jsonObject.has("organizationID")) {
                String organizationID = jsonObject.getString("organizationID");
                organizationID = AppUtils.valueOrDefault(organizationID, "");
                result.setOrganizationID(organizationID);
            }
            if (jsonObject.has("taxRegistrationID")) {
                String taxRegistrationID = jsonObject
                        .getString("taxRegistrationID");
                taxRegistrationID = AppUtils.valueOrDefault(
                        taxRegistrationID, "");
                result.setTaxRegistrationID(taxRegistrationID);
            }
            if (jsonObject.has("computerID")) {
                String computerID = jsonObject.getString("computerID");
                computerID = AppUtils.valueOrDefault(computerID, "");
                result.setComputerID(computerID);
            }
            if (jsonObject.has("otherCertificateName")) {
                String otherCertificateName = jsonObject
                        .getString("otherCertificateName");
                otherCertificateName = AppUtils.valueOrDefault(
                        otherCertificateName, "");
                result.setOtherCertificateName(otherCertificateName);
            }
            if (jsonObject.has("otherCertificateID")) {
                String otherCertificateID = jsonObject
                        .getString("otherCertificateID");
                otherCertificateID = AppUtils.valueOrDefault(
                        otherCertificateID, "");
                result.setOtherCertificateID(otherCertificateID);
            }
            // imgForm is the only field whose fallback differs from the empty string used for the
            // other keys.
            if (jsonObject.has("imgForm")) {
                String imgForm = jsonObject
                        .getString("imgForm");
                imgForm = AppUtils.valueOrDefault(
                        imgForm, "0");
                result.setImgForm(imgForm);
            }
        } catch (JSONException e) {
            // A failure partway through leaves the fields already set in place. The partly filled
            // object is still returned rather than null, which differs from
            // UserInfo.parseUserInfo, where any JSONException makes the result null.
            e.printStackTrace();
            DebugLog.log("UserAuditInfo", e.getMessage());
        }
        return result;
    }

    public String getImgForm() {
        return imgForm;
    }

    public void setImgForm(String imgForm) {
        this.imgForm = imgForm;
    }

    /**
     * These fields and the ones declared after the accessors are plain strings with no validation.
     * Whatever fromJson or a setter passes in is stored as given.
     */
    private String loginName;
    private String userType;
    private String certificateType;
    private String organizationName;
    private String legalRepresentative;

    private String organizationPhone;

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getLegalRepresentative() {
        return legalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        this.legalRepresentative = legalRepresentative;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public String getOrganizationAddres() {
        return organizationAddres;
    }

    public void setOrganizationAddres(String organizationAddres) {
        this.organizationAddres = organizationAddres;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactID() {
        return contactID;
    }

    public void setContactID(String contactID) {
        this.contactID = contactID;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getBusinessRegisterID() {
        return businessRegisterID;
    }

    public void setBusinessRegisterID(String businessRegisterID) {
        this.businessRegisterID = businessRegisterID;
    }

    public String getOrganizationID() {
        return organizationID;
    }

    public void setOrganizationID(String organizationID) {
        this.organizationID = organizationID;
    }

    public String getTaxRegistrationID() {
        return taxRegistrationID;
    }

    public void setTaxRegistrationID(String taxRegistrationID) {
        this.taxRegistrationID = taxRegistrationID;
    }

    public String getComputerID() {
        return computerID;
    }

    public void setComputerID(String computerID) {
        this.computerID = computerID;
    }

    public String getOtherCertificateName() {
        return otherCertificateName;
    }

    public void setOtherCertificateName(String otherCertificateName) {
        this.otherCertificateName = otherCertificateName;
    }

    public String getOtherCertificateID() {
        return otherCertificateID;
    }

    public void setOtherCertificateID(String otherCertificateID) {
        this.otherCertificateID = otherCertificateID;
    }

    private String organizationAddres;
    private String zipCode;
    private String contactName;
    private String contactID;
    private String contactPhone;
    private String contactEmail;
    private String businessRegisterID;
    private String organizationID;
    private String taxRegistrationID;
    private String computerID;
    private String otherCertificateName;
    private String otherCertificateID;
    private String imgForm;

    /**
     * Lists the fields in the same order that fromJson reads their keys, and prints the text null
     * for any field that was never set.
     */
    @Override
    public String toString() {
        return "UserAuditInfo [loginName=" + loginName + ", userType=" + userType
                + ", certificateType=" + certificateType + ", organizationName="
                + organizationName + ", legalRepresentative=" + legalRepresentative
                + ", organizationPhone=" + organizationPhone + ", organizationAddres="
                + organizationAddres + ", zipCode=" + zipCode + ", contactName="
                + contactName + ", contactID=" + contactID + ", contactPhone="
                + contactPhone + ", contactEmail=" + contactEmail
                + ", businessRegisterID=" + businessRegisterID + ", organizationID="
                + organizationID + ", taxRegistrationID=" + taxRegistrationID
                + ", computerID=" + computerID + ", otherCertificateName="
                + otherCertificateName + ", otherCertificateID=" + otherCertificateID
                + "]";
    }

}
