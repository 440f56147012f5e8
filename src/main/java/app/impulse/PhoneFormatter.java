/*
 * Static helpers for phone text. One inserts parentheses and a hyphen into a plain digit string,
 * and the other strips punctuation and spaces.
 */
package app.impulse;

public abstract class PhoneFormatter {
    // Formats an 11-digit number as (XX)XXXXX-XXXX; on failure the input is returned unchanged.
    public static String formatPhone(String phone) {
        try {
            // For example, "11987654321" becomes "(11)98765-4321". Characters after index 10 are
            // dropped. A shorter string throws out of range and a null input throws at once, and
            // in both cases phone is returned as it was.
            char[] arr = phone.toCharArray();
            StringBuilder builder = new StringBuilder();
            builder.append('(');
            builder.append(arr[0]);
            builder.append(arr[1]);
            builder.append(')');
            builder.append(arr[2]);
            builder.append(arr[3]);
            builder.append(arr[4]);
            builder.append(arr[5]);
            builder.append(arr[6]);
            builder.append('-');
            builder.append(arr[7]);
            builder.append(arr[8]);
            builder.append(arr[9]);
            builder.append(arr[10]);
            phone = builder.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    @Deprecated
    public static String stripFormatting(String text) {
        if (text == null) {
            return "";
        }
        // Removes every '.', '-', '/', '(', ')' and space and keeps all other characters, so
        // "(11)98765-4321" becomes "11987654321".
        return text
                .replaceAll("[.]", "")
                .replaceAll("[-]", "")
                .replaceAll("[/]", "")
                .replaceAll("[(]", "")
                .replaceAll("[)]", "")
                .replaceAll("[ ]", "");
    }
}
