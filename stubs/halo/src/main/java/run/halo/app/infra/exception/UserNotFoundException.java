package run.halo.app.infra.exception;

/**
 * Host stand-in: no user of that name.
 */
public class UserNotFoundException extends RuntimeException {

    public UserNotFoundException(String username) {
        super("User " + username + " was not found");
    }
}
