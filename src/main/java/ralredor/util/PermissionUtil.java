/*
 * Declares a utility class with no members, so it currently has no behavior.
 */
package ralredor.util;

public class PermissionUtil {
}
