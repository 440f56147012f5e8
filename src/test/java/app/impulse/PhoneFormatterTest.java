/*
 * Tests PhoneFormatter: eleven digits become "(AA)NNNNN-NNNN", with any twelfth digit dropped and
 * shorter input returned untouched. stripFormatting removes the parentheses, space and dash, and
 * gives "" for null.
 */
package app.impulse;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PhoneFormatterTest {
    @Test
    public void formatsElevenDigitsAndDropsTheRest() {
        assertEquals("(11)98765-4321", PhoneFormatter.formatPhone("11987654321"));
        // Twelve digits: the trailing 0 is dropped, and the result matches the eleven-digit case.
        assertEquals("(11)98765-4321", PhoneFormatter.formatPhone("119876543210"));
    }

    @Test
    public void shortNumberComesBackUnchanged() {
        assertEquals("1198765", PhoneFormatter.formatPhone("1198765"));
    }

    @Test
    public void strippingUndoesTheFormat() {
        assertEquals("11987654321", PhoneFormatter.stripFormatting("(11) 98765-4321"));
        assertEquals("", PhoneFormatter.stripFormatting(null));
    }
}
