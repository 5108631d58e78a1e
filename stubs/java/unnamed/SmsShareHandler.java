// Stand-in for Umeng social SDK's SmsHandler (renamed SmsShareHandler): share by SMS.
package unnamed;

public class SmsShareHandler extends ActivityResultHandler {
}
