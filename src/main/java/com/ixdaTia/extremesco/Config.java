package com.ixdaTia.extremesco;

/**
 * Keys of the login values that LoginActivity stores through Shared.
 */
public class Config {
    public static final String Username = "Username";
    public static final String Password = "Password";
    public static final String IsLogin = "IsLogin";
}
