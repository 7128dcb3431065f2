/*
 * Public record of one user's id, nickname, genders, interests, state and regID, with preset
 * defaults.
 */
package com.galrobex.match;

public class UserInfo {
    public String userID = "-1";
    public String nickname = "";
    public int gender = 1;
    public int wantGender = 2;
    public String interest = "";
    public int interest1 = 0;
    public int interest2 = 0;
    public int interest3 = 0;
    public int interest4 = 0;
    public int state = -1;
    public String regID = "";
}
