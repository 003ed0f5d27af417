/*
 * Public-field holder for a group QR code, its day count and expiry.
 */
package com.chat.api.entity;

public class GroupQr {

    public int day;
    public String expire;
    public String qrcode;

}
