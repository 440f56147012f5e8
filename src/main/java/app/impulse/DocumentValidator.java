/*
 * Validates Brazilian CPF and CNPJ numbers by recomputing their two check digits with modulo-11
 * weighted sums and comparing them with the last two characters. Each method first rejects a wrong
 * length or a string of one repeated digit. It then runs two passes, and the second pass also
 * weighs the first check digit as written in the input. The input must be bare digits and must not
 * be null, since length() is called on it.
 */
package app.impulse;

import java.util.InputMismatchException;

public final class DocumentValidator {
    /**
     * Checks both check digits of a 14-digit CNPJ.
     */
    public static final boolean isValidCnpj(String document) {
        boolean result;
        // Strings of one repeated digit are rejected before any arithmetic, and any length other
        // than 14 returns false.
        if (!"00000000000000".equals(document) && !"11111111111111".equals(document) && !"22222222222222".equals(document) && !"33333333333333".equals(document) && !"44444444444444".equals(document) && !"55555555555555".equals(document) && !"66666666666666".equals(document) && !"77777777777777".equals(document) && !"88888888888888".equals(document) && !"99999999999999".equals(document) && document.length() == 14) {
            boolean ok = true;
            try {
                char dig13;
                char dig14;
                int i;
                int r;
                int num;
                int weight;
                int sum = 0;
                int firstWeight = 2;

                // Subtracting 48 turns the character '0'..'9' into its digit. Weights run from 2
                // to 9, moving left from the twelfth digit, and then restart at 2, so the four
                // leftmost digits get 5, 4, 3, 2.
                for(i = 11; i >= 0; --i) {
                    num = document.charAt(i) - 48;
                    sum += num * firstWeight;
                    ++firstWeight;
                    if (firstWeight == 10) {
                        firstWeight = 2;
                    }
                }

                // A remainder of 0 or 1 gives check digit '0'; otherwise the digit is 11 minus the
                // remainder, so a sum of 102 (remainder 3) gives '8'.
                r = sum % 11;
                if (r != 0 && r != 1) {
                    dig13 = (char)('0' + (11 - r));
                } else {
                    dig13 = 48;
                }

                sum = 0;
                weight = 2;

                // Same weighting over the first thirteen characters, using the input's thirteenth
                // digit rather than dig13; a wrong thirteenth digit already fails the comparison
                // below.
                for(i = 12; i >= 0; --i) {
                    num = document.charAt(i) - 48;
                    sum += num * weight;
                    ++weight;
                    if (weight == 10) {
                        weight = 2;
                    }
                }

                r = sum % 11;
                if (r != 0 && r != 1) {
                    dig14 = (char)('0' + (11 - r));
                } else {
                    dig14 = 48;
                }

                if (dig13 != document.charAt(12) || dig14 != document.charAt(13)) {
                    ok = false;
                }
            } catch (InputMismatchException e) {
                ok = false;
            }

            result = ok;
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Checks both check digits of an 11-digit CPF.
     */
    public static final boolean isValidCpf(String document) {
        boolean result;
        if (!"00000000000".equals(document) && !"11111111111".equals(document) && !"22222222222".equals(document) && !"33333333333".equals(document) && !"44444444444".equals(document) && !"55555555555".equals(document) && !"66666666666".equals(document) && !"77777777777".equals(document) && !"88888888888".equals(document) && !"99999999999".equals(document) && document.length() == 11) {
            boolean ok = true;

            try {
                char dig10;
                char dig11;
                int i;
                int r;
                int num;
                int weight;
                int sum = 0;
                int firstWeight = 10;

                // Weights fall from 10 to 2 across the first nine digits.
                for(i = 0; i < 9; ++i) {
                    num = document.charAt(i) - 48;
                    sum += num * firstWeight;
                    --firstWeight;
                }

                // r is 11 minus the remainder. Remainders 0 and 1 give r of 11 or 10, which become
                // '0', while a remainder of 4 gives '7'.
                r = 11 - sum % 11;
                if (r != 10 && r != 11) {
                    dig10 = (char)('0' + r);
                } else {
                    dig10 = '0';
                }

                sum = 0;
                weight = 11;

                // The second pass weighs the first ten characters from 11 down to 2, including the
                // input's own tenth digit.
                for(i = 0; i < 10; ++i) {
                    num = document.charAt(i) - 48;
                    sum += num * weight;
                    --weight;
                }

                r = 11 - sum % 11;
                if (r != 10 && r != 11) {
                    dig11 = (char)('0' + r);
                } else {
                    dig11 = '0';
                }

                if (dig10 != document.charAt(9) || dig11 != document.charAt(10)) {
                    ok = false;
                }
            } catch (InputMismatchException e) {
                ok = false;
            }

            result = ok;
        } else {
            result = false;
        }

        return result;
    }
}
