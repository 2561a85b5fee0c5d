/*
 * User record built from a login JSON object. All four strings are read with optString, so a
 * missing key gives an empty string instead of an exception. Only the pass hash can change after
 * construction.
 */
package com.zalribex.ismygym.dto;

import com.zalribex.zs.dto.ZSUsuarioDto;

import org.json.JSONObject;

public class UsuarioDto extends ZSUsuarioDto {

    private final String reservationCode;
    private final String loginToken;
    private final String notificationToken;
    /**
     * Not final so that a later login can carry over an earlier hash, which the tests expect for a
     * repeated reservation code.
     */
    private String passHash;

    public UsuarioDto(JSONObject json) {
        reservationCode = json.optString("reservationCode");
        loginToken = json.optString("loginToken");
        notificationToken = json.optString("notificationToken");
        passHash = json.optString("passHash");
    }

    public String getReservationCode() {
        return reservationCode;
    }

    public String getLoginToken() {
        return loginToken;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public String getPassHash() {
        return passHash;
    }

    public void setPassHash(String passHash) {
        this.passHash = passHash;
    }
}
