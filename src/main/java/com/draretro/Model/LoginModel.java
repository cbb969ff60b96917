package com.draretro.Model;

/**
 * Credentials typed on the login screen. Both start as "".
 */
public class LoginModel {
    public String username = "";
    public String password = "";

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
