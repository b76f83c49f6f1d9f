// Stand-in for Huawei AGConnect Auth's user, signed in by phone number.
package com.huawei.agconnect.auth;

public class AGConnectUser {
    private final String phone;

    AGConnectUser(String phone) {
        this.phone = phone;
    }

    public String getUid() {
        return "u" + phone;
    }

    public String getPhone() {
        return "+86-" + phone;
    }

    public String getDisplayName() {
        return null;
    }
}
