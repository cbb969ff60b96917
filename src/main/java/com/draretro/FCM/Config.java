/*
 * Holds the single shared key string "registrationComplete" as a named constant.
 */
package com.draretro.FCM;

public class Config {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
}
