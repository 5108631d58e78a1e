// Stand-in for Umeng social SDK's SocializeException (renamed AuthError): a sign-in error.
package unnamed;

public class AuthError extends Exception {
	public AuthError(String message) {
		super(message);
	}
}
