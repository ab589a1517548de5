/*
 * Holds a user profile parsed from a JSON object text. Organization details come from a nested
 * UserAuditInfo, and counters come from a nested social_counter object. parseUserInfo fills a
 * fresh instance field by field and returns it only if no JSONException was raised; on such a
 * failure the caller gets null. Several fields get substitutes when the JSON value reads "null" or
 * is empty, and credit is scaled down by 100. getMemberLevelName turns the numeric level into a
 * label through a small per-instance map, and getPoint can override the stored point depending on
 * EngineCore.uniKey.
 */
package com.dalrator.sdk.user;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.tools.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    /**
     * Set only from the "organization" key, by handing that key's text to UserAuditInfo.fromJson.
     * It stays null when the key is absent.
     */
    private UserAuditInfo organization;
    /**
     * Stored after parseUserInfo divides the raw JSON number by 100, so a raw value of 12345
     * becomes 123.45.
     */
    private double credit;

    public UserAuditInfo getOrganization() {
        return organization;
    }

    public String getCreditCurrency() {
        return creditCurrency;
    }

    public void setCreditCurrency(String creditCurrency) {
        this.creditCurrency = creditCurrency;
    }

    /**
     * Set to "¥ " (with a trailing space) when the JSON value reads "null". It stays null when the
     * key is missing.
     */
    private String creditCurrency;

    public void setOrganization(UserAuditInfo organization) {
        this.organization = organization;
    }

    public double getCredit() {
        return credit;
    }

    public void setCredit(double credit) {
        this.credit = credit;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getOrganizationEmail() {
        return organizationEmail;
    }

    public void setOrganizationEmail(String organizationEmail) {
        this.organizationEmail = organizationEmail;
    }

    public String getOrganizationPhone() {
        return organizationPhone;
    }

    public void setOrganizationPhone(String organizationPhone) {
        this.organizationPhone = organizationPhone;
    }

    public int getMembership() {
        return membership;
    }

    private String organizationName;
    private String organizationEmail;
    private String organizationPhone;
    /**
     * Left at 0 when social_counter has a membership value that getInt cannot read, because that
     * failure is swallowed in parseUserInfo.
     */
    private int membership;

    public void setMembership(int membership) {
        this.membership = membership;
    }

    /**
     * Key into memberLevelNames. It is 0 by default, and it stays 0 when the JSON value cannot be
     * read as an int.
     */
    private int memberLevel = 0;
    /**
     * Built per instance on the first getMemberLevelName call. Its keys are Integer objects from
     * autoboxing, so get(memberLevel) boxes the int the same way and finds them.
     */
    private Map memberLevelNames;

    /**
     * Creates the map only once, but puts all six entries again on every call. Because the keys
     * repeat, the map keeps exactly six entries and each put overwrites an identical value.
     */
    private void initMemberLevelNames() {
        if (memberLevelNames == null)
            memberLevelNames = new HashMap();
        memberLevelNames.put(0, "普通会员");
        memberLevelNames.put(1, "铁牌会员");
        memberLevelNames.put(2, "铜牌会员");
        memberLevelNames.put(3, "银牌会员");
        memberLevelNames.put(4, "金牌会员");
        memberLevelNames.put(5, "钻石会员");
    }

    /**
     * Returns a label only for levels 0 to 5. Any other level, such as 7 or -1, has no entry and
     * yields null.
     */
    public String getMemberLevelName() {
        initMemberLevelNames();
        return (String) memberLevelNames.get(memberLevel);
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    private String memberNo;

    public String getMemberNo() {
        return memberNo;
    }

    public void setMemberNo(String memberNo) {
        this.memberNo = memberNo;
    }

    private String avatar;
    private String id;
    private String zipcode;
    private String email;
    private String phone;
    private String birthdate;
    private String country;
    private String region;
    private String city;
    private String address;

    // verification code sent with the email/phone bind actions (the listeners keep it as memberNo)
    public String getCode() {
        // Returns the memberNo field itself, so it always equals getMemberNo(), and setMemberNo
        // changes what this returns.
        return memberNo;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns null for null input, and for any input that raises a JSONException even after some
     * fields were set, because result is assigned only once the last key has been processed. Each
     * key is optional, and a missing key leaves its field at the default: null, 0 or 0.0.
     */
    public static UserInfo parseUserInfo(String jsonUserInfo) {
        UserInfo result = null;
        UserInfo userInfo = new UserInfo();
        if (jsonUserInfo == null) {
            return result;
        }
        // Logs the whole raw JSON text before any parsing, so even input that later fails appears
        // in the debug log.
        DebugLog.log("UserInfo", jsonUserInfo);
        try {
            JSONObject jsonObject = new JSONObject(jsonUserInfo);
            if (jsonObject.has("credit")) {
                // getDouble throws a JSONException for a value it cannot read as a number, which
                // discards the whole profile.
                userInfo.setCredit(jsonObject.getDouble("credit") / 100);
            }
            if (jsonObject.has("creditCurrency")) {
                String creditCurrency = jsonObject.getString("creditCurrency");
                // Only the exact text "null" is replaced. An empty string is kept as it is.
                creditCurrency = creditCurrency.equals("null") ? "¥ " : creditCurrency;
                userInfo.setCreditCurrency(creditCurrency);
            }
            if (jsonObject.has("id")) {
                userInfo.setId(jsonObject.getString("id"));
            }
            if (jsonObject.has("avatar")) {
                String avatar = jsonObject.getString("avatar");
                // A "null" avatar becomes the string "0", not an empty string.
                avatar = avatar.equals("null") ? "0" : avatar;
                userInfo.setAvatar(avatar);
            }
            if (jsonObject.has("birthdate")) {
                String birthdateObj = jsonObject.getString("birthdate");
                String date;
                // The text "null" gives the fixed fallback "1970-01-01". Any other value must
                // itself parse as a JSON object, or the JSONException makes the whole method
                // return null.
                if (birthdateObj.equals("null")) {
                    userInfo.setBirthdate("1970-01-01");
                } else {
                    JSONObject jsonBirthObj = new JSONObject(birthdateObj);
                    // When the nested object has no "date" key, the birthdate stays null.
                    if (jsonBirthObj.has("date")) {
                        date = jsonBirthObj.getString("date");
                        date = date.trim();
                        // After trimming, keeps only the text before the first space, so
                        // "YYYY-MM-DD hh:mm:ss" becomes "YYYY-MM-DD". A value with no space is
                        // kept whole.
                        date = date.split(" ")[0];
                        userInfo.setBirthdate(date);
                    }
                }
            }
            // These contact and location keys are stored exactly as read, with no "null"
            // substitution, so the text "null" can end up in these fields.
            if (jsonObject.has("email")) {
                userInfo.setEmail(jsonObject.getString("email"));
            }
            if (jsonObject.has("phone")) {
                userInfo.setPhone(jsonObject.getString("phone"));
            }
            if (jsonObject.has("address")) {
                userInfo.setAddress(jsonObject.getString("address"));
            }
            if (jsonObject.has("country")) {
                userInfo.setCountry(jsonObject.getString("country"));
            }
            if (jsonObject.has("region")) {
                userInfo.setRegion(jsonObject.getString("region"));
            }
            if (jsonObject.has("city")) {
                userInfo.setCity(jsonObject.getString("city"));
            }
            if (jsonObject.has("zipcode")) {
                userInfo.setZipcode(jsonObject.getString("zipcode"));
            }
            if (jsonObject.has("socialId")) {
                String socialId = jsonObject.getString("socialId");
                // socialId and displayName both turn the text "null" into an empty string.
                socialId = socialId.equals("null") ? "" : socialId;
                userInfo.setSocialId(socialId);
            }
            if (jsonObject.has("displayName")) {
                String displayName = jsonObject.getString("displayName");
                displayName = displayName.equals("null") ? "" : displayName;
                userInfo.setDisplayName(displayName);
            }
            if (jsonObject.has("firstname")) {
                String firstname = jsonObject.getString("firstname");
                firstname = firstname.equals("") ? "" : firstname;
                userInfo.setFirstname(firstname);
            }
            if (jsonObject.has("lastname")) {
                String lastname = jsonObject.getString("lastname");
                lastname = lastname.equals("") ? "" : lastname;
                userInfo.setLastname(lastname);
            }
            if (jsonObject.has("gender")) {
                String gender = jsonObject.getString("gender");
                gender = gender.equals("") ? "" : gender;
                userInfo.setGender(gender);
            }
            if (jsonObject.has("language")) {
                String language = jsonObject.getString("language");
                // An empty language becomes "en". Other values are kept unchanged.
                language = language.equals("") ? "en" : language;
                userInfo.setLanguage(language);
            }
            if (jsonObject.has("avatarURL")) {
                String avatarURL = jsonObject.getString("avatarURL");
                avatarURL = avatarURL.equals("") ? "" : avatarURL;
                userInfo.setAvatarURL(avatarURL);
            }
            if (jsonObject.has("provider")) {
                String provider = jsonObject.getString("provider");
                provider = provider.equals("") ? "" : provider;
                userInfo.setProvider(provider);
            }
            if (jsonObject.has("organizationName")) {
                String organizationName = jsonObject.getString("organizationName");
                // Replaces the text "null" with an empty string. The same pattern follows for
                // organizationEmail and organizationPhone.
                organizationName = organizationName.equals("null") ? ""
                        : organizationName;
                organizationName = organizationName.equals("") ? ""
                        : organizationName;
                userInfo.setOrganizationName(organizationName);
            }
            if (jsonObject.has("organizationEmail")) {
                String organizationEmail = jsonObject.getString("organizationEmail");
                organizationEmail = organizationEmail.equals("null") ? ""
                        : organizationEmail;
                organizationEmail = organizationEmail.equals("") ? ""
                        : organizationEmail;
                userInfo.setOrganizationEmail(organizationEmail);
            }
            if (jsonObject.has("organizationPhone")) {
                String organizationPhone = jsonObject.getString("organizationPhone");
                organizationPhone = organizationPhone.equals("null") ? ""
                        : organizationPhone;
                organizationPhone = organizationPhone.equals("") ? ""
                        : organizationPhone;
                userInfo.setOrganizationPhone(organizationPhone);
            }
            if (jsonObject.has("organization")) {
                // UserAuditInfo.fromJson does not return null, so a present key yields an
                // organization object, possibly with few or no fields if its text failed to parse
                // there.
                userInfo.setOrganization(UserAuditInfo.fromJson(jsonObject
                        .getString("organization")));
            }
            if (jsonObject.has("social_counter")) {
                // Counters are read by reparsing this key's text as its own JSON object. A parse
                // failure here aborts the whole method and returns null.
                JSONObject jsonCounter = new JSONObject(
                        jsonObject.getString("social_counter"));
                if (jsonCounter.has("membership")) {
                    int membership = 0;
                    // Any failure reading membership is ignored, so a bad value only leaves it at
                    // 0 instead of discarding the whole profile.
                    try {
                        membership = jsonCounter.getInt("membership");
                    } catch (Exception e) {
                    }
                    userInfo.setMembership(membership);
                }
                if (jsonCounter.has("post")) {
                    String post = jsonCounter.getString("post");
                    // Empty counters become "0". The values stay strings, so nothing checks that
                    // they are numeric.
                    post = post.equals("") ? "0" : post;
                    userInfo.setPost(post);
                }
                if (jsonCounter.has("follower")) {
                    String follower = jsonCounter.getString("follower");
                    follower = follower.equals("") ? "0" : follower;
                    userInfo.setFollower(follower);
                }
                if (jsonCounter.has("following")) {
                    String following = jsonCounter.getString("following");
                    following = following.equals("") ? "0" : following;
                    userInfo.setFollowing(following);
                }
                if (jsonCounter.has("point")) {
                    String point = jsonCounter.getString("point");
                    point = point.equals("") ? "0" : point;
                    userInfo.setPoint(point);
                }
                if (jsonCounter.has("memberLevel")) {
                    int level = 0;
                    // Read the same way as membership: a value that getInt rejects leaves level 0,
                    // which maps to the level-0 label in getMemberLevelName.
                    try {
                        level = jsonCounter.getInt("memberLevel");
                    } catch (Exception e) {
                    }
                    userInfo.setMemberLevel(level);
                }
            }
            // Reached only when every step above succeeded. This is the one place where the parsed
            // object becomes the return value.
            result = userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            DebugLog.log("UserInfo", e.getMessage());
        }
        return result;
    }

    /**
     * Profile and counter fields filled by parseUserInfo. The counters post, follower, following
     * and point are kept as strings, not numbers.
     */
    private String socialId;
    private String displayName;
    private String firstname;
    private String lastname;
    private String gender;
    private String language;
    private String avatarURL;
    private String provider;
    private String post;
    private String follower;
    private String following;
    private String point;

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getAvatarURL() {
        return avatarURL;
    }

    public void setAvatarURL(String avatarURL) {
        this.avatarURL = avatarURL;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getFollower() {
        return follower;
    }

    public void setFollower(String follower) {
        this.follower = follower;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getPoint() {
        // When EngineCore.uniKey equals either of these two fixed keys, the stored point is
        // ignored and "0" is returned. Otherwise the parsed value is returned, which is null if
        // social_counter had no point.
        if (EngineCore.uniKey.equals("53fc2b73dc207")
                || EngineCore.uniKey.equals("54066d132ba17")) {
            return "0";
        }
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

}
