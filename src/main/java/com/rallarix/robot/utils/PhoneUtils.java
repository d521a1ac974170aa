package com.rallarix.robot.utils;

/** Phone number check. */
public class PhoneUtils {
    /** 11 digits starting with 1. */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
