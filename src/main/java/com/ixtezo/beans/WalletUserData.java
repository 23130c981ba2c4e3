/*
 * Holds a wallet user's activity flag, signup date string and three identifier strings, with one
 * getter and setter per field and no validation.
 */
package com.ixtezo.beans;

public class WalletUserData {
    /**
     * is_active is an int rather than a boolean. It defaults to 0 and this class accepts any int,
     * so callers decide which values count as active.
     */
    private int is_active;
    private String user_signupDate;
    private String wallet_app_id;
    private String app_client_id;
    private String wallet_external_user;

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public String getUser_signupDate() {
        return user_signupDate;
    }

    public void setUser_signupDate(String user_signupDate) {
        this.user_signupDate = user_signupDate;
    }

    public String getWallet_app_id() {
        return wallet_app_id;
    }

    public void setWallet_app_id(String wallet_app_id) {
        this.wallet_app_id = wallet_app_id;
    }

    public String getApp_client_id() {
        return app_client_id;
    }

    public void setApp_client_id(String app_client_id) {
        this.app_client_id = app_client_id;
    }

    public String getWallet_external_user() {
        return wallet_external_user;
    }

    public void setWallet_external_user(String wallet_external_user) {
        this.wallet_external_user = wallet_external_user;
    }
}
