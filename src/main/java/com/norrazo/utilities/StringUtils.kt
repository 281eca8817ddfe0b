/*
 * String helpers: a hex MD5 digest of the UTF-8 bytes, inserting a character, capping the length,
 * turning a two-letter country code into a flag emoji, and a null-safe blank check.
 */
package com.norrazo.utilities

import java.security.MessageDigest
import java.util.Locale

@OptIn(ExperimentalStdlibApi::class)
fun String.md5(): String {
    val md = MessageDigest.getInstance("MD5")
    val digest = md.digest(toByteArray())
    return digest.toHexString()
}

fun String.insertCharacter(character: Char, at: Int) = StringBuilder(this).insert(at, character).toString()

/**
 * Keeps the first maxLength characters, so "abcdef".maxLength(4) gives "abcd"; shorter strings
 * come back unchanged.
 */
fun String.maxLength(maxLength: Int) = if (length >= maxLength) substring(0 until maxLength) else this

fun String.getFlagEmoji(): String = run {
    // Uses the text after the first '-', or the whole string if there is none, so "en-us" becomes
    // "US", and 'U' (0x55) maps to 0x1F1FA.
    val countryCode = substringAfter('-').trim()
    if (countryCode.length != 2) {
        return@run this
    }

    val uCode = countryCode.uppercase(Locale.ROOT)
    // Shift 'A'..'Z' into the regional indicator symbol range
    val firstLetter = Character.codePointAt(uCode, 0) - 0x41 + 0x1F1E6
    val secondLetter = Character.codePointAt(uCode, 1) - 0x41 + 0x1F1E6

    return@run if (Character.isLetter(uCode[0]) && Character.isLetter(uCode[1])) {
        String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    } else this
}

fun String?.isNotBlankOrNull(): Boolean = !this.isNullOrBlank()
