package com.fentabex.redo.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Request headers and the checks of the booking forms.
 */
public class MiscUtils {
    /**
     * Digits with an optional leading "+", and spaces, dots, dashes or parentheses between them.
     */
    private static final Pattern PHONE = Pattern.compile("^\\+?[0-9 .()-]+$");
    private static final int MIN_PHONE_DIGITS = 6;
    private static final int MAX_PHONE_DIGITS = 15;

    private MiscUtils() {
    }

    /**
     * The device locale as a language tag, e.g. "es-AR", or just the language, e.g. "es".
     */
    public static String getAcceptLanguageHeader() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (language.isEmpty()) {
            return "en";
        }
        String country = locale.getCountry();
        return country.isEmpty() ? language : language + "-" + country;
    }

    public static boolean isEmailValid(String email) {
        return LoginUtils.INSTANCE.isValidEmail(email);
    }

    public static boolean isLastNameValid(String lastName) {
        return LoginUtils.INSTANCE.isValidLastName(lastName);
    }

    /**
     * Between 6 and 15 digits (E.164 allows 15), e.g. "+54 11 4444-5555".
     */
    public static boolean isPhoneValid(String phone) {
        if (phone == null || !PHONE.matcher(phone).matches()) {
            return false;
        }
        int digits = phone.replaceAll("[^0-9]", "").length();
        return digits >= MIN_PHONE_DIGITS && digits <= MAX_PHONE_DIGITS;
    }

    /**
     * A Brazilian CPF: 11 digits (dots and dash allowed, e.g. "123.456.789-09") whose last two
     * are the check digits of the first nine; eleven equal digits are rejected.
     */
    public static boolean isCpfValid(String cpf) {
        if (cpf == null || !cpf.matches("^[0-9.\\- ]+$")) {
            return false;
        }
        String digits = cpf.replaceAll("[^0-9]", "");
        if (digits.length() != 11 || digits.chars().distinct().count() == 1) {
            return false;
        }
        return checkDigit(digits, 9) == digits.charAt(9) - '0'
                && checkDigit(digits, 10) == digits.charAt(10) - '0';
    }

    /** The CPF check digit over the first count digits (weights count + 1 down to 2). */
    private static int checkDigit(String digits, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += (digits.charAt(i) - '0') * (count + 1 - i);
        }
        int remainder = sum % 11;
        return remainder < 2 ? 0 : 11 - remainder;
    }
}
