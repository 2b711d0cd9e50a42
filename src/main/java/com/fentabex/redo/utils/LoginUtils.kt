/*
 * Validates sign-up form fields with regular expressions and a length check, and splits a full
 * name into first and last parts.
 */
package com.fentabex.redo.utils

import java.util.regex.Pattern

object LoginUtils {

    /**
     * \w covers ASCII letters, digits and underscore, and \s allows spaces. So "Ana Maria" passes,
     * but accented letters fail.
     */
    private const val onlyLettersOrNumbersRegex = "^[\\w\\s]+$"

    fun isValidName(text: CharSequence?) =
            text != null && !text.isEmpty() && Pattern.matches(onlyLettersOrNumbersRegex, text)

    fun isValidLastName(text: CharSequence?) =
            text != null && !text.isEmpty() && Pattern.matches(onlyLettersOrNumbersRegex, text)

    /**
     * The whole string must match, and the domain must end with a dot followed by two to four
     * letters.
     */
    fun isValidEmail(text: CharSequence?) =
            text != null && Pattern.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}", text)

    fun isValidPassword(text: CharSequence?) = text != null && text.length >= 4

    /**
     * Splits on single spaces. "Ana Maria Silva" gives ("Ana Maria", "Silva"), and a one-word name
     * gives (name, "").
     */
    fun extractFirstAndLastName(fullName: String): Pair<String, String> {
        val nameComponentList = fullName.split(" ")

        return if (nameComponentList.size > 1) {
            Pair(nameComponentList.take(nameComponentList.size - 1).joinToString(" "),
                    nameComponentList.last())
        } else {
            Pair(fullName, "")
        }
    }
}
