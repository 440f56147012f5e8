package app.impulse;

/**
 * Receives the phone number entered in the phone dialog.
 */
public interface PhoneCallback {
    /**
     * Gets the number with formatting removed, area code first.
     */
    void onPhoneSelected(String phone);
}
