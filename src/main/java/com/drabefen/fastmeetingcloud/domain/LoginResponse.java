package com.drabefen.fastmeetingcloud.domain;

/**
 * The answer of a third-party account binding, kept in GlobalData.
 */
public class LoginResponse {
}
