package com.chat.base.entity;

/**
 * An open-platform authorisation code for a mini app.
 */
public class AuthInfo {
    public String authcode;
}
