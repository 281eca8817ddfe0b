/*
 * Gson model of login settings: language defaults, username and password parts, version strings
 * and feature flags. Every property is nullable, so any key missing from the JSON leaves its field
 * null.
 */
package com.norrazo.network.models.rs

import com.google.gson.annotations.SerializedName

/**
 * The model property is read from the site_version key, not from a key named model; lang_strs,
 * password and username hold nested models.
 */
data class LoginRange(
    @SerializedName("custom_logo")
    val customLogo: Int?,
    @SerializedName("custom_name")
    val customName: Int?,
    @SerializedName("default_lang")
    val defaultLang: String?,
    @SerializedName("default_username")
    val defaultUsername: String?,
    @SerializedName("first_login_flag")
    val firstLoginFlag: Boolean?,
    @SerializedName("http_api_version")
    val httpApiVersion: String?,
    @SerializedName("lang_strs")
    val langStrs: LangStrs?,
    @SerializedName("login_exclusivity")
    val loginExclusivity: Boolean?,
    @SerializedName("password")
    val password: Password?,
    @SerializedName("password_enc")
    val passwordEnc: Boolean?,
    @SerializedName("pwd_tip")
    val pwdTip: String?,
    @SerializedName("site_version")
    val model: String?,
    @SerializedName("support_recover_password")
    val supportRecoverPassword: Boolean?,
    @SerializedName("username")
    val username: Username?
)
