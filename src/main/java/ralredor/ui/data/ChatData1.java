/*
 * Declares an empty package-private class with no members.
 */
package ralredor.ui.data;

class ChatData1 {
}
