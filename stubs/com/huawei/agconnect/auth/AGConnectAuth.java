// Stand-in for Huawei AGConnect Auth, a sign-in service: keeps the signed-in user in memory.
package com.huawei.agconnect.auth;

public class AGConnectAuth {
    private static final AGConnectAuth INSTANCE = new AGConnectAuth();
    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public void signIn(String phone) {
        currentUser = new AGConnectUser(phone);
    }

    public void signOut() {
        currentUser = null;
    }
}
