/*
 * Tests the static CPF and CNPJ validators. Each known-good number passes, and raising either of
 * its two final check digits by one makes it fail. Numbers made of one repeated digit are refused,
 * as are numbers one digit short and a CPF written with dots and a dash.
 */
package app.impulse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DocumentValidatorTest {
    @Test
    public void cpfNeedsBothCheckDigitsRight() {
        assertTrue(DocumentValidator.isValidCpf("52998224725"));
        // The tenth digit goes from 2 to 3, which breaks the first check digit; the next line
        // keeps it and changes the last digit, 5 to 6, instead.
        assertFalse(DocumentValidator.isValidCpf("52998224735"));
        assertFalse(DocumentValidator.isValidCpf("52998224726"));
    }

    @Test
    public void cpfRefusesRepeatedDigitsAndOtherLengths() {
        assertFalse(DocumentValidator.isValidCpf("11111111111"));
        assertFalse(DocumentValidator.isValidCpf("5299822472"));
        assertFalse(DocumentValidator.isValidCpf("529.982.247-25"));
    }

    @Test
    public void cnpjNeedsBothCheckDigitsRight() {
        assertTrue(DocumentValidator.isValidCnpj("11222333000181"));
        // The thirteenth digit goes from 8 to 9, which breaks the first check digit; the next line
        // changes only the last digit.
        assertFalse(DocumentValidator.isValidCnpj("11222333000191"));
        assertFalse(DocumentValidator.isValidCnpj("11222333000182"));
    }

    @Test
    public void cnpjRefusesRepeatedDigitsAndOtherLengths() {
        assertFalse(DocumentValidator.isValidCnpj("00000000000000"));
        assertFalse(DocumentValidator.isValidCnpj("1122233300018"));
    }
}
